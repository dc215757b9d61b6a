package unnamed;

import java.util.Map;

/** 按支付宝授权应答读取 ConfigParser2: 状态 (title), 授权码 (channel), 用户 id (medium), memo (source) */
public class ConnectionParams extends ConfigParser2 {

    public ConnectionParams(Map<String, String> map, boolean needTrim) {
        super(map, needTrim);
    }

    public String getToken() {
        return getTitle();
    }

    public String getHost() {
        return getChannel();
    }

    public String getPath() {
        return getMedium();
    }

    public String getSessionId() {
        return getSource();
    }
}
