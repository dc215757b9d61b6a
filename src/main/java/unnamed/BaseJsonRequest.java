package unnamed;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** Volley's JsonObjectRequest under the name that the code gives it. */
public class BaseJsonRequest extends JsonObjectRequest {
    public BaseJsonRequest(int method, String url, JSONObject body, ApiCallbacks.SuccessCallback<JSONObject> listener, ApiCallbacks.ErrorCallback errorListener) {
        super(method, url, body, listener, errorListener);
    }

    public BaseJsonRequest(String url, JSONObject body, ApiCallbacks.SuccessCallback<JSONObject> listener, ApiCallbacks.ErrorCallback errorListener) {
        super(url, body, listener, errorListener);
    }

    // Volley's getUrl under the names that the requests use (the original URL, and the one that is requested)
    @Override
    public String getUrl() {
        return getRequestUrl();
    }

    public String getRequestUrl() {
        return super.getUrl();
    }

    public String getPath() {
        return super.getUrl();
    }
}
