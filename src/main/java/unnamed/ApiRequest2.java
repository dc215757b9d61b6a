/*
 * Base for signed JSON requests sent through a Volley RequestQueue, configured by the nested
 * builder. send builds a body from UrlBuilder2's base parameters plus server time and a signature,
 * chooses array or object parameters, asks the subclass's createRequest to turn both into a Volley
 * Request, and adds it to the queue. execute, request and enqueue all just call send. The builder
 * holds the same settings as public fields and offers many alias setters that forward to a few
 * core ones.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.yao.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiRequest2<T extends ApiRequest2<T, U>, U> {
    public static final String ENCODED_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public JSONArray arrayParams;
    public RequestCallbacks.SuccessCallback<U> callback;
    public Context context;
    public JSONObject extraParams;
    public RequestCallbacks.ErrorCallback listener;
    public RetryPolicy interceptor;
    public RequestQueue requestQueue;
    public boolean shouldCache;
    @NonNull
    public String url;
    public int timeout;
    public int retryCount;

    /**
     * The builder's retryCount lands in timeout and its timeout lands in retryCount. With builder
     * defaults this gives timeout 1 and retryCount 0.
     */
    public ApiRequest2(ApiRequestBuilder<T, U> builder) {
        this.extraParams = builder.params;
        this.arrayParams = builder.arrayParams;
        this.url = builder.url;
        this.callback = builder.callback;
        this.listener = builder.listener;
        this.context = builder.context;
        this.interceptor = builder.interceptor;
        this.requestQueue = builder.requestQueue;
        this.timeout = builder.retryCount;
        this.retryCount = builder.timeout;
        this.shouldCache = builder.cacheEnabled;
    }

    /**
     * Subclasses build the concrete Volley request from the signed body string and the parameter
     * object; send adds the result to the queue as is.
     */
    public abstract Request<?> createRequest(String requestBody, JSONObject params);

    /**
     * The signature is computed over the parameters holding the server time but before the
     * signature itself is added, and RequestSigner.sign runs last, on the object that includes it.
     * A JSONException from any put propagates to the caller.
     */
    public String buildRequestBody(boolean useNewSign) throws JSONException {
        JSONObject baseParams = UrlBuilder2.createBaseParams(this.context);
        baseParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ServerClock2.getServerTimeMillis());

        // useNewSign selects Convert.signNew instead of Convert.sign; send always passes false.
        String signature = useNewSign ? Convert.signNew(baseParams) : Convert.sign(baseParams);
        baseParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), signature);

        RequestSigner.sign(baseParams);
        return baseParams.toString();
    }

    public JSONObject getRequestParams() {
        // Array parameters win only when non-null and non-empty; otherwise the object parameters,
        // which may still be null, are used.
        return (this.arrayParams == null || this.arrayParams.length() <= 0) 
            ? UrlBuilder2.buildObjectParams(this.extraParams) 
            : UrlBuilder2.buildArrayParams(this.arrayParams);
    }

    public final void execute() {
        send();
    }

    public final void request() {
        send();
    }

    public final void enqueue() {
        send();
    }

    /**
     * A JSONException is only printed and the request is dropped without calling the error
     * listener. Other runtime exceptions, such as a null queue, propagate.
     */
    public final void send() {
        try {
            String body = buildRequestBody(false);
            JSONObject params = getRequestParams();
            Request<?> request = createRequest(body, params);
            this.requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields collected here are copied once into the request by its constructor, so changing the
     * builder afterwards does not affect a built request.
     */
    public abstract static class ApiRequestBuilder<T extends ApiRequest2<T, U>, U> {
        public JSONArray arrayParams;
        public RequestCallbacks.SuccessCallback<U> callback;
        public Context context;
        public JSONObject params;
        public RequestCallbacks.ErrorCallback listener;
        public RetryPolicy interceptor;
        public RequestQueue requestQueue;
        public boolean cacheEnabled;
        public String url;
        public int retryCount;
        public int timeout;

        /**
         * Defaults: retryCount 1, caching on, timeout 0, and url, params and callbacks null until
         * set.
         */
        public ApiRequestBuilder(Context context, RequestQueue requestQueue) {
            this.retryCount = 1;
            this.context = context;
            this.requestQueue = requestQueue;
            this.cacheEnabled = true;
        }

        /**
         * Subclasses create the concrete request from this builder's fields.
         */
        public abstract T build();

        public ApiRequestBuilder<T, U> setErrorListener(RequestCallbacks.ErrorCallback listener) {
            this.listener = listener;
            return this;
        }

        public ApiRequestBuilder<T, U> setCallback(RequestCallbacks.SuccessCallback<U> callback) {
            this.callback = callback;
            return this;
        }

        public ApiRequestBuilder<T, U> setUrl(String url) {
            this.url = url;
            return this;
        }

        public ApiRequestBuilder<T, U> setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public ApiRequestBuilder<T, U> setArrayParams(JSONArray arrayParams) {
            this.arrayParams = arrayParams;
            return this;
        }

        public ApiRequestBuilder<T, U> setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ApiRequestBuilder<T, U> setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public ApiRequestBuilder<T, U> setInterceptor(RetryPolicy interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public ApiRequestBuilder<T, U> setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        // 调用方对上面的 setter 用的名字
        public ApiRequestBuilder<T, U> url(String url) {
            return setUrl(url);
        }

        public ApiRequestBuilder<T, U> setBody(JSONObject params) {
            return setParams(params);
        }

        public ApiRequestBuilder<T, U> body(JSONObject params) {
            return setParams(params);
        }

        public ApiRequestBuilder<T, U> params(JSONObject params) {
            return setParams(params);
        }

        public ApiRequestBuilder<T, U> jsonBody(JSONObject params) {
            return setParams(params);
        }

        public ApiRequestBuilder<T, U> setListener(RequestCallbacks.SuccessCallback<U> callback) {
            return setCallback(callback);
        }

        public ApiRequestBuilder<T, U> setSuccessListener(RequestCallbacks.SuccessCallback<U> callback) {
            return setCallback(callback);
        }

        public ApiRequestBuilder<T, U> setSuccessCallback(RequestCallbacks.SuccessCallback<U> callback) {
            return setCallback(callback);
        }

        public ApiRequestBuilder<T, U> successListener(RequestCallbacks.SuccessCallback<U> callback) {
            return setCallback(callback);
        }

        public ApiRequestBuilder<T, U> onSuccess(RequestCallbacks.SuccessCallback<U> callback) {
            return setCallback(callback);
        }

        public ApiRequestBuilder<T, U> success(RequestCallbacks.SuccessCallback<U> callback) {
            return setCallback(callback);
        }

        public ApiRequestBuilder<T, U> setErrorCallback(RequestCallbacks.ErrorCallback listener) {
            return setErrorListener(listener);
        }

        public ApiRequestBuilder<T, U> errorListener(RequestCallbacks.ErrorCallback listener) {
            return setErrorListener(listener);
        }

        public ApiRequestBuilder<T, U> onError(RequestCallbacks.ErrorCallback listener) {
            return setErrorListener(listener);
        }

        public ApiRequestBuilder<T, U> error(RequestCallbacks.ErrorCallback listener) {
            return setErrorListener(listener);
        }

        public ApiRequestBuilder<T, U> fail(RequestCallbacks.ErrorCallback listener) {
            return setErrorListener(listener);
        }

        public ApiRequestBuilder<T, U> setRetryPolicy(RetryPolicy policy) {
            return setInterceptor(policy);
        }

        public ApiRequestBuilder<T, U> retryPolicy(RetryPolicy policy) {
            return setInterceptor(policy);
        }

        public ApiRequestBuilder<T, U> setShouldCache(boolean cacheEnabled) {
            return setCacheEnabled(cacheEnabled);
        }

        // 请求以 retryCount 的值作为请求方法发送 (1 = POST, 默认)
        public ApiRequestBuilder<T, U> setMethod(int method) {
            return setRetryCount(method);
        }

        public ApiRequestBuilder<T, U> method(int method) {
            return setRetryCount(method);
        }

        public ApiRequestBuilder<T, U> requestMethod(int method) {
            return setRetryCount(method);
        }

        public ApiRequestBuilder<T, U> setMode(int method) {
            return setRetryCount(method);
        }

        public ApiRequestBuilder<T, U> setRetry(int method) {
            return setRetryCount(method);
        }

        /**
         * Installs an error listener that ignores every error, replacing any listener set earlier.
         */
        public ApiRequestBuilder<T, U> setSilent() {
            return setErrorListener(error -> { });
        }

        /**
         * Builds a fresh request on each call, so calling this twice sends two requests.
         */
        public void send() {
            build().send();
        }
    }
}
