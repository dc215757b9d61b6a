/*
 * Contract for the in-app purchase service: callers set a user id, then query orders, product
 * lists and records, or start a payment. Results come back through a Callback2 and failures
 * through a separate ResultCallback6. queryOrderInfo is the only query with no error callback.
 */
package com.yao.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.Callback2;
import unnamed.OrderInfo;
import unnamed.PurchaseParams;
import unnamed.ResultCallback6;

/**
 * SDK 的内购 (InnerBuyManager): 订单, 支付 token, 商品列表, 微信支付 (类型 1) 或支付宝 (类型 2) 购买
 */
public interface FunctionInnerBuy {

    void setUserId(String userId);

    String getUserId();

    void queryOrderInfo(Callback2<OrderInfo> callback);

    void fetchConfigList(Callback2<JSONArray> callback, ResultCallback6 errorCallback);

    void verifyToken(String token, Callback2<String> callback, ResultCallback6 errorCallback);

    /**
     * Only this entry takes an explicit activity and pay type. The other two purchase methods take
     * neither.
     */
    void purchase(Activity activity, int payType, PurchaseParams params, Callback2<PurchaseResult> callback, ResultCallback6 errorCallback);

    void purchaseInTopActivity(PurchaseParams params, Callback2<PurchaseResult> callback, ResultCallback6 errorCallback);

    void purchaseByApp(PurchaseParams params, Callback2<PurchaseResult> callback, ResultCallback6 errorCallback);

    void queryRecords(String token, Callback2<JSONArray> callback, ResultCallback6 errorCallback);

    void queryAllRecords(Callback2<JSONArray> callback, ResultCallback6 errorCallback);

    void queryOrderStatus(String token, Callback2<OrderStatus> callback, ResultCallback6 errorCallback);

    /** 列表查询的商品类型 */
    @interface CommodityType {
    }

    /**
     * Payment outcome, holding the order number.
     */
    class PurchaseResult {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    class OrderStatus {
    }
}
