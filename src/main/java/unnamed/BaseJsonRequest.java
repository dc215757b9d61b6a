/*
 * Volley JSON object request whose URL lookup goes through a hook that subclasses can override.
 */
package unnamed;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class BaseJsonRequest extends JsonObjectRequest {
    public BaseJsonRequest(int method, String url, JSONObject body, ApiCallbacks.SuccessCallback<JSONObject> listener, ApiCallbacks.ErrorCallback errorListener) {
        super(method, url, body, listener, errorListener);
    }

    public BaseJsonRequest(String url, JSONObject body, ApiCallbacks.SuccessCallback<JSONObject> listener, ApiCallbacks.ErrorCallback errorListener) {
        super(url, body, listener, errorListener);
    }

    @Override
    public String getUrl() {
        // Volley asks getUrl for the address, so a subclass that overrides getRequestUrl changes
        // where the request is sent.
        return getRequestUrl();
    }

    public String getRequestUrl() {
        return super.getUrl();
    }

    public String getPath() {
        // Always returns the URL given at construction, whatever getRequestUrl is overridden to
        // return.
        return super.getUrl();
    }
}
