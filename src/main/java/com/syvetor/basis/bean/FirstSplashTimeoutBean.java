package com.syvetor.basis.bean;

/** One entry of the first splash's timeout config (SplashTimeoutConfig): the user group and its timeout in seconds. */
public class FirstSplashTimeoutBean {
    public Integer userGroup;
    public Integer timeout;
}
