/*
 * Configured once through Builder; send then issues one POST request whose success goes straight
 * to the response listener. On final failure, the body is first handed to the cache listener and
 * only then is the error reported, so the batch can be stored before the error is handled.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;

import org.json.JSONObject;

/** 统计批次的上传: 向 SDK 服务器发 JSON, 按要求重试; 失败时交给缓存监听保存并重发 */
public final class ApiRequest4 {
    private final Builder builder;

    private ApiRequest4(Builder builder) {
        this.builder = builder;
    }

    public void send() {
        // Method 1 is Volley's POST. Each attempt waits 10 s, and a backoff multiplier of 1 keeps
        // that timeout fixed; for example, retries set to 2 gives up to three attempts of 10 s
        // each.
        JsonRequestFactory.newBuilder(builder.context).setUrl(builder.url).setBody(builder.body).setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(10000, builder.retries, 1f))
                .setSuccessListener(builder.responseListener)
                .setErrorListener(error -> {
                    // cacheListener and errorListener are called without a null check, so both
                    // must be set before send runs.
                    builder.cacheListener.onSuccess(builder.body);
                    builder.errorListener.onError(error);
                }).build().send();
    }

    public static final class Builder {
        private final Context context;
        private ApiCallbacks.SuccessCallback<JSONObject> cacheListener;
        private ApiCallbacks.SuccessCallback<JSONObject> responseListener;
        private ApiCallbacks.ErrorCallback errorListener;
        private String url;
        private JSONObject body;
        /**
         * Defaults to 0, which means a single attempt with no retry.
         */
        private int retries;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCacheListener(ApiCallbacks.SuccessCallback<JSONObject> listener) {
            this.cacheListener = listener;
            return this;
        }

        /** 请求的地址 */
        public Builder setTag(String url) {
            this.url = url;
            return this;
        }

        public Builder setBody(JSONObject body) {
            this.body = body;
            return this;
        }

        public Builder setRetries(int retries) {
            this.retries = retries;
            return this;
        }

        public Builder setResponseListener(ApiCallbacks.SuccessCallback<JSONObject> listener) {
            this.responseListener = listener;
            return this;
        }

        public Builder setErrorListener(ApiCallbacks.ErrorCallback listener) {
            this.errorListener = listener;
            return this;
        }

        public ApiRequest4 build() {
            return new ApiRequest4(this);
        }
    }
}
