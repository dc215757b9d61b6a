/*
 * Plain holder for one platform's credentials. bidType is boxed, so it can be null when unset.
 */
package com.yao.guang.adcore.ad.loader.config;

/**
 * 一个广告平台的应用 id 和密钥
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public Integer bidType;
}
