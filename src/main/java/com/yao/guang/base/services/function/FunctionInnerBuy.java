package com.yao.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.Callback2;
import unnamed.OrderInfo;
import unnamed.PurchaseParams;
import unnamed.ResultCallback6;

/**
 * The SDK's in-app purchase (InnerBuyManager; InnerBuyService registers it as InnerBuyConfig): the user's order on
 * the server, its pay token, the product lists, and a purchase through WeChat pay (type 1) or Alipay (type 2).
 */
public interface FunctionInnerBuy {

    void setUserId(String userId);

    String getUserId();

    void queryOrderInfo(Callback2<OrderInfo> callback);

    void fetchConfigList(Callback2<JSONArray> callback, ResultCallback6 errorCallback);

    void verifyToken(String token, Callback2<String> callback, ResultCallback6 errorCallback);

    void purchase(Activity activity, int payType, PurchaseParams params, Callback2<PurchaseResult> callback, ResultCallback6 errorCallback);

    void purchaseInTopActivity(PurchaseParams params, Callback2<PurchaseResult> callback, ResultCallback6 errorCallback);

    void purchaseByApp(PurchaseParams params, Callback2<PurchaseResult> callback, ResultCallback6 errorCallback);

    void queryRecords(String token, Callback2<JSONArray> callback, ResultCallback6 errorCallback);

    void queryAllRecords(Callback2<JSONArray> callback, ResultCallback6 errorCallback);

    void queryOrderStatus(String token, Callback2<OrderStatus> callback, ResultCallback6 errorCallback);

    /** The kind of the products that a list query asks for. */
    @interface CommodityType {
    }

    /** A purchase that the pay service accepted: its order number. */
    class PurchaseResult {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    /** An order's state as the server answers it. */
    class OrderStatus {
    }
}
