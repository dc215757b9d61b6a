package com.syvetor.basis.componentprovider.syh.bean;

/** 应用看到的广告类型 (AdInfo2), 与 SDK 的 AdSourceType 一一对应 */
public enum AInfoAdSourceType {
    SPLASH, FULL_VIDEO, INTERACTION, BANNER, FEED, REWARD_VIDEO, NOTIFICATION, OTHER, ERROR
}
