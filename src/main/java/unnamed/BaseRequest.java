package unnamed;

public class BaseRequest extends com.android.volley.toolbox.StringRequest {
    public BaseRequest(int method, String url, ApiCallbacks.SuccessCallback<String> listener, ApiCallbacks.ErrorCallback errorListener) {
        super(method, url, listener, errorListener);
    }

    public BaseRequest(String url, ApiCallbacks.SuccessCallback<String> listener, ApiCallbacks.ErrorCallback errorListener) {
        super(url, listener, errorListener);
    }
}
