/*
 * Each public method packs its arguments into a JSON array in a fixed order and hands it to send.
 * send builds one request and posts it through BaseNetworkClient. The JSON reply goes to the
 * success callback, and failures go to the error callback. Only an array position identifies each
 * field, so the argument order must match what the server reads.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/** SDK 向服务器发的购买请求 (InnerBuyManager): 参数按顺序发送, 应答为 JSON */
public class ApiClient extends BaseNetworkClient {

    public ApiClient(Context context) {
        super(context);
    }

    /** 购买服务在 URL 中没有自己的部分, 服务器按请求内容区分 */
    @Override
    public String getAppKey() {
        return "";
    }

    public void queryStatus(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        // No arguments, so the array is sent empty.
        send(new JSONArray(), successCallback, errorCallback);
    }

    public void fetchConfig(String userId, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        send(new JSONArray().put(userId), successCallback, errorCallback);
    }

    public void sendFeedback(String token, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        send(new JSONArray().put(token), successCallback, errorCallback);
    }

    public void submitRecord(String userId, String productId, String productName, int payType, String extra,
                             ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        // The order of fields is fixed. For example, submitRecord("u1", "p9", "VIP", 2, "x") sends
        // ["u1","p9","VIP",2,"x"].
        send(new JSONArray().put(userId).put(productId).put(productName).put(payType).put(extra), successCallback, errorCallback);
    }

    public void reportEvent(String userId, String productId, int payType,
                            ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        send(new JSONArray().put(userId).put(productId).put(payType), successCallback, errorCallback);
    }

    public void unbindDevice(String token, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        send(new JSONArray().put(token), successCallback, errorCallback);
    }

    public void queryOrderStatus(String token, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        send(new JSONArray().put(token), successCallback, errorCallback);
    }

    void send(JSONArray fields, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        // Every request method goes through here, so any change to how a request is built or
        // posted applies to all of them.
        postKeyed(newRequest().setArrayParams(fields), "", successCallback, errorCallback);
    }
}
