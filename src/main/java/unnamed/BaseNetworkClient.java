/*
 * Base for API clients that build service URLs from a subclass-supplied app key and send JSON
 * requests through a Volley queue. Every URL helper passes a base, the key and a path to
 * UrlBuilder2.build. Request helpers either chain a JsonRequestFactory builder or hand off to
 * NetworkRequests.requestModel with a method code. The context and queue are set once in the
 * constructor and cleared by release, so release should be the last call on an instance.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.yao.guang.base.net.BaseModel;

import org.json.JSONObject;

public abstract class BaseNetworkClient {
    public Context context;
    public RequestQueue requestQueue;

    public BaseNetworkClient(Context context) {
        // Only the application context is kept, so the client does not hold on to whatever
        // component created it.
        this.context = context.getApplicationContext();
        this.requestQueue = NetworkQueues.getDefaultQueue(this.context);
    }

    public abstract String getAppKey();

    public String getBaseUrl() {
        return UrlBuilder2.getHost();
    }

    public String buildPrimaryUrl(String path) {
        return UrlBuilder2.build(UrlBuilder2.getPrimaryPath(), getAppKey(),
                path);
    }

    public String buildSecondaryUrl(String path) {
        return UrlBuilder2.build(UrlBuilder2.getSecondaryPath(), getAppKey(),
                path);
    }

    public String buildTertiaryUrl(String path) {
        return UrlBuilder2.build(UrlBuilder2.getTertiaryPath(), getAppKey(),
                path);
    }

    public String buildKeyedUrl(String path) {
        // Same as buildUrl with this client's key, so the URL is rooted at getBaseUrl rather than
        // at one of the three fixed paths.
        return buildUrl(getAppKey(), path);
    }

    public String buildUrl(String key, String path) {
        return UrlBuilder2.build(getBaseUrl(), key, path);
    }

    public ApiRequest2.ApiRequestBuilder<JsonRequestFactory, JSONObject> newRequestBuilder() {
        return newRequest();
    }

    public ApiRequest2.ApiRequestBuilder<JsonRequestFactory, JSONObject> newRequest() {
        // Each call returns a fresh builder bound to this client's context and queue; after
        // release both are null.
        return new JsonRequestFactory.Builder(this.context, this.requestQueue);
    }

    /** 以 POST 把请求发到本客户端的 URL 加路径, 结果或错误交给监听 */
    public void postKeyed(ApiRequest2.ApiRequestBuilder<JsonRequestFactory, JSONObject> request, String path,
            ApiCallbacks.SuccessCallback<JSONObject> success, ApiCallbacks.ErrorCallback error) {
        // Method 1 is Volley's POST code; build() creates the request and execute() submits it
        // with both listeners attached.
        request.setUrl(buildKeyedUrl(path)).setSuccessListener(success).setErrorListener(error).setMethod(1).build()
                .execute();
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    public <T extends BaseModel> void getRequest(Object tag, String url, final Class<T> cls, @Nullable ResultCallback8<JSONObject> jsonCallback, @NonNull ResultCallback8<ApiResult<T>> resultCallback) {
        // 0 is Volley's GET code; postRequest passes 1 for POST and is otherwise identical.
        NetworkRequests.requestModel(this, tag, 0, url, cls, jsonCallback, resultCallback);
    }

    public <T extends BaseModel> void postRequest(Object tag, String url, final Class<T> cls, @Nullable ResultCallback8<JSONObject> jsonCallback, @NonNull ResultCallback8<ApiResult<T>> resultCallback) {
        NetworkRequests.requestModel(this, tag, 1, url, cls, jsonCallback, resultCallback);
    }

    public void release() {
        RequestQueue queue = this.requestQueue;
        if (queue != null) {
            // The filter accepts every request, so everything in the queue is cancelled, whichever
            // code added it.
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            this.requestQueue = null;
        }
        this.context = null;
    }
}
