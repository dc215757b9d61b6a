/*
 * A Volley JSON request that unwraps the server's envelope before the caller sees it.
 * parseNetworkResponse decompresses the raw body into a JSONObject. deliverResponse then reads a
 * nested object and passes the full response to the success callback only when its state is
 * STATE_OK and its code is 0; any other result becomes a CommonServerError on the error path. The
 * URL and a string copy of the body are kept for logs and error details. The useAltHost flag
 * chooses which prefix getRequestUrl puts in front of the path.
 */
package unnamed;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syvetor.basis.net.CommonServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest extends BaseJsonRequest {

    /**
     * Holds the URL as passed to the constructor, for logs and errors; getRequestUrl builds its
     * own value from getPath.
     */
    private String url;
    /**
     * A string snapshot taken at construction, so later changes to the JSONObject do not show up
     * in logs.
     */
    private String requestBody;
    private boolean useAltHost = false;

    /**
     * The envelope state that, together with code 0, counts as success.
     */
    public static final int STATE_OK = 1;

    /**
     * This constructor calls body.toString() directly, so it needs a non-null body; the
     * four-argument constructor swaps null for an empty object.
     */
    public AdRequest(int method, String url, JSONObject body, ApiCallbacks.SuccessCallback<JSONObject> ok, ApiCallbacks.ErrorCallback error) {
        super(method, url, body, ok, error);
        this.url = url;
        this.requestBody = body.toString();

        initRetryPolicy();
    }

    /**
     * Reads the error code and message from the envelope. Code 4 also shows the message as a
     * toast. The status is set to the caller's code argument, which deliverResponse passes as the
     * envelope state. The exchange is always written to LogWriter2, and the console line appears
     * only in debug builds.
     */
    public static CommonServerError buildServerError(String finalUrl, String requestBody, JSONObject response, JSONObject data, int code) {

        int errorCode = data.optInt(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String errorMsg = data.optString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        if (errorCode == 4) {
            ToastHelper.show(AppHelper.getApplication(), errorMsg);
        }

        CommonServerError error = new CommonServerError(StringDecoder.decode(new byte[]{}, new byte[]{})
                + data.toString());
        error.setStatus(code);
        error.setErrorCode(errorCode);
        error.setMessage(errorMsg);

        if (DebugUtils.isDebug()) {
            Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode + "   " + errorMsg + "   " + finalUrl);
        }

        LogWriter2.getInstance().logJson(finalUrl, requestBody, response);

        return error;
    }


    /**
     * 10 s timeout with zero retries and no backoff, so one slow or failed attempt ends the
     * request.
     */
    private void initRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 0.0F));
    }

    /**
     * Uses the four-argument constructor, then switches getRequestUrl to the alternate prefix.
     */
    public static AdRequest createWithAltHost(String url, JSONObject body, ApiCallbacks.SuccessCallback<JSONObject> ok, ApiCallbacks.ErrorCallback error) {
        AdRequest request = new AdRequest(url, body, ok, error);
        request.setUseAltHost(true);
        return request;
    }

    public void setUseAltHost(boolean useAltHost) {
        this.useAltHost = useAltHost;
    }

    public boolean isUseAltHost() {
        return useAltHost;
    }

    @Override
    public void deliverResponse(JSONObject response) {
        try {
            FLog.logWarning(response.toString());

            if (DebugUtils.isDebug()) {
                String format = String.format(StringDecoder.decode(new byte[]{},
                        new byte[]{}), url, requestBody, response.toString());
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String logText = "\n" + format;
            }

            // getJSONObject throws if the envelope object is missing, which goes to the ParseError
            // branch. optInt gives 0 for a missing state, so a missing state fails the STATE_OK
            // check.
            JSONObject data = response.getJSONObject(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            int state = data.optInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            int code = data.optInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0);

            // For example, state 1 with code 0 succeeds, and state 1 with code 5 becomes a server
            // error with status 1.
            if (state == STATE_OK && code == 0) {
                super.deliverResponse(response);
            } else {
                VolleyError error = buildServerError(url, requestBody, response, data, state);
                super.deliverError(error);
            }

            // The cost field is read only in debug builds and logged only when it is above 500.
            if (DebugUtils.isDebug()) {
                int cost = response.optInt(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                if (cost > 500) {
                    Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + cost + "   "
                            + isUseAltHost());
                }
            }

            // Runs after either outcome has been delivered, but not when the envelope cannot be
            // parsed.
            LogWriter2.getInstance().logLargeResponse(url, requestBody, response);

        } catch (JSONException e) {
            // A malformed envelope reaches the caller as a ParseError, not a server error.
            e.printStackTrace();
            VolleyError error = new ParseError(e);
            super.deliverError(error);
        }
    }

    @Override
    public String getRequestUrl() {
        // The flag picks one of two decoded prefixes; the path from getPath is the same in both
        // cases.
        if (useAltHost) {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + getPath();
        } else {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{}) + getPath();
        }
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        JSONObject jsonObject ;
        try {

            // The body is decompressed before JSON parsing. Any failure, whether in decompression
            // or parsing, becomes a ParseError response and not a thrown exception.
            String jsonString = FileUtils4.readCompressedText(response.data);
            jsonObject = new JSONObject(jsonString);
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            ParseError error = new ParseError(e);
            return Response.error(error);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error callback runs first, and the debug log is written after it.
        super.deliverError(error);
        if (DebugUtils.isDebug()) {
            String format = String.format(StringDecoder.decode(new byte[]{},
                    new byte[]{}), url, requestBody, error.toString());
            StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String logText = "\n" + format;
            LogWriter2.getInstance().writeLog(url, format);
        }
    }

    /**
     * The null replacement affects only requestBody and the warning log; super receives the body
     * argument as passed.
     */
    public AdRequest(String url, JSONObject body, ApiCallbacks.SuccessCallback<JSONObject> ok, ApiCallbacks.ErrorCallback error) {
        super(url, body, ok, error);
        this.url = url;
        if (body == null) {
            body = new JSONObject();
        }
        this.requestBody = body.toString();
        FLog.logWarning(body.toString());
        initRetryPolicy();
    }
}
