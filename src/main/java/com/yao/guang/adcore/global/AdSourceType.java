/*
 * Ad formats as a plain enum with no fields or methods.
 */
package com.yao.guang.adcore.global;

/**
 * 广告的形式
 */
public enum AdSourceType {
    SPLASH, FULL_VIDEO, INTERACTION, BANNER, FEED, REWARD_VIDEO, NOTIFICATION, OTHER, ERROR
}
