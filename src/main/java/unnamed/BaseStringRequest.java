/*
 * Volley JsonRequest base with a string body and a typed result. Subclasses still have to
 * implement response parsing, which JsonRequest leaves abstract.
 */
package unnamed;

import com.android.volley.toolbox.JsonRequest;

public abstract class BaseStringRequest<T> extends JsonRequest<T> {
    public BaseStringRequest(int method, String url, String requestBody, ApiCallbacks.SuccessCallback<T> listener, ApiCallbacks.ErrorCallback errorListener) {
        super(method, url, requestBody, listener, errorListener);
    }

    /** 请求创建时的 URL (子类会覆盖 getUrl) */
    public String getOriginUrl() {
        return super.getUrl();
    }
}
