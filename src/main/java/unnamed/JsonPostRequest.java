/*
 * Sends one POST with an empty JSON body to a URL made by buildKeyedUrl and reports the outcome
 * through the given callbacks.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class JsonPostRequest extends BaseNetworkClient {

    private static final String TAG = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    public JsonPostRequest(Context context) {
        super(context);
    }


    @Override
    public String getBaseUrl() {
        return UrlBuilder2.getAppKey();
    }


    public void postRequest(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        String URL = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        String url = buildKeyedUrl(URL);

        try {
            JSONObject jsonObject = new JSONObject();
            // Volley's DefaultRetryPolicy here means a 30 s first timeout and one retry; with
            // multiplier 1.0 the retry timeout grows to 60 s (30 000 + 30 000 × 1.0).
            JsonRequestFactory jsonRequest = JsonRequestFactory.newBuilder(SdkCore.getApplication())
                    .setUrl(url)
                    .setBody(jsonObject)
                    .setSuccessListener(successCallback)
                    .setErrorListener(errorCallback)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0F))
                    .build();
            jsonRequest.send();
        } catch (Exception e) {
            // Exceptions thrown while building or sending are logged and passed to errorCallback
            // wrapped in a VolleyError; with a null errorCallback they are only logged.
            LogHelper.exception(TAG, e);
            e.printStackTrace();
            if (errorCallback != null) {
                errorCallback.onError(new VolleyError(e));
            }
        }
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{});

    }
}
