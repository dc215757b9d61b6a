package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's user requests to its server (UserAccountManager): the device's user (getList, also called getConfig),
 * a bind with the four values of a WeChat sign-in (postFields, sent in their order) and a query by named values
 * (postMap). Each answers the user's JSON.
 */
public class QueryClient extends BaseNetworkClient {

    public QueryClient(Context context) {
        super(context);
    }

    /** The user service's part of the URL: none of its own (the server tells the requests apart by what they carry). */
    @Override
    public String getAppKey() {
        return "";
    }

    public void getList(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        postKeyed(newRequest().setParams(new JSONObject()), "", successCallback, errorCallback);
    }

    public void getConfig(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        getList(successCallback, errorCallback);
    }

    public void postFields(String first, String second, String third, String fourth,
                           ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        JSONArray fields = new JSONArray().put(first).put(second).put(third).put(fourth);
        postKeyed(newRequest().setArrayParams(fields), "", successCallback, errorCallback);
    }

    public void postMap(Map<String, String> params, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                        ApiCallbacks.ErrorCallback errorCallback) {
        postKeyed(newRequest().setParams(new JSONObject(params)), "", successCallback, errorCallback);
    }
}
