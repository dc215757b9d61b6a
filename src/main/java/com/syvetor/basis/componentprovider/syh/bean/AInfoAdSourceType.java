package com.syvetor.basis.componentprovider.syh.bean;

/** The ad type of a shown ad as the app sees it (AdInfo2), one for each of the SDK's AdSourceType values. */
public enum AInfoAdSourceType {
    SPLASH, FULL_VIDEO, INTERACTION, BANNER, FEED, REWARD_VIDEO, NOTIFICATION, OTHER, ERROR
}
