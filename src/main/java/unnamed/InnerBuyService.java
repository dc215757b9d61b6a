package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;

/**
 * 内购服务
 */
public final class InnerBuyService extends BaseAdApplication implements InnerBuyConfig {

    private InnerBuyManager innerService;

    @Override
    public void initApplication(Application application) {
        super.initApplication(application);

        innerService = new InnerBuyManager(application);
    }

    @Override
    public void fetchConfig(Callback2<FunctionInnerBuy.BuyConfig> iCallback) {
        innerService.fetchConfig(iCallback);
    }

    @Override
    public void fetchGoodsList(Callback2<JSONArray> callback, ResultCallback6 iErrorCallback) {
        innerService.fetchGoodsList(callback, iErrorCallback);
    }

    @Override
    public void startPurchase(Activity activity, int channelId, FunctionInnerBuy.Goods goodsBean, Callback2<FunctionInnerBuy.PurchaseResult> callback, ResultCallback6 errorCallback) {
        innerService.startPurchase(activity, channelId, goodsBean, callback, errorCallback);
    }

    @Override
    public void startSubscription(FunctionInnerBuy.Goods goodsBean, Callback2<FunctionInnerBuy.PurchaseResult> callback, ResultCallback6 errorCallback) {
        innerService.startSubscription(goodsBean, callback, errorCallback);
    }

    @Override
    public void checkPurchase(FunctionInnerBuy.Goods channel, Callback2<FunctionInnerBuy.PurchaseResult> callback, ResultCallback6 errorCallback) {
        innerService.checkPurchase(channel, callback, errorCallback);
    }

    @Override
    public void queryOrderStatus(String orderId, Callback2<FunctionInnerBuy.OrderStatus> callback, ResultCallback6 errorCallback) {
        innerService.queryOrderStatus(orderId, callback, errorCallback);
    }

    @Override
    public void fetchCommodities(@FunctionInnerBuy.CommodityType String type, Callback2<JSONArray> callback, ResultCallback6 iErrorCallback) {
        innerService.fetchCommodities(type, callback, iErrorCallback);
    }

    @Override
    public void fetchHistoryList(Callback2<JSONArray> callback
            , ResultCallback6 iErrorCallback) {
        innerService.fetchHistoryList(callback, iErrorCallback);
    }

    @Override
    public void logMessage(String message) {
        innerService.logMessage(message);
    }

    @Override
    public void requestPayToken(String csjAppId, Callback2<String> callback, ResultCallback6 errorCallback) {
        innerService.requestPayToken(csjAppId, callback, errorCallback);
    }

    @Override
    public String getUserId() {
        return innerService.getUserId();
    }
}
