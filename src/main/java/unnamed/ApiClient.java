package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's purchase requests to its server (InnerBuyManager): the user's order (queryStatus), its pay token
 * (sendFeedback), an order to pay (submitRecord, reportEvent), the product and record lists (fetchConfig,
 * unbindDevice) and an order's state (queryOrderStatus). Each sends its values in their order and answers JSON.
 */
public class ApiClient extends BaseNetworkClient {

    public ApiClient(Context context) {
        super(context);
    }

    /** The purchase service's part of the URL: none of its own (the server tells the requests apart by what they carry). */
    @Override
    public String getAppKey() {
        return "";
    }

    public void queryStatus(ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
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
        postKeyed(newRequest().setArrayParams(fields), "", successCallback, errorCallback);
    }
}
