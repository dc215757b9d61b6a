package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The SDK's event reports to its server (EventReporter2's ad events, EventTracker3's business events): JSON posts on
 * the SDK's default queue, to the path that the caller names under the server's host.
 */
public class RequestSender extends BaseNetworkClient {
    private static volatile RequestSender instance;

    public RequestSender(Context context) {
        super(context);
    }

    public static RequestSender getInstance() {
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender(SdkCore.getApplication());
                }
            }
        }
        return instance;
    }

    @Override
    public String getAppKey() {
        return "";
    }

    /** Posts an event, answers ignored. */
    public void send(String path, JSONObject data) {
        post(path, data, response -> { }, error -> LogHelper.warn(null, String.valueOf(error)));
    }

    public void post(JSONObject data, ApiCallbacks.SuccessCallback<JSONObject> success, ApiCallbacks.ErrorCallback error) {
        post("", data, success, error);
    }

    private void post(String path, JSONObject data, ApiCallbacks.SuccessCallback<JSONObject> success, ApiCallbacks.ErrorCallback error) {
        postKeyed(newRequest().setBody(data), path, success, error);
    }
}
