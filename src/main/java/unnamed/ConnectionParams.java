package unnamed;

import java.util.Map;

/**
 * ConfigParser2 under the names that AlipayPlugin reads an Alipay auth answer by: the status (title), the auth code
 * (channel), the user id (medium) and the memo (source).
 */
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
