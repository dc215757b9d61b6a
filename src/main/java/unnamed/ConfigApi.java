package unnamed;

import org.json.JSONObject;

/** The SDK's account service (AdDelegate implements it over TokenManager): sign-in, status, token. */
public interface ConfigApi extends BaseProvider {

    boolean isEnabled();

    void requestConfig(String url, String json, ResultCallback callback);

    void checkStatus(String url, ResultCallback callback);

    long getTimestamp();

    String getToken();

    /** The answer of a sign-in or status request: success, the server's code and message, and its data. */
    interface ResultCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
