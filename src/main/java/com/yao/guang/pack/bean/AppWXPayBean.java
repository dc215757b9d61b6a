package com.yao.guang.pack.bean;

/** A WeChat pay order as the SDK's server sends it (WxPayAuthHandler.pay reads it into the WeChat SDK's PayReq). */
public class AppWXPayBean {
    public String appid;
    public String partnerId;
    public String prepayId;
    public String replacePackage;
    public String nonceStr;
    public String timestamp;
    public String sign;
}
