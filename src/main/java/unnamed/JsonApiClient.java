package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** The SDK's account requests (TokenManager) to its server: an account's data (postOneField) and a sign-in (postTwoFields). */
public class JsonApiClient extends ApiClient {

    public JsonApiClient(Context context) {
        super(context);
    }

    public void postOneField(String value, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        send(new JSONArray().put(value), successCallback, errorCallback);
    }

    public void postTwoFields(String first, String second, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                              ApiCallbacks.ErrorCallback errorCallback) {
        send(new JSONArray().put(first).put(second), successCallback, errorCallback);
    }
}
