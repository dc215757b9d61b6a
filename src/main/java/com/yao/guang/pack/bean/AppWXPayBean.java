package com.yao.guang.pack.bean;

/** SDK 服务端下发的微信支付订单 (WxPayAuthHandler.pay 转成微信 SDK 的 PayReq) */
public class AppWXPayBean {
    public String appid;
    public String partnerId;
    public String prepayId;
    public String replacePackage;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
