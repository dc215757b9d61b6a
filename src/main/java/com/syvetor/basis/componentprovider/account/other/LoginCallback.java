package com.syvetor.basis.componentprovider.account.other;

/** Hears the app's sign-in (LoginManager.loginWeixin): which way it started, and its failure. */
public interface LoginCallback {
    enum LOGIN_STYLE {
        WEIXIN
    }

    void onLoginStart(LOGIN_STYLE style);

    void onError();
}
