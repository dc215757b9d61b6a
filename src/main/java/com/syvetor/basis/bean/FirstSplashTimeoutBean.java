package com.syvetor.basis.bean;

/** One entry of the first splash's timeout config (SplashTimeoutConfig): a user group and its timeout. */
public class FirstSplashTimeoutBean {
    public Integer userGroup;
    public Integer timeout;
}
