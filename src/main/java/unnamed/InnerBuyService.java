/*
 * Exposes in-app purchase operations as an application-level service: every InnerBuyConfig method
 * forwards its arguments unchanged to one InnerBuyManager. The manager is created in
 * initApplication, so that call must come before any purchase, query or user-id method, or each of
 * them fails on a null field. Nothing is transformed here; callbacks and error callbacks reach the
 * manager as given, so when they fire is decided there.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;

/**
 * 内购服务
 */
public final class InnerBuyService extends BaseAdApplication implements InnerBuyConfig {

    /**
     * The only delegate; null until initApplication runs, and replaced with a new manager if it
     * runs again.
     */
    private InnerBuyManager innerService;

    @Override
    public void initApplication(Application application) {
        // The base class is set up first, so the manager is built only after the base class has
        // initialised with the same application.
        super.initApplication(application);

        innerService = new InnerBuyManager(application);
    }

    @Override
    public void queryOrderInfo(Callback2<OrderInfo> iCallback) {
        innerService.queryOrderInfo(iCallback);
    }

    @Override
    public void fetchConfigList(Callback2<JSONArray> callback, ResultCallback6 iErrorCallback) {
        innerService.fetchConfigList(callback, iErrorCallback);
    }

    @Override
    public void purchase(Activity activity, int channelId, PurchaseParams goodsBean, Callback2<FunctionInnerBuy.PurchaseResult> callback, ResultCallback6 errorCallback) {
        // Passes the caller's activity through; purchaseInTopActivity below takes none and leaves
        // the choice of activity to the manager.
        innerService.purchase(activity, channelId, goodsBean, callback, errorCallback);
    }

    @Override
    public void purchaseInTopActivity(PurchaseParams goodsBean, Callback2<FunctionInnerBuy.PurchaseResult> callback, ResultCallback6 errorCallback) {
        innerService.purchaseInTopActivity(goodsBean, callback, errorCallback);
    }

    @Override
    public void purchaseByApp(PurchaseParams channel, Callback2<FunctionInnerBuy.PurchaseResult> callback, ResultCallback6 errorCallback) {
        innerService.purchaseByApp(channel, callback, errorCallback);
    }

    @Override
    public void queryOrderStatus(String orderId, Callback2<FunctionInnerBuy.OrderStatus> callback, ResultCallback6 errorCallback) {
        innerService.queryOrderStatus(orderId, callback, errorCallback);
    }

    @Override
    public void queryRecords(@FunctionInnerBuy.CommodityType String type, Callback2<JSONArray> callback, ResultCallback6 iErrorCallback) {
        innerService.queryRecords(type, callback, iErrorCallback);
    }

    @Override
    public void queryAllRecords(Callback2<JSONArray> callback
            , ResultCallback6 iErrorCallback) {
        innerService.queryAllRecords(callback, iErrorCallback);
    }

    @Override
    public void setUserId(String message) {
        innerService.setUserId(message);
    }

    @Override
    public void verifyToken(String csjAppId, Callback2<String> callback, ResultCallback6 errorCallback) {
        // The app id is forwarded as given; checking it and calling callback or errorCallback are
        // up to the manager.
        innerService.verifyToken(csjAppId, callback, errorCallback);
    }

    @Override
    public String getUserId() {
        return innerService.getUserId();
    }
}
