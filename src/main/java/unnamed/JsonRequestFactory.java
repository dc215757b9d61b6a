/*
 * Builds Volley requests that post an encoded JSON parameter object and turn the server's JSON
 * reply into a JSONObject for the caller. The builder checks and fills in its inputs, then
 * createRequest wraps the caller's success and error callbacks with logging and creates a
 * TextRequest with a retry policy. Inside TextRequest, parseNetworkResponse optionally decodes the
 * raw bytes, deliverResponse checks the reply's status code and picks a payload string, and the
 * success wrapper set up in its constructor parses that string back into a JSONObject.
 * Server-reported failures become YGServerError and unreadable replies become ParseError, and both
 * reach the caller's error listener.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequestFactory extends ApiRequest2<JsonRequestFactory, JSONObject> {


    /**
     * String-level request whose delivered payload is turned into a JSONObject by the wrapper
     * callback built in its constructor.
     */
    public static class TextRequest extends BaseStringRequest<String> {
        /**
         * Default status code that a reply must carry to count as success.
         */
        public static final int SUCCESS_CODE = 0;

        /**
         * Sent as the single request header when non-empty; if it holds a JSON object, one key is
         * stripped from it first.
         */
        private String paramValue;
        /**
         * Compared with the code read from each reply; any other value routes the reply to
         * deliverError.
         */
        private int expectedCode = SUCCESS_CODE;
        /**
         * When true, the response body goes through Convert.decode before it is parsed as JSON.
         */
        private boolean shouldDecode;

        public TextRequest(int timeout,
                           String url,
                           JSONObject params,
                           String paramValue,
                           boolean shouldDecode,
                           final ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                           final ApiCallbacks.ErrorCallback errorCallback,
                           int expectedCode) {
            // The body is the encoded text of params, so params must not be null. The builder puts
            // in an empty object when none was set. The wrapper only runs when a success callback
            // exists, and a payload that is not a JSON object is reported through errorCallback
            // instead.
            super(timeout, url, Convert.encode(params.toString()), new ApiCallbacks.SuccessCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (successCallback != null) {
                        try {
                            JSONObject respData = new JSONObject(s);
                            successCallback.onSuccess(respData);
                        } catch (JSONException e) {
                            errorCallback.onError(new VolleyError(e));
                        }
                    }
                }
            }, errorCallback);
            this.shouldDecode = shouldDecode;
            if (LogHelper.isEnabled()) {
                LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + Convert.encode(params.toString()));
            }
            this.expectedCode = expectedCode;
            this.paramValue = paramValue;
            // When the value is a JSON object, drop this key from it before it is sent
            try {
                // A plain, non-JSON value throws JSONException here and is kept unchanged because
                // the catch below ignores it.
                JSONObject paramJO = new JSONObject(this.paramValue);
                if (paramJO.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    paramJO.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    this.paramValue = paramJO.toString();
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public void deliverResponse(String response) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
            // A null body still counts as success and delivers a fixed decoded string rather than
            // null.
            if (null == response) {
                super.deliverResponse(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                try {
                    JSONObject fullResp = new JSONObject(response);

                    // optInt yields 0 when the field is absent or not numeric. With the default
                    // expected code of 0, a reply lacking a code is therefore treated as a
                    // success.
                    int code = fullResp.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (code == expectedCode) {
                        String data = fullResp.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Null, a fixed decoded marker or an empty payload are all replaced by the
                        // same fixed decoded string. Only a real payload is passed through
                        // unchanged.
                        if (data == null || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(data) || "".equals(data)) {
                            super.deliverResponse(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            super.deliverResponse(data);
                        }
                    } else {
                        // Any non-matching code builds a YGServerError carrying that code and the
                        // server's message. For example, with the expected code at 0, a reply with
                        // code 5 fails with error code 5.
                        String errMsg = fullResp.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        YGServerError err = new YGServerError();
                        err.setErrorCode(code);
                        err.setMessage(errMsg);
                        deliverError(err);
                    }
                } catch (Exception e) {
                    if (LogHelper.isEnabled()) {
                        e.printStackTrace();
                    }
                    // The original stack trace is copied so the delivered ParseError points at
                    // where parsing actually failed.
                    ParseError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    deliverError(error);
                }
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // When paramValue is set, a fresh map with only that one entry is returned, so any
            // headers from the superclass are not sent.
            Map<String, String> params = null;
            if (!TextUtils.isEmpty(paramValue)) {
                params = new HashMap<String, String>();
                params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), paramValue);
            } else {
                params = super.getHeaders();
            }
            return params;
        }

        @Override
        public String getBodyContentType() {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The bytes are read with the platform default charset. A failure in
                // Convert.decode is caught below and returned as a ParseError rather than thrown.
                String jsonString = shouldDecode ? Convert.decode(new String(response.data)) : new String(response.data);
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }
    }

    public static class Builder extends ApiRequest2.ApiRequestBuilder<JsonRequestFactory, JSONObject> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public JsonRequestFactory build() {
            // Missing parameters default to an empty object, which keeps the params.toString()
            // call in TextRequest from failing. A missing url is rejected outright.
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return new JsonRequestFactory(this);
        }
    }

    public JsonRequestFactory(ApiRequest2.ApiRequestBuilder<JsonRequestFactory, JSONObject> builder) {
        super(builder);
        // retryCount is reset to 0 after the builder values are applied. createRequest passes this
        // field as TextRequest's expected code, so replies are judged against 0.
        retryCount = 0;
    }

    public static ApiRequest2.ApiRequestBuilder<JsonRequestFactory, JSONObject> newBuilder(Context context) {
        // Uses the shared default queue for the given context rather than a caller-supplied one.
        return new Builder(context, NetworkQueues.getDefaultQueue(context));
    }

    /**
     * Invoked through the success lambda in createRequest with the request tag captured. It logs a
     * block of request details when logging is on, then forwards the response to callback if one
     * is set.
     */
    private void logResponse(String reqTag, JSONObject response) {
        if (LogHelper.isEnabled()) {
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (extraParams == null ? "" : extraParams.toString()));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + reqTag);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (response == null ? "" : response.toString()));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (this.callback != null) {
            callback.onSuccess(response);
        }
    }
    /**
     * Error counterpart of logResponse: it logs the same request details plus the error message,
     * then passes the error to listener if present.
     */
    private void logError(String reqTag, VolleyError error) {
        if (LogHelper.isEnabled()) {
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (extraParams == null ? "" : extraParams.toString()));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + reqTag);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (error == null ? "" : error.getMessage()));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (this.listener != null) {
            this.listener.onError(error);
        }
    }


    @Override
    public Request<?> createRequest(final String requestTag, JSONObject params) {

        // The lambdas capture requestTag so each log block can be tied to the request that
        // produced it.
        ApiCallbacks.SuccessCallback<JSONObject> successCallback = response -> logResponse(requestTag, response);
        ApiCallbacks.ErrorCallback errorCallback = error -> logError(requestTag, error);
        // requestTag becomes the header value, shouldCache is used as the decode flag, and
        // retryCount is used as the expected reply code.
        Request<String> request = new TextRequest(timeout, url, params, requestTag, shouldCache, successCallback, errorCallback, retryCount);
        if (interceptor != null) {
            // An interceptor, when set, replaces the retry policy entirely.
            request.setRetryPolicy(interceptor);
        } else {
            // Default policy: a 10000 ms first attempt and one retry. The backoff multiplier of
            // 1.0 makes the retry timeout 10000 + 10000 × 1.0 = 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        }
        if (LogHelper.isEnabled()) {
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            // Array parameters are logged instead of extraParams when present, so only one of the
            // two appears in the log.
            if (arrayParams != null) {
                LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + arrayParams.toString());
            } else {
                LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (extraParams == null ? "" : extraParams.toString()));
            }
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + requestTag);
            LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // The request is only built and configured here; it is returned without being added to a
        // queue.
        return request;
    }
}
