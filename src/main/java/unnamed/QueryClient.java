/*
 * Request client whose four calls each build a request from newRequest, fill its parameters and
 * send it through postKeyed, passing the caller's success and error callbacks straight through.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/** SDK 的用户请求 (UserAccountManager): 设备的用户 (getList, getConfig), 微信登录的绑定 (postFields) 和按值查询 (postMap) */
public class QueryClient extends BaseNetworkClient {

    public QueryClient(Context context) {
        super(context);
    }

    @Override
    public String getAppKey() {
        return "";
    }

    public void getList(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        // Sends an empty parameters object, so the request carries no values.
        postKeyed(newRequest().setParams(new JSONObject()), "", successCallback, errorCallback);
    }

    public void getConfig(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        // Identical to getList: the same empty parameters and the same path argument.
        getList(successCallback, errorCallback);
    }

    public void postFields(String first, String second, String third, String fourth,
                           ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        // Order is kept: the array holds first, second, third and fourth at indices 0 to 3.
        JSONArray fields = new JSONArray().put(first).put(second).put(third).put(fourth);
        // Uses array parameters here, where the other calls use object parameters.
        postKeyed(newRequest().setArrayParams(fields), "", successCallback, errorCallback);
    }

    public void postMap(Map<String, String> params, ApiCallbacks.SuccessCallback<JSONObject> successCallback,
                        ApiCallbacks.ErrorCallback errorCallback) {
        // Each map entry becomes a field of the parameters object.
        postKeyed(newRequest().setParams(new JSONObject(params)), "", successCallback, errorCallback);
    }
}
