/*
 * Lists the ad platforms whose adapter versions are checked. Every constant shares one target
 * code, and the name is that code as decimal text.
 */
package com.yao.guang.adcore.ad.loader;

/**
 * 各广告平台适配模块要求的最低版本 (调试包注册平台时检查)
 */
public enum AdVersion {
    CSJ, GDT, KuaiShou, MOBVISTA, BAIDU, Sigmob, Vloveplay, MUSTANG, CSJMediation, TopOn, Bingomobi, OPPO, VIVO, TANX, ZJ;

    /** 适配模块的版本号从 1 起, 各平台都要求首个版本 */
    public int getTargetCode() {
        return 1;
    }

    public String getTargetName() {
        return String.valueOf(getTargetCode());
    }
}
