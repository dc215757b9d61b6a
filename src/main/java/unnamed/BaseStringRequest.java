package unnamed;

import com.android.volley.toolbox.JsonRequest;

/** Volley's toolbox JsonRequest (a request with a string body) under the name that the code gives it. */
public abstract class BaseStringRequest<T> extends JsonRequest<T> {
    public BaseStringRequest(int method, String url, String requestBody, ApiCallbacks.SuccessCallback<T> listener, ApiCallbacks.ErrorCallback errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    /** The URL that the request was made with (Volley's getUrl, which subclasses override). */
    public String getOriginUrl() {
        return super.getUrl();
    }
}
