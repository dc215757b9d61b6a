/*
 * Wraps a Volley GET request and hands its string response or error back to the caller. The
 * builder refuses to build without a url. createRequest binds the caller's userTag into the
 * success and error lambdas, so each completion is reported with that tag. Both handlers log the
 * timeout, url, extra parameters, tag and result through D.verboseLong when D.isEnabled() is true.
 * They then forward to the inherited callback or listener if one is set.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Fixes the response type to String, matching the StringRequest that createRequest builds.
 */
public final class ApiRequest extends ApiRequest2<ApiRequest, String> {
    public ApiRequest(ApiRequest2.ApiRequestBuilder<ApiRequest, String> builder) {
        super(builder);
    }

    /**
     * Only the GET method and url go into the request; the two lambdas carry userTag to whichever
     * handler Volley calls later.
     */
    @Override
    public Request<?> createRequest(final String userTag, final JSONObject finalParams) {
        ApiCallbacks.SuccessCallback<String> successCallback = response -> onSuccess(userTag, response);
        ApiCallbacks.ErrorCallback errorCallback = error -> onError(userTag, error);

        return new com.android.volley.toolbox.StringRequest(
                Request.Method.GET,
                url,
                successCallback,
                errorCallback);
    }

    /**
     * Logging is skipped unless D.isEnabled() is true, and a null extraParams or error is logged
     * as empty text so building the log line cannot throw. A request built without a listener ends
     * here without reporting the error.
     */
    private void onError(String userTag, VolleyError error) {
        if (D.isEnabled()) {
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (extraParams != null ? extraParams.toString() : ""));
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + userTag);
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (error != null ? error.getMessage() : ""));
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (listener != null)
            listener.onError(error);
    }

    /**
     * Logs the same details as onError, showing a null response as empty, but callback.onSuccess
     * still receives the response exactly as Volley delivered it.
     */
    private void onSuccess(String userTag, String response) {
        if (D.isEnabled()) {
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + timeout);
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + url);
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (extraParams != null ? extraParams.toString() : ""));
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + userTag);
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (response != null ? response : ""));
            D.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (callback != null)
            callback.onSuccess(response);
    }

    /**
     * Sends on the default queue for this context; construct ApiRequestBuilder directly to use
     * another RequestQueue.
     */
    public static ApiRequest2.ApiRequestBuilder<ApiRequest, String> createBuilder(Context context) {
        return new ApiRequestBuilder(context, NetworkQueues.getDefaultQueue(context));
    }

    public static class ApiRequestBuilder extends ApiRequest2.ApiRequestBuilder<ApiRequest, String> {

        public ApiRequestBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public ApiRequest build() {
            // Rejecting a missing url here means createRequest never passes a null url to
            // StringRequest.
            if (url == null) throw new IllegalArgumentException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new ApiRequest(this);
        }
    }
}
