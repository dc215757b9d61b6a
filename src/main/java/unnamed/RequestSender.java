/*
 * Lazily created shared client that posts JSON bodies through postKeyed; send is fire-and-forget,
 * while the public post lets the caller handle the reply.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** SDK 的事件上报 (EventReporter2 的广告事件, EventTracker3 的业务事件) */
public class RequestSender extends BaseNetworkClient {
    private static volatile RequestSender instance;

    public RequestSender(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is built even when the
     * first calls come from several threads.
     */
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

    public void send(String path, JSONObject data) {
        // The reply is ignored, and any error is only logged as text.
        post(path, data, response -> { }, error -> LogHelper.warn(null, String.valueOf(error)));
    }

    public void post(JSONObject data, ApiCallbacks.SuccessCallback<JSONObject> success, ApiCallbacks.ErrorCallback error) {
        // Goes through the same private post as send, but with a fixed path and the caller's own
        // callbacks.
        post("", data, success, error);
    }

    private void post(String path, JSONObject data, ApiCallbacks.SuccessCallback<JSONObject> success, ApiCallbacks.ErrorCallback error) {
        // The data becomes the request body, not its parameters.
        postKeyed(newRequest().setBody(data), path, success, error);
    }
}
