/*
 * Both methods put their string arguments, in order, into a JSON array and hand that array to the
 * inherited send together with the callbacks.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** SDK 的账号请求 (TokenManager): 账号数据 (postOneField) 和登录 (postTwoFields) */
public class JsonApiClient extends ApiClient {

    public JsonApiClient(Context context) {
        super(context);
    }

    public void postOneField(String value, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        // Produces a single-element array, for example ["abc"].
        send(new JSONArray().put(value), successCallback, errorCallback);
    }

    public void postTwoFields(String first, String second, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                              ApiCallbacks.ErrorCallback errorCallback) {
        // Order matters here: first goes to index 0 and second goes to index 1.
        send(new JSONArray().put(first).put(second), successCallback, errorCallback);
    }
}
