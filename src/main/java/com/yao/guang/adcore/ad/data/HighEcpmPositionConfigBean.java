/*
 * Groups four position lists: high-price pool positions with their error entries, plus bottom pool
 * positions with their error entries, reusing BottomAdPoolConfig's item types.
 */
package com.yao.guang.adcore.ad.data;

import java.util.List;

/**
 * 高价广告池和打底广告池的配置
 */
public class HighEcpmPositionConfigBean {
    public List<HighEcpmPositionConfigItem> poolConfigs;
    public List<HighEcpmPositionConfigItem> errorPoolConfigs;
    public List<BottomAdPoolConfig.SuccessPositionConfigItem> bottomAdPoolConfigs;
    public List<BottomAdPoolConfig.ErrorPositionConfigItem> errorBottomAdPoolConfigs;

    /**
     * 高价池的一个广告位: 缓存条数和补充间隔
     */
    public static class HighEcpmPositionConfigItem extends PositionConfigBean {
        public int minCacheCount;
        public int stepCount;
        public int minDuration;
        public int maxDuration;
        /**
         * Boxed, so it can be null when not set.
         */
        public Double bidLimitEcpm;
    }
}
