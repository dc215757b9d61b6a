package com.syvetor.basis.bean;

/** 首次开屏超时配置 (SplashTimeoutConfig) 的一项: 用户分组和超时秒数 */
public class FirstSplashTimeoutBean {
    public Integer userGroup;
    public Integer timeout;
}
