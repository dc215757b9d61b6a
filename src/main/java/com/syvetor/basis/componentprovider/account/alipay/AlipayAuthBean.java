package com.syvetor.basis.componentprovider.account.alipay;

/** The Alipay user that an Alipay sign-in names (its open id and user id), which LoginApi.loginWithAlipay sends. */
public class AlipayAuthBean {
    public String aliOpenId;
    public String aliUserId;

    public AlipayAuthBean(String aliOpenId, String aliUserId) {
        this.aliOpenId = aliOpenId;
        this.aliUserId = aliUserId;
    }
}
