/*
 * Volley request that sends a JSON body encoded by GZEncodeUtils.aEn3 and reads replies through
 * readCompressedText and then aDe3. deliverResponse parses the reply and reads a nested common
 * object: only error code 1 with ret code 0 goes on to the success path, where the wrapped
 * callback turns the text back into a JSONObject; anything else becomes a CommonServerError.
 * deliverError replaces any error it receives with a CommonServerError whose response is a small
 * JSON object. Failures are retried zero times, with a 10-second timeout.
 */
package unnamed;

import com.android.encode.encode24.GZEncodeUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest2 extends BaseStringRequest<String> {

    public static final int METHOD_POST = 1;
    private boolean useSecureUrl;
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private String requestBody;
    private String url;

    public JsonPostRequest2(String url, JSONObject jsonObject, final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorCallback errorCallback) {
        // Passes -1, Volley's deprecated get-or-post method value.
        this(-1, url, jsonObject, successCallback, errorCallback);
    }

    public JsonPostRequest2(int method, String url, JSONObject requestBody, final ApiCallbacks.SuccessCallback<JSONObject> successCallback, final ApiCallbacks.ErrorCallback errorCallback) {
        super(method, url, GZEncodeUtils.aEn3(requestBody.toString()), new ApiCallbacks.SuccessCallback<String>() {
            @Override
            public void onSuccess(String resultInfo) {
                // With a null successCallback the reply is dropped; a parse failure goes to
                // errorCallback, which must then be non-null.
                if (successCallback != null) {
                    try {
                        successCallback.onSuccess(new JSONObject(resultInfo));
                    } catch (JSONException e) {
                        errorCallback.onError(new VolleyError(e));
                    }
                }
            }
        }, errorCallback);
        // Defaults to true, so getUrl uses the first prefix unless setUseSecureUrl(false) is
        // called.
        this.useSecureUrl = true;
        this.url = url;
        // Keeps the plain body text, not the encoded one, for use in errors and logs.
        this.requestBody = requestBody.toString();
        initRetryPolicy();
    }

    /**
     * The status is whatever httpStatus holds; deliverResponse passes its error code there, not an
     * HTTP status.
     */
    public static CommonServerError buildError(String url, String requestBody, JSONObject errorData, String rawResponse, int httpStatus) {
        // optInt and optString give 0 and an empty string when the field is missing.
        int errorCode = errorData.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String message = errorData.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        CommonServerError networkError = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{}) + errorData);
        networkError.setStatus(httpStatus);
        networkError.setErrorCode(errorCode);
        networkError.setMessage(message);
        networkError.setResponse(rawResponse);
        LogWriter2.getInstance().logJson(url, requestBody, errorData);
        return networkError;
    }

    private void initRetryPolicy() {
        // Timeout 10000 ms, no retries, and a backoff multiplier of 0.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0f));
    }

    public void setUseSecureUrl(boolean isUseSecureUrl) {
        this.useSecureUrl = isUseSecureUrl;
    }

    @Override
    public void deliverResponse(String responseContent) {
        try {
            // A null body is turned into an error instead of being parsed.
            if (responseContent == null) {
                deliverError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
                return;
            }
            JSONObject response = new JSONObject(responseContent);
            if (FeatureSwitch.isEnabled()) {
                String logMessage = "\n" + String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), this.url, this.requestBody, response.toString());
            }
            // getJSONObject throws when the object is missing, which the catch below turns into a
            // ParseError.
            JSONObject commonResponse = response.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int errorCode = commonResponse.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int retCode = commonResponse.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            // For example, error code 1 with ret code 0 succeeds, error code 1 with ret code 5
            // fails, and a missing ret code counts as 0.
            if (errorCode == 1 && retCode == 0) {
                super.deliverResponse(responseContent);
            } else {
                // Calling super.deliverError skips this class's override, so the structured error
                // reaches the caller unchanged.
                super.deliverError(buildError(this.url, this.requestBody, commonResponse, responseContent, errorCode));
            }
            // Logged after delivery for both outcomes.
            LogWriter2.getInstance().logLargeResponse(this.url, this.requestBody, commonResponse);
        } catch (JSONException e) {
            super.deliverError(new ParseError(e));
        }
    }

    @Override
    public String getUrl() {
        // The flag picks which prefix goes before the original URL.
        if (this.useSecureUrl) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + getOriginUrl();
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + getOriginUrl();
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any exception from decompression or decoding becomes a ParseError instead of
            // escaping.
            return Response.success(GZEncodeUtils.aDe3(FileUtils4.readCompressedText(response.data)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The caller never sees the incoming error itself, only this JSON object with a fixed
        // value of 1 and, if it parses, the server's body.
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
        } catch (Exception e) {
        }
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // A body that is not valid JSON is left out, with no error raised.
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), new JSONObject(new String(error.networkResponse.data)));
            } catch (Exception e2) {
            }
        }
        CommonServerError volleyError = new CommonServerError();
        volleyError.setResponse(obj.toString());
        super.deliverError(volleyError);
        // Logging happens only after the error has been delivered, and only when the feature
        // switch is on.
        if (FeatureSwitch.isEnabled()) {
            String message = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), this.url, this.requestBody, error.toString());
            String logMessage = "\n" + message;
            LogWriter2.getInstance().writeLog(this.url, message);
        }
    }
}
