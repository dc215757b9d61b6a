/*
 * Sends JSON requests for one app key through the request builder that BaseNetworkClient provides.
 * Each method joins the base URL, a decoded segment and one of the path constants with
 * UrlBuilder2. It then chains the body, listeners and method into one request and executes it.
 * Results arrive only through the callbacks.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends BaseNetworkClient {
    private static final String configPath = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String reportPath = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String feedbackPath = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String queryPath = StringDecoder.decode(new byte[]{}, new byte[]{});

    public ReportRequest(Context context) {
        super(context);
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Sends to reportPath with no body, using method code 1 (Volley's number for POST), and passes
     * the JSON reply or VolleyError to the caller's callbacks.
     */
    public void fetchConfig(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        String build = UrlBuilder2.build(UrlBuilder2.getBaseUrl(), StringDecoder.decode(new byte[]{}, new byte[]{}), reportPath);
        newRequest().setUrl(build).setBody(null).setSuccessListener(successCallback).setErrorListener(errorCallback).setMethod(1).build().execute();
    }

    /**
     * Sends the two caller strings as fields of one JSON object to feedbackPath.
     */
    public void submitReport(String str, String str2, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        JSONObject jSONObject = new JSONObject();
        // A failing put is printed, and the request still goes out with the fields added so far.
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        newRequest().setUrl(UrlBuilder2.build(UrlBuilder2.getBaseUrl(), StringDecoder.decode(new byte[]{}, new byte[]{}), feedbackPath)).setBody(jSONObject).setSuccessListener(successCallback).setErrorListener(errorCallback).setMethod(1).build().execute();
    }

    /**
     * Uses the same body shape as submitReport but sends to queryPath; a failing put is dropped
     * silently and the request still goes out.
     */
    public void submitFeedback(String str, String str2) {
        String build = UrlBuilder2.build(UrlBuilder2.getBaseUrl(), StringDecoder.decode(new byte[]{}, new byte[]{}), queryPath);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), str2);
        } catch (JSONException unused) {
        }
        // Fire-and-forget: responses and errors are ignored
        newRequest().setUrl(build).setBody(jSONObject).setSuccessListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jSONObject) {
            }
        }).setErrorListener(new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError volleyError) {
            }
        }).setMethod(1).build().execute();
    }
}
