/*
 * Finishes a pay-type-1 purchase through the listener passed to WxPayProvider.pay. onReady
 * delivers a PurchaseResult with the order number, then reports code 200. onFailed forwards the
 * provider's code and message to the error callback and reports them. Both paths log through
 * AdDebugLog first.
 */
package unnamed;

import com.yao.guang.base.services.function.FunctionInnerBuy;

public class SubscribeCallback implements AdStateListener {
    public final PurchaseResultCallback owner;
    public final String orderId;

    public SubscribeCallback(PurchaseResultCallback owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void onReady() {
        AdDebugLog.logMessage(orderId);

        FunctionInnerBuy.PurchaseResult res = new FunctionInnerBuy.PurchaseResult();
        res.setOrderNo(orderId);
        owner.successCallback.onSuccess(res);
        InnerBuyManager.reportPurchase(owner.manager, orderId, owner.payType, 200, "");
    }

    @Override
    public void onFailed(int code, String message) {
        AdDebugLog.logErrorCode(code, message);
        owner.errorCallback.onResult(new ErrorInfo(code, message));
        InnerBuyManager.reportPurchase(owner.manager, orderId, owner.payType, code, message);
    }
}
