/*
 * Contract for the account service: an enabled flag, a request that sends a JSON string to a URL,
 * a status check against a URL, a timestamp and a token. Results come back through the nested
 * four-field callback.
 */
package unnamed;

import org.json.JSONObject;

/** SDK 的账号服务: 登录, 状态, token */
public interface ConfigApi extends BaseProvider {

    boolean isEnabled();

    void requestConfig(String url, String json, ResultCallback callback);

    void checkStatus(String url, ResultCallback callback);

    long getTimestamp();

    String getToken();

    interface ResultCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
