/*
 * Handles the server reply to submitRecord. It persists the returned order id, decrypts the
 * returned config, and passes it to WxPayProvider for pay type 1 or to AdSdkProvider for pay type
 * 2. SubscribeCallback or PayCallback then finishes the flow, reading this object's public fields.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public class PurchaseResultCallback implements ApiCallbacks.SuccessCallback<JSONObject> {
    public final InnerBuyManager manager;
    public final ResultCallback6 errorCallback;
    public final int payType;
    public final Callback2 successCallback;
    public final Activity activity;

    public PurchaseResultCallback(InnerBuyManager manager, ResultCallback6 errorCallback, int payType, Callback2 successCallback, Activity activity) {
        this.manager = manager;
        this.errorCallback = errorCallback;
        this.payType = payType;
        this.successCallback = successCallback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        // A null reply fails with -1 before any state is changed.
        if (data == null) {
            errorCallback.onResult(new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }

        String orderNo = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String config = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        long newOrderId = data.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The order id is saved before decryption, so a later failure still leaves it stored.
        InnerBuyManager.setOrderIdAndPersist(manager, newOrderId);

        try {
            String adConfig = CryptoUtils.decrypt(config);

            // Other pay types start nothing, so neither callback fires; purchase only passes 1 or
            // 2.
            switch (payType) {
                case 1:
                    ModuleRegistry.getInstance(WxPayProvider.class).pay(
                            InnerBuyManager.getApplication(manager),
                            adConfig,
                            new SubscribeCallback(this, orderNo));
                    break;
                case 2:
                    ModuleRegistry.getInstance(AdSdkProvider.class).loadAd(
                            activity,
                            adConfig,
                            orderNo,
                            new PayCallback(this, orderNo));
                    break;
            }
        } catch (Exception e) {
            // Decryption or provider failures are logged and reported to the caller as -1.
            AdDebugLog.logErrorCode(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            errorCallback.onResult(new ErrorInfo(-1, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }
}
