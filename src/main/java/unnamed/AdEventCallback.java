package unnamed;

import org.json.JSONObject;

/**
 * 广告事件回调接口。
 */
public interface AdEventCallback {

    /**
     * 上报广告事件信息
     *
     * @param type  事件类型
     * @param extra 事件携带的额外数据
     */
    void report(String type, JSONObject extra);

    void flush();

}
