/*
 * Describes one JSON API call and sends it through a Volley RequestQueue. A Builder collects the
 * URL, method, parameters, callbacks, retry policy and flags, and build() hands them to the
 * constructor. sendRequest or sendSignedRequest then makes a body string from base params and a
 * timestamp (buildBody) and picks the parameter object (buildParams). buildRequest wraps both in a
 * TextRequest whose callbacks log the exchange before calling the listeners, and the send method
 * queues it. The queue comes from the builder; newBuilder fills it with the default queue from
 * NetworkQueues.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.yao.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest3 {

    /**
     * Tag shared by every log line in this class; its text comes from StringDecoder when the class
     * loads.
     */
    public static final String LOG_TAG = StringDecoder.obfuscate(
            new byte[]{}, new byte[]{}
    );

    /**
     * Either callback may be null; handleError and handleResponse check before calling.
     */
    public ApiCallbacks.ErrorCallback errorListener;
    public ApiCallbacks.SuccessCallback<JSONObject> listener;
    /**
     * A Volley Request.Method code; the Builder defaults it to 1, which Volley defines as POST.
     */
    public int method;
    public Context context;
    /**
     * When it holds at least one element, buildParams uses it instead of params.
     */
    public JSONArray paramArray;
    public JSONObject params;
    public RequestQueue queue;
    public RetryPolicy retryPolicy;
    /**
     * Passed unchanged to TextRequest, which decides what it means.
     */
    public int flags;

    @NonNull
    public String url;

    /**
     * Copies the builder's fields by reference, so params and paramArray are the same objects the
     * builder holds, and reusing the builder after build() shares them. Nothing is checked here;
     * build() supplies the null checks.
     */
    public ApiRequest3(Builder builder) {
        this.params = Builder.getParams(builder);
        this.paramArray = Builder.getParamArray(builder);
        this.url = Builder.getUrl(builder);
        this.listener = Builder.getListener(builder);
        this.errorListener = Builder.getErrorListener(builder);
        this.context = Builder.getContext(builder);
        this.retryPolicy = Builder.getRetryPolicy(builder);
        this.queue = Builder.getQueue(builder);
        this.method = Builder.getMethod(builder);
        this.flags = Builder.getFlags(builder);
    }

    /**
     * Starts a builder bound to the shared default queue for this context; use Builder.create to
     * supply another queue.
     */
    public static Builder newBuilder(Context context) {
        return Builder.create(context, NetworkQueues.getDefaultQueue(context));
    }

    /**
     * Writes a block of verbose log lines (method, URL, params, body, error message), with empty
     * text for null params or error, and then forwards the error.
     */
    private void handleError(String data, VolleyError error) {
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}
        ));
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + this.method
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + this.url
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}) + (
                        this.params != null ? this.params.toString() : ""));
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + data
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}) + (
                        error != null ? error.getMessage() : "")
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}));

        if (this.errorListener != null) {
            this.errorListener.onError(error);
        }
    }

    /**
     * Mirrors handleError: logs the same request details plus the response, then passes the
     * response to the success listener if one is set.
     */
    private void handleResponse(String data, JSONObject response) {

        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}
        ));
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + this.method
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + this.url
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}) + (
                        this.params != null ? this.params.toString() : ""));
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + data
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}) + (
                        response != null ? response.toString() : "")
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}));

        if (this.listener != null) {
            this.listener.onSuccess(response);
        }
    }

    /**
     * data is the body string from buildBody and jsonObject the result of buildParams; both go to
     * TextRequest. The lambdas capture data so the handlers can log the body that was sent.
     */
    public Request<?> buildRequest(String data, JSONObject jsonObject) {
        Request<String> request = new JsonRequestFactory.TextRequest(this.method, this.url, jsonObject, data, true,
                response -> {
                    ApiRequest3.this.handleResponse(data, response);
                },
                error -> {
                    ApiRequest3.this.handleError(data, error);
                },
                this.flags
        );
        if (this.retryPolicy != null) {
            request.setRetryPolicy(this.retryPolicy);
        } else {
            // Used when no policy was set: first attempt times out after 10000 ms, and one retry
            // follows. With multiplier 1 Volley grows the timeout to 10000 + 10000 × 1 = 20000 ms
            // for that retry.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(10_000, 1, 1f));
        }
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}
        ));
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + this.method
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + this.url
        );
        // Logs paramArray whenever it is non-null, even when empty, though buildParams falls back
        // to params for an empty array.
        if (this.paramArray != null) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                    new byte[]{}, new byte[]{})
                    + this.paramArray.toString()
            );
        } else {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                    new byte[]{}, new byte[]{}) + (
                            this.params != null ? this.params.toString() : ""));
        }
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{})
                + data
        );
        LogHelper.verboseLong(LOG_TAG, StringDecoder.obfuscate(
                new byte[]{}, new byte[]{}));

        return request;
    }

    /**
     * Sends the body encoded without signing; otherwise identical to sendSignedRequest.
     */
    public final void sendRequest() {
        try {
            // Despite its name this holds the JSON body text from buildBody, not the URL, which
            // comes from the url field.
            String url = this.buildBody(false);
            JSONObject query = this.buildParams();

            Request<?> request = this.buildRequest(
                    url,
                    query
            );

            // queue must be non-null here; newBuilder and Builder.create are the only shown ways
            // it gets set.
            this.queue.add(request);
        } catch (JSONException jsonException) {
            // On a JSON failure the request is never queued and neither callback runs, so callers
            // get no notice.
            jsonException.printStackTrace();
        }
    }

    /**
     * Same flow as sendRequest, except buildBody(true) makes Convert.encodeSigned produce the
     * encoded field.
     */
    public final void sendSignedRequest() {
        try {
            String url = this.buildBody(true);
            JSONObject query = this.buildParams();

            Request<?> request = this.buildRequest(
                    url,
                    query
            );

            this.queue.add(request);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    // Base params plus a timestamp and the encoded form of both, then signed.
    public String buildBody(boolean isRequestSigned) throws JSONException {
        String encodedData;
        JSONObject output = UrlBuilder2.createBaseParams(this.context);
        // Millisecond timestamp, so two calls never build quite the same body unless they fall in
        // the same millisecond.
        output.put(StringDecoder.obfuscate(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        if (isRequestSigned) {
            // The encoding is computed before its own key is added, so it covers the base params
            // and timestamp only.
            encodedData = Convert.encodeSigned(output);
        } else {
            encodedData = Convert.encode(output);
        }
        output.put(StringDecoder.obfuscate(new byte[]{}, new byte[]{}), encodedData);

        // Runs last, after both puts; its return value is unused and the string returned is output
        // as it stands after this call.
        RequestSigner.sign(output);

        return output.toString();
    }

    public JSONObject buildParams() {
        // For example, a paramArray of length 2 goes through fromArray, while a null or empty
        // array falls back to fromObject(params), which build() keeps non-null.
        return this.paramArray != null && this.paramArray.length() > 0 ? UrlBuilder2.fromArray(this.paramArray) : UrlBuilder2.fromObject(this.params);
    }

    /**
     * Fluent setters return this so calls can be chained; build() is the only shown path that
     * checks the fields.
     */
    public static class Builder {
        private ApiCallbacks.ErrorCallback errorListener;
        /**
         * Zero unless setFlags is called.
         */
        private int flags = 0;
        private int method = 1;
        private ApiCallbacks.SuccessCallback<JSONObject> listener;
        private JSONObject params;
        private JSONArray paramArray;
        private RequestQueue queue;
        private RetryPolicy retryPolicy;
        private String url;
        private Context context;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Static accessors used by the ApiRequest3 constructor to read the private fields.
         */
        public static JSONObject getParams(Builder builder) {
            return builder.params;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public static JSONArray getParamArray(Builder builder) {
            return builder.paramArray;
        }

        public static int getMethod(Builder builder) {
            return builder.method;
        }

        /**
         * The only shown way to get a Builder, since the constructor is private; queue is not
         * otherwise settable.
         */
        public static Builder create(Context context, RequestQueue queue) {
            Builder builder = new Builder(context);
            builder.queue = queue;
            return builder;
        }

        public static RequestQueue getQueue(Builder builder) {
            return builder.queue;
        }

        public static int getFlags(Builder builder) {
            return builder.flags;
        }

        /**
         * Returns the raw SuccessCallback type; the constructor assigns it to a JSONObject-typed
         * field unchecked.
         */
        public static ApiCallbacks.SuccessCallback getListener(Builder builder) {
            return builder.listener;
        }

        public static ApiCallbacks.ErrorCallback getErrorListener(Builder builder) {
            return builder.errorListener;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static RetryPolicy getRetryPolicy(Builder builder) {
            return builder.retryPolicy;
        }

        public Builder setErrorListener(ApiCallbacks.ErrorCallback errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setParamArray(JSONArray paramArray) {
            this.paramArray = paramArray;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public ApiRequest3 build() {
            // Replaces a missing params object with an empty one so later toString and fromObject
            // calls get a real object.
            if (this.params == null) {
                this.params = new JSONObject();
            }
            // A null URL is rejected with IllegalArgumentException; an empty string still passes.
            if (this.url == null) {
                throw new IllegalArgumentException(StringDecoder.obfuscate(
                        new byte[]{}, new byte[]{}
                ));
            } else {
                return new ApiRequest3(this);
            }
        }

        public Builder setListener(ApiCallbacks.SuccessCallback<JSONObject> listener) {
            this.listener = listener;
            return this;
        }
    }
}
