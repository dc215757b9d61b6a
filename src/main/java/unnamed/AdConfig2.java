/*
 * Plain field holder for the global ad configuration, with nested types for per-source settings,
 * per-type groups and their items, switches, strategy thresholds, parallel counts and pool
 * definitions. It contains no logic: primitive fields read 0 or false, and object fields read
 * null, until they are set.
 */
package unnamed;

import java.util.List;

/** 广告全局配置 (全局配置接口下发, 缓存在 AdCacheStore) */
public class AdConfig2 {
    public String adSourceConfigJson;
    public String userMustang;
    public String projectId;
    public String minPrice;
    public String maxPrice;
    public int uploadRate;
    public List<String> uploadMissPositionList;
    public List<String> closePositionList;
    public List<String> filterEventList;
    public int bidCacheTime;
    public List<AdSourceConfig> sourceList;
    public List<AdGroupConfig> groups;
    public AdConfigSwitches switches;
    /**
     * basePoolConfigs and highPoolConfigs share one item type; each item holds a position type, a
     * pool id and a list of source ids.
     */
    public List<HighEcpmConfigItem> basePoolConfigs;
    public List<HighEcpmConfigItem> highPoolConfigs;
    public String ip;
    public String ksMediaId;
    public int waterfallDropNum;
    /**
     * waterfallParallel and configEntry are two separate fields of the same ConfigEntry type.
     */
    public ConfigEntry waterfallParallel;
    public int bidCacheLimit;
    public AdCacheConfig adCacheConfig;
    public ConfigEntry configEntry;
    public String configId;
    public String configTag;
    public String configSource;
    public int expireMinutes;
    public int rangeSize;
    public int retryCount;
    /**
     * showPercent is a boxed Integer, so unlike the int fields it can be null and must be checked
     * before unboxing, which otherwise throws NullPointerException.
     */
    public Integer showPercent;
    public List<String> whiteList;

    public static class AdSourceConfig {
        public int sourceId;
        public int sourceType;
        public int sourceOrder;
        public int expireTime;
        public int overTime;
        public int count;

        /**
         * create returns a new instance with all six ints at 0; createDefault only calls create,
         * so it yields the same empty config.
         */
        public static AdSourceConfig create() {
            return new AdSourceConfig();
        }

        public static AdSourceConfig createDefault() {
            return create();
        }
    }

    /** 一种广告位类型的各平台限制 */
    public static class AdGroupConfig {
        public String id;
        public List<AdItemConfig> items;
    }

    /** 一个平台的限制: 缓存秒数, 是否限制竞价 */
    public static class AdItemConfig {
        public String id;
        /**
         * ecpm is a boxed Integer and may be null, while cacheable reads false until it is set.
         */
        public Integer ecpm;
        public boolean cacheable;
    }

    public static class AdConfigSwitches {
        public int fillSkipRate;
        public List<String> fillAudienceList;
        public int freqTime;
        public int freqAdIdCeil;
        public double shareEcpm;
        public boolean shareStatus;
        public boolean mergeStatus;
        public boolean firstUnshowRecycleStatus;
        public List<StrategyEntry> strategies;
        public int highPriceCacheTime;
        public boolean highPriceBackendNotify;
        public boolean highPriceUnshowRecycleStatus;
        public boolean bidCacheStatus;
        public List<String> unusedSharePoolPositionList;
        public boolean clientBid;
        /**
         * bidRatio is a boxed Double that may be null, unlike the primitive shareEcpm, which
         * defaults to 0.
         */
        public Double bidRatio;
        public boolean biddingEnabled;
        public boolean featureOn;
        /** 穿山甲服务端竞价带上额外参数 (设备 ip) */
        public boolean bidExtraParam;
        public boolean forcedOn;
        public boolean switchOn;
        public List<String> matchList;
        public int expireMinutes;
        public String eventCategory;
        public String eventAction;
        public String eventLabel;
        public String eventValue;
    }

    /** 未展示的高价广告按广告位类型回收的 ecpm 门槛 */
    public static class StrategyEntry {
        public int sourceId;
        /**
         * Each entry pairs one sourceId with its threshold and sits in the strategies list of the
         * switches.
         */
        public double threshold;
    }

    /** 瀑布流各平台的并行数, 各广告类型的优先级 */
    public static class ConfigEntry {
        /**
         * Five parallel counts and five priorities, all 0 until set.
         */
        public int csjParallelNum;
        public int gdtParallelNum;
        public int baiduParallelNum;
        public int ksParallelNum;
        public int elsePlatformParallelNum;
        public int defaultPriority;
        public int splashPriority;
        public int rewardPriority;
        public int bannerPriority;
        public int feedPriority;
    }

    /** 高价池/打底池: 一种广告位类型和它不参与的广告位 */
    public static class HighEcpmConfigItem {
        public int positionType;
        public String poolId;
        public List<String> sourceIds;
    }

    public static class AdCacheConfig {
        public int monitorSwitch;
    }
}
