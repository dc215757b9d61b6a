/*
 * Lombok @Data generates accessors, equals, hashCode and toString for the fields, and the
 * hand-written methods derive states from them. ecpmLimit is kept as an int with Integer.MAX_VALUE
 * meaning not set. setBidEcpmLimit and getBidEcpmLimit translate between that marker and the
 * configured double, where zero means not set and -1 is reported back. A non-null errorMsg marks a
 * pool position as failed.
 */
package com.yao.guang.adcore.ad.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 广告位配置: 广告位的属性和它的广告源(瀑布流 adConfig, 竞价 bidConfigs)
 */
@Data
public class PositionConfigBean {
    /**
     * These start empty, but setters or deserialization can make them null, which isEmpty allows
     * for.
     */
    private ArrayList<PositionConfigItem> adConfig = new ArrayList<>();
    private ArrayList<PositionConfigItem> bidConfigs = new ArrayList<>();
    private int adPositionType;
    private String adPositionTypeName;
    private String adPosName;
    private String adPoolId;
    private String adPoolName;
    private String audienceId;
    private String crowdId;
    private boolean cacheEmptyAutoPush;
    private boolean cacheNotEmptyAutoBidding;
    private String cpAdPosId;
    private boolean enableCache;
    private boolean enableCacheHighEcpmAdPool;
    private int intervalTime;
    private List<String> limitAdId;
    private List<String> limitPlatform;
    private String limitStg;
    private String moduleId;
    private String moduleName;
    private Boolean muted;
    private String stgId;
    private String stgName;
    private boolean usePreStg;
    private String vAdPosId;
    private String vadPosName;
    private boolean algStrategy;
    private Map<String, Double> predictEcpmMap;
    private String predictId;
    private int fillAdTargetNum;
    /** ecpm 不低于它的广告源计入展示次数上限, 没有配置时不限 */
    private int ecpmLimit = Integer.MAX_VALUE;
    private int showLimit;
    private int autoStrategyType;
    private String autoStrategyId;
    private String ip;
    private int bidStrategyType;
    private boolean configFromCache;
    private boolean localCacheConfig;
    private String useLocalStgReason;
    /** 高价池和打底池里出错的广告位带的原因 */
    public String errorMsg;

    /** 配置下发的 bid_show_target_ecpm 即 ecpmLimit, 0 为未配置 */
    public void setBidEcpmLimit(double bidEcpmLimit) {
        // Zero or less keeps the previous value. A positive value is truncated, so 35.9 becomes
        // 35, and a value at or above Integer.MAX_VALUE casts to the unset marker and later reads
        // back as -1.
        if (bidEcpmLimit > 0) {
            ecpmLimit = (int) bidEcpmLimit;
        }
    }

    /** 未配置时为 -1 */
    public double getBidEcpmLimit() {
        // After setBidEcpmLimit(35.9) this returns 35.0; if never set, it returns -1.
        return ecpmLimit == Integer.MAX_VALUE ? -1 : ecpmLimit;
    }

    public boolean isEmpty() {
        // True only when both source lists are null or empty; a position with only bidding sources
        // is not empty.
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    public boolean isAutoStrategy() {
        // Any non-empty autoStrategyId counts, whatever autoStrategyType holds.
        return !TextUtils.isEmpty(autoStrategyId);
    }

    public boolean isBidStrategy() {
        // Any non-zero type counts, negatives included.
        return bidStrategyType != 0;
    }

    /**
     * 广告位的一个广告源
     */
    @Data
    public static class PositionConfigItem {
        private String adId;
        private String adName;
        private String adPlatform;
        private int adStyle;
        private int adType;
        private String adTypeName;
        private boolean openShare;
        private int priorityS;
        private int property;
        private double revealEcpm;
        private boolean shakeStatus;
        private Double thirdEcpm;
        private boolean useIcon;
        private int weightL;
        private String adProductID;
        private String adPositionID;
        private String vAdPosId;
        private String vadPosName;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;
        private int adPositionType;
        private String adPositionTypeName;
        private int maxShowCount;
        private int ecpmLimit;
        private Boolean muted;
        private String ip;
        private String autoStrategyId;
        private int autoStrategyType;
        private int bidStrategyType;

        public double getEcpmPrice() {
            // An unset third-party ecpm counts as 0.
            return thirdEcpm == null ? 0 : thirdEcpm;
        }

        /** 展示次数按广告位和广告源计数, 没有广告源 id 时不计 */
        public String getRecordShowCountKey() {
            // Position P1 with source 9 gives "P19"; with no position id, the key is just the
            // source id.
            return TextUtils.isEmpty(adId) ? null : (adPositionID == null ? "" : adPositionID) + adId;
        }
    }

    /** 高价池和打底池的广告位: 没有出错原因的可以用 */
    public boolean isSuccess() {
        return errorMsg == null;
    }
}
