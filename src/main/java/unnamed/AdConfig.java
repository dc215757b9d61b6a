/*
 * Holds the ad SDK's settings as one object, made through the nested Builder. The Builder collects
 * values with chainable with-methods, and build() replaces each value that has a set flag but was
 * never set with the matching static default before calling the long constructor. Many id and key
 * getters do not return their stored field directly. They pass it through resolveValue, which
 * first looks the value up in the shared AdSourceConfigManager map for a named ad source and falls
 * back to the stored field when that lookup yields nothing non-empty. Alias methods expose the
 * same fields under other names, and toBuilder copies the stored values back into a fresh Builder
 * so that a changed copy can be built.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;
import com.yao.guang.base.log.LogConfigE;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;

public class AdConfig {
    /**
     * Equals the value defaultAdType returns, which build() uses when withAdType is never called,
     * so the two numbers stay the same only if both are changed together.
     */
    public static final int DEFAULT_AD_TYPE = 1;
    /**
     * These type numbers match the case labels of the switch in resolveValue, but that switch
     * compares against literal numbers rather than these names, so changing a constant here must
     * be matched by changing its case there.
     */
    public static final int TYPE_APP_KEY = 1;
    public static final int TYPE_APP_SECRET = 2;
    public static final int TYPE_APP_ID = 0;
    // 构造参数之外的应用配置 (SdkConfigProvider) 设置
    private String mediaSecret;
    /**
     * Like mediaSecret, sourceTag and sourceId are not constructor parameters: build() writes them
     * straight onto the new object after the constructor returns. They are read back through
     * getBannerKey and getMediaId.
     */
    private String sourceTag;
    private String sourceId;
    /**
     * Defaults to 1 through defaultAdType when the builder leaves it unset, so a value of 0 can
     * only come from an explicit withAdType(0).
     */
    private int adType;
    private boolean testMode;
    private String adTypeName;
    private String appName;
    private String appDisplayName;
    private String appId;
    private String appSecret;
    private String splashAdId;
    private String adUnitId;
    private String rewardAdId;
    private String feedId;
    private String nativeAdId;
    private String channel;
    private String userId;
    private String channelCode;
    private int versionCode;
    private int buildNumber;
    private String apiHost;
    private String pageSize;
    private SdkCore.Callback2 platform;
    private AdNetworkConfig adNetworkConfig;
    private String cacheKey;
    private String splashKey;
    private String interstitialKey;
    private String videoKey;
    private String rewardKey;
    private String nativeKey;
    private String feedKey;
    private String drawKey;
    private String fullScreenKey;
    private String cpKey;
    /**
     * Unlike most flags, this one defaults to true through defaultAutoPlay when the builder never
     * sets it, so an explicit withAutoPlay(false) is needed to turn it off.
     */
    private boolean autoPlay;
    /**
     * Left unset in the builder, this gets the decoded value from defaultHostUrl. An explicit
     * withHostUrl(null) keeps null, because the set flag takes precedence over the default.
     */
    private String hostUrl;
    /**
     * Returned unchanged by getPlatformName as well, and it falls back to defaultFallbackUrl in
     * the same way hostUrl falls back to its own default.
     */
    private String fallbackUrl;
    /**
     * Stored by reference. The list handed to the builder, this config and any copy made through
     * toBuilder all share one instance, so a change to the list shows in all of them.
     */
    private List<String> whiteList;
    private boolean preloadEnabled;
    private boolean debugEnabled;
    private String nativeId;
    private String region;
    private String packageName;
    private String cacheName;
    private String serverUrl;
    private String appVersion;
    private String interstitialId;
    private boolean offlineEnabled;
    private boolean vipEnabled;
    /**
     * Still read through isLegacyFlag and its alias shouldUseAltHost, and false when the builder
     * never sets it.
     */
    @Deprecated
    private boolean legacyFlag;
    private String channelTag;
    private String mediaKey;
    private String secondaryId;
    private String splashId;
    private String crashKey;
    private boolean silentMode;
    private boolean clickEnabled;
    /**
     * Set to -1 by defaultMaxAdCount when the builder leaves it unset, which differs from the 0
     * that an int field without a set flag would get.
     */
    private int maxAdCount;
    private boolean preloadFlag;
    private boolean cacheFlag;
    private String channelName;
    private boolean fullScreenFlag;
    /**
     * Class objects, not instances, are kept for the loader, the reward handler and the activity.
     * getExtraParams turns activityClass into its canonical name.
     */
    private Class<? extends EventCallback> adLoaderClass;
    private Class<? extends AdCallbackHandler> rewardClass;
    private AdInfoProvider infoProvider;
    private AdEventListener2 eventListener;
    private Class<? extends Activity> activityClass;
    private AdResultLoader adStrategy;
    private String rewardId;
    private String adSlotKey;
    private boolean preferCache;
    /**
     * Null unless withLogConfigs is given an array. Builder.toString prints it through
     * Arrays.deepToString, which also accepts null.
     */
    private LogConfigE[] logConfigs;
    private boolean logFlag;
    /**
     * Defaults to 0, the same as an unset int, yet the builder still tracks a set flag for it.
     */
    private int secondaryCount;
    private List<String> infoList;
    /**
     * Can be set through withTimeoutValue or its alias withTimeout, and is 0 when left unset.
     */
    private int timeoutValue;
    private ParamSigner extraConfig;
    /**
     * Defaults to true when unset. It is one of only two boolean defaults in this class that are
     * true; autoPlay is the other.
     */
    private boolean secondaryFlag;
    private boolean fullScreenBool;
    private boolean signatureFlag;
    /**
     * Never null when the builder leaves it unset, because defaultSourceMap makes a fresh empty
     * HashMap on each build. getSourceList calls get on it directly, so a null passed to
     * withSourceMap would make that call throw NullPointerException.
     */
    private Map<String, List<String>> sourceMap;

    /**
     * Takes each stored value except mediaSecret, sourceTag and sourceId, in a fixed order that
     * Builder.build must match argument for argument. Many neighbouring parameters share a type,
     * so a swapped pair still compiles and silently lands in the wrong field. Values are assigned
     * exactly as given: no defaults, checks or copies are applied here.
     */
    public AdConfig(int adType, boolean testMode, String adTypeName, String appName, String appDisplayName, String appId,
            String appSecret, String splashAdId, String adUnitId, String rewardAdId, String feedId, String nativeAdId,
            String channel, String userId, String channelCode, int versionCode, int buildNumber, String apiHost,
            String pageSize, SdkCore.Callback2 platform, AdNetworkConfig adNetworkConfig, String cacheKey,
            String splashKey, String interstitialKey, String videoKey, String rewardKey, String nativeKey,
            String feedKey, String drawKey, String fullScreenKey, String cpKey, boolean autoPlay, String hostUrl,
            String fallbackUrl, List<String> whiteList, boolean preloadEnabled, boolean debugEnabled, String nativeId,
            String region, String packageName, String cacheName, String serverUrl, String appVersion,
            String interstitialId, boolean offlineEnabled, boolean vipEnabled, boolean legacyFlag, String channelTag,
            String mediaKey, String secondaryId, String splashId, String crashKey, boolean silentMode,
            boolean clickEnabled, int maxAdCount, boolean preloadFlag, boolean cacheFlag, String channelName,
            boolean fullScreenFlag, Class<? extends EventCallback> adLoaderClass,
            Class<? extends AdCallbackHandler> rewardClass, AdInfoProvider infoProvider,
            AdEventListener2 eventListener, Class<? extends Activity> activityClass, AdResultLoader adStrategy,
            String rewardId, String adSlotKey, boolean preferCache, LogConfigE[] logConfigs, boolean logFlag,
            int secondaryCount, List<String> infoList, int timeoutValue, ParamSigner extraConfig,
            boolean secondaryFlag, boolean fullScreenBool, boolean signatureFlag, Map<String, List<String>> sourceMap) {
        this.adType = adType;
        this.testMode = testMode;
        this.adTypeName = adTypeName;
        this.appName = appName;
        this.appDisplayName = appDisplayName;
        this.appId = appId;
        this.appSecret = appSecret;
        this.splashAdId = splashAdId;
        this.adUnitId = adUnitId;
        this.rewardAdId = rewardAdId;
        this.feedId = feedId;
        this.nativeAdId = nativeAdId;
        this.channel = channel;
        this.userId = userId;
        this.channelCode = channelCode;
        this.versionCode = versionCode;
        this.buildNumber = buildNumber;
        this.apiHost = apiHost;
        this.pageSize = pageSize;
        this.platform = platform;
        this.adNetworkConfig = adNetworkConfig;
        this.cacheKey = cacheKey;
        this.splashKey = splashKey;
        this.interstitialKey = interstitialKey;
        this.videoKey = videoKey;
        this.rewardKey = rewardKey;
        this.nativeKey = nativeKey;
        this.feedKey = feedKey;
        this.drawKey = drawKey;
        this.fullScreenKey = fullScreenKey;
        this.cpKey = cpKey;
        this.autoPlay = autoPlay;
        this.hostUrl = hostUrl;
        this.fallbackUrl = fallbackUrl;
        this.whiteList = whiteList;
        this.preloadEnabled = preloadEnabled;
        this.debugEnabled = debugEnabled;
        this.nativeId = nativeId;
        this.region = region;
        this.packageName = packageName;
        this.cacheName = cacheName;
        this.serverUrl = serverUrl;
        this.appVersion = appVersion;
        this.interstitialId = interstitialId;
        this.offlineEnabled = offlineEnabled;
        this.vipEnabled = vipEnabled;
        this.legacyFlag = legacyFlag;
        this.channelTag = channelTag;
        this.mediaKey = mediaKey;
        this.secondaryId = secondaryId;
        this.splashId = splashId;
        this.crashKey = crashKey;
        this.silentMode = silentMode;
        this.clickEnabled = clickEnabled;
        this.maxAdCount = maxAdCount;
        this.preloadFlag = preloadFlag;
        this.cacheFlag = cacheFlag;
        this.channelName = channelName;
        this.fullScreenFlag = fullScreenFlag;
        this.adLoaderClass = adLoaderClass;
        this.rewardClass = rewardClass;
        this.infoProvider = infoProvider;
        this.eventListener = eventListener;
        this.activityClass = activityClass;
        this.adStrategy = adStrategy;
        this.rewardId = rewardId;
        this.adSlotKey = adSlotKey;
        this.preferCache = preferCache;
        this.logConfigs = logConfigs;
        this.logFlag = logFlag;
        this.secondaryCount = secondaryCount;
        this.infoList = infoList;
        this.timeoutValue = timeoutValue;
        this.extraConfig = extraConfig;
        this.secondaryFlag = secondaryFlag;
        this.fullScreenBool = fullScreenBool;
        this.signatureFlag = signatureFlag;
        this.sourceMap = sourceMap;
    }

    /**
     * Each public static getDefault method forwards to a private default method further down.
     * Builder.build calls these for the fields whose set flag is still false.
     */
    public static boolean getDefaultSignatureFlag() {
        return defaultSignatureFlag();
    }

    public static boolean getDefaultFullScreenBool() {
        return defaultFullScreenBool();
    }

    /**
     * Creates a new map on each call, so configs built without withSourceMap never share one map
     * with each other.
     */
    private static Map<String, List<String>> defaultSourceMap() {
        return new HashMap<>();
    }

    public static boolean getDefaultClickEnabled() {
        return defaultClickEnabled();
    }

    public static boolean getDefaultCacheFlag() {
        return defaultCacheFlag();
    }

    public static boolean getDefaultSecondaryFlag() {
        return defaultSecondaryFlag();
    }

    public static boolean getDefaultPreloadFlag() {
        return defaultPreloadFlag();
    }

    public static LogConfigE[] getDefaultLogConfigs() {
        return defaultLogConfigs();
    }

    /**
     * Decoded again on every call; the result is not cached anywhere in this class.
     */
    public static String getDefaultHostUrl() {
        return defaultHostUrl();
    }

    /**
     * Looks up the id of the given type (0 app id, 1 app key, 2 app secret) for an ad source in the
     * shared ad source configuration; falls back to the configured value when none is found.
     */
    private String resolveValue(String id, String adType, int emptyCheckType) {
        // A type of -1 skips the shared lookup and both log calls, and returns the stored id
        // exactly as given.
        if (emptyCheckType == -1) {
            return id;
        }
        // Read fresh on every call and never cached, so a getter can return a different value
        // after the shared configuration changes.
        Map<String, AdSourceIDConfig> allConfigs = AdSourceConfigManager.getInstance().getAllConfigs();
        // The source name is upper-cased before the lookup, so entries in the shared map can only
        // be found under upper-case names.
        String key = adType.toUpperCase();
        // The check is containsKey followed by get, and the null test below covers an entry that
        // is present but maps to null.
        if (allConfigs.containsKey(key)) {
            AdSourceIDConfig config = allConfigs.get(key);
            String value = null;
            if (config != null) {
                // A type other than 0, 1 or 2 matches no case and leaves value null, so it is
                // treated as missing and the method falls through to the stored id.
                switch (emptyCheckType) {
                    case 0:
                        value = config.appId;
                        break;
                    case 1:
                        value = config.appKey;
                        break;
                    case 2:
                        value = config.appSecret;
                        break;
                }
                // TextUtils.isEmpty counts both null and empty as missing. Example: getDrawKey
                // with a stored drawKey of "k1" and a shared entry whose appKey is "k2" returns
                // "k2"; if that appKey were "" or null, it would log and return "k1" instead.
                if (!TextUtils.isEmpty(value)) {
                    // app secrets are not written to the log
                    LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + adType
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + (emptyCheckType == 2 ? "***" : value));
                    // The shared value replaces the stored id only on this path, that is, only
                    // when it is non-empty.
                    return value;
                }
            }
        }
        // Reached when the source name is absent, its entry is null, or the chosen field is empty.
        // The stored id is logged, masked for type 2, and returned even when it is itself null or
        // empty.
        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adType
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + (emptyCheckType == 2 ? "***" : id));
        return id;
    }

    public static boolean getDefaultLegacyFlag() {
        return defaultLegacyFlag();
    }

    public static int getDefaultTimeoutValue() {
        return defaultTimeoutValue();
    }

    public static int getDefaultAdType() {
        return defaultAdType();
    }

    public static boolean getDefaultFullScreenFlag() {
        return defaultFullScreenFlag();
    }

    public static boolean getDefaultAutoPlay() {
        return defaultAutoPlay();
    }

    private static String defaultFallbackUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    private static String defaultHostUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns a raw Map. build() assigns it to a raw Map before handing it to the constructor's
     * typed parameter, which works only through an unchecked conversion.
     */
    public static Map getDefaultSourceMap() {
        return defaultSourceMap();
    }

    /**
     * Gives a builder with every field at its Java default and every set flag false, so build() on
     * it straight away yields only defaults and nulls.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static boolean getDefaultVipEnabled() {
        return defaultVipEnabled();
    }

    public static String getDefaultFallbackUrl() {
        return defaultFallbackUrl();
    }

    public static int getDefaultMaxAdCount() {
        return defaultMaxAdCount();
    }

    public static boolean getDefaultPreferCache() {
        return defaultPreferCache();
    }

    public static int getDefaultSecondaryCount() {
        return defaultSecondaryCount();
    }

    /**
     * Deprecated accessor for legacyFlag; shouldUseAltHost forwards here, so both report the same
     * value.
     */
    @Deprecated
    public boolean isLegacyFlag() {
        return this.legacyFlag;
    }

    public String getChannelName() {
        return this.channelName;
    }

    /**
     * Setters like this one let a built config change after build(). A builder created earlier by
     * toBuilder does not see the change, while a later toBuilder copies it.
     */
    public void setEventListener(AdEventListener2 eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Resolved with type 1, so the shared entry's app key, not its app id, replaces the stored
     * drawKey when it is non-empty.
     */
    public String getDrawKey() {
        return resolveValue(this.drawKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }

    public Class<? extends Activity> getActivityClass() {
        return this.activityClass;
    }

    /** SDK 上报每日打开次数和时长的页面 (AppUsageTimer), EventReporter4 也随状态发送它 */
    public String getExtraParams() {
        // Null when no activity class was set. Class.getCanonicalName itself also returns null for
        // local or anonymous classes, so callers must handle null in both cases.
        return this.activityClass != null ? this.activityClass.getCanonicalName() : null;
    }

    public String getAdTypeName() {
        return this.adTypeName;
    }

    /**
     * Resolved with type 0, so a non-empty app id in the shared entry is returned in place of the
     * stored display name.
     */
    public String getAppDisplayName() {
        return resolveValue(this.appDisplayName, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * getFeedId returns the field raw, without any shared lookup, so the value set here comes back
     * exactly as given.
     */
    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public boolean isCacheFlag() {
        return this.cacheFlag;
    }

    public boolean isVipEnabled() {
        return this.vipEnabled;
    }

    public List<String> getInfoList() {
        return this.infoList;
    }

    public void setFullScreenBool(boolean fullScreenBool) {
        this.fullScreenBool = fullScreenBool;
    }

    /**
     * Type 0 lookup: the shared entry's app id wins over the stored feedKey when it is non-empty.
     */
    public String getFeedKey() {
        return resolveValue(this.feedKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public LogConfigE[] getLogConfigs() {
        return this.logConfigs;
    }

    public String getChannel() {
        return this.channel;
    }

    /**
     * Type 1 lookup: the shared entry's app key wins over the stored splashKey when it is
     * non-empty.
     */
    public String getSplashKey() {
        return resolveValue(this.splashKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }

    /**
     * Read from SdkCore rather than from this object, so every config reports the same version.
     */
    public String getSdkVersion() {
        return SdkCore.getSdkVersion();
    }

    /**
     * Type 0 lookup: the shared app id wins over the stored videoKey when it is non-empty.
     */
    public String getVideoKey() {
        return resolveValue(this.videoKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public Class<? extends EventCallback> getAdLoaderClass() {
        return this.adLoaderClass;
    }

    public String getApiHost() {
        return this.apiHost;
    }

    // SDK 的请求读取本配置的值时用的名字
    public boolean shouldUseAltHost() {
        return isLegacyFlag();
    }

    /**
     * Forwards to preloadFlag, not to preloadEnabled, which is a separate field with its own
     * builder method and no set flag.
     */
    public boolean isRefreshEnabled() {
        return isPreloadFlag();
    }

    /**
     * Forwards to preferCache, which is false unless withPreferCache(true) was called.
     */
    public boolean isSkipInitDelay() {
        return isPreferCache();
    }

    /** 是否跟踪广告推广的应用的安装 (PendingAppManager): 配置的日志开关 */
    public boolean isLogEnabled() {
        // Forwards to logFlag, which has no set flag and is therefore false unless
        // withLogFlag(true) was called.
        return isLogFlag();
    }

    // AdSourceManager 注册的各广告平台 id, 由应用配置 (SdkConfigProvider) 设置
    public String getPlatformName() {
        // Returns fallbackUrl unchanged, so the default from defaultFallbackUrl also applies here
        // when the builder never set it.
        return getFallbackUrl();
    }

    public String getSignature() {
        // Returns mediaSecret raw. It never passes through resolveValue, so the shared
        // configuration cannot replace it.
        return this.mediaSecret;
    }

    /**
     * Returns sourceTag raw; like mediaSecret, it is assigned by build() after construction rather
     * than passed to the constructor.
     */
    public String getBannerKey() {
        return this.sourceTag;
    }

    /**
     * Returns sourceId raw, copied over by toBuilder through withSourceId.
     */
    public String getMediaId() {
        return this.sourceId;
    }

    /** 数盟设备 id SDK 启动用的 key: 渠道标签 */
    public String getChannelOrDefault() {
        // For a null or empty channel tag this gets the decoded default that
        // getChannelTagOrDefault supplies, so it does not return null because of an unset tag.
        return getChannelTagOrDefault();
    }

    /** 同 SDK 模块 (SdkBridge.isAdEnabled): 是否暂不上报设备 id 和统计事件 */
    public boolean isAdEnabled() {
        // The inverse of the SDK privacy state: true while SdkCore.isPrivacyAccepted returns
        // false, and false once it returns true. No field of this object is involved.
        return !SdkCore.isPrivacyAccepted();
    }

    // 应用配置不带的设置: 应用自己请求隐私同意, 不限重试次数
    public boolean isPrivacyRequired() {
        return false;
    }

    public int getRetryLimit() {
        return 0;
    }

    /** SDK 服务的应用组的包名: 本应用的包名 */
    public String getSupportGroupPackages() {
        // Taken from the running Application each time, ignoring both the packageName field and
        // the resolved value of getPackageName.
        return SdkCore.getApplication().getPackageName();
    }

    public String getCacheName() {
        // Type 0 lookup: the shared app id wins over the stored cacheName when it is non-empty.
        return resolveValue(this.cacheName, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public String getAppName() {
        // Type 0 lookup: the shared app id wins over the stored appName when it is non-empty.
        // getVersionName returns this same result.
        return resolveValue(this.appName, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /** 百度的 app sid (AdSdkInitializer2 用它初始化百度 SDK, 百度的加载器每次请求时设置) */
    public String getLoginTime() {
        // Goes through getInterstitialId, so it gets the resolved value, with a non-empty shared
        // app id preferred. getAppSid returns exactly the same.
        return getInterstitialId();
    }

    public String getAppSid() {
        return getInterstitialId();
    }

    /** 加载器是否 toast 广告平台的错误 (调试用) */
    public boolean isDebugMode() {
        return isDebugEnabled();
    }

    /**
     * showDialog and isShowToast are further names for debugEnabled, so one builder call switches
     * all four methods together.
     */
    public boolean showDialog() {
        return isDebugEnabled();
    }

    public boolean isShowToast() {
        return isDebugEnabled();
    }

    /** 初始化各广告平台 SDK 时给的应用名 */
    public String getVersionName() {
        // Returns getAppName, so the shared entry's app id wins over the stored appName whenever
        // it is non-empty.
        return getAppName();
    }

    public String getFallbackUrl() {
        return this.fallbackUrl;
    }

    public boolean isFullScreenFlag() {
        return this.fullScreenFlag;
    }

    public boolean isSignatureFlag() {
        return this.signatureFlag;
    }

    /**
     * Returns -1 when the builder never set the count, and otherwise the value given, including 0.
     */
    public int getMaxAdCount() {
        return this.maxAdCount;
    }

    public String getRewardAdId() {
        return this.rewardAdId;
    }

    public AdInfoProvider getInfoProvider() {
        return this.infoProvider;
    }

    public ParamSigner getExtraConfig() {
        return this.extraConfig;
    }

    public int getSecondaryCount() {
        return this.secondaryCount;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    /**
     * Returns null for a key with no entry; with the default empty map, that is the case for every
     * key.
     */
    public List<String> getSourceList(String key) {
        return this.sourceMap.get(key);
    }

    public String getRegion() {
        return this.region;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public boolean isSecondaryFlag() {
        return this.secondaryFlag;
    }

    public SdkCore.Callback2 getPlatform() {
        return this.platform;
    }

    /**
     * Type 0 lookup: a non-empty app id in the shared entry replaces the stored appId on every
     * call.
     */
    public String getAppId() {
        return resolveValue(this.appId, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public boolean isOfflineEnabled() {
        return this.offlineEnabled;
    }

    /**
     * Passes the stored values through the with-methods, which also set each set flag, so build()
     * on the result keeps the current values instead of applying defaults again. For example, a
     * config built with autoPlay unset rebuilds with true, and one whose hostUrl is null stays
     * null. Raw stored fields are copied, not resolveValue results, and lists, maps and arrays are
     * shared by reference.
     */
    public Builder toBuilder() {
        return new Builder().withAdType(this.adType).withTestMode(this.testMode).withAdTypeName(this.adTypeName)
                .withAppName(this.appName).withAppDisplayName(this.appDisplayName).withAppId(this.appId)
                .withAppSecret(this.appSecret).withSplashAdId(this.splashAdId).withAdUnitId(this.adUnitId)
                .withRewardAdId(this.rewardAdId).withFeedId(this.feedId).withNativeAdId(this.nativeAdId)
                .withChannel(this.channel).withUserId(this.userId).withChannelCode(this.channelCode)
                .withVersionCode(this.versionCode).withBuildNumber(this.buildNumber).withApiHost(this.apiHost)
                .withPageSize(this.pageSize).withPlatform(this.platform).withAdNetworkConfig(this.adNetworkConfig)
                .withCacheKey(this.cacheKey).withSplashKey(this.splashKey).withInterstitialKey(this.interstitialKey)
                .withVideoKey(this.videoKey).withRewardKey(this.rewardKey).withNativeKey(this.nativeKey)
                .withFeedKey(this.feedKey).withDrawKey(this.drawKey).withFullScreenKey(this.fullScreenKey)
                .withCpKey(this.cpKey).withAutoPlay(this.autoPlay).withHostUrl(this.hostUrl)
                .withFallbackUrl(this.fallbackUrl).withWhiteList(this.whiteList)
                .withPreloadEnabled(this.preloadEnabled).withDebugEnabled(this.debugEnabled)
                .withNativeId(this.nativeId).withRegion(this.region).withPackageName(this.packageName)
                .withCacheName(this.cacheName).withServerUrl(this.serverUrl).withAppVersion(this.appVersion)
                .withInterstitialId(this.interstitialId).withOfflineEnabled(this.offlineEnabled)
                .withVipEnabled(this.vipEnabled).withLegacyFlag(this.legacyFlag).withChannelTag(this.channelTag)
                .withMediaKey(this.mediaKey).withSecondaryId(this.secondaryId).withSplashId(this.splashId)
                .withCrashKey(this.crashKey).withSilentMode(this.silentMode).withClickEnabled(this.clickEnabled)
                .withMaxAdCount(this.maxAdCount).withPreloadFlag(this.preloadFlag).withCacheFlag(this.cacheFlag)
                .withChannelName(this.channelName).withFullScreenFlag(this.fullScreenFlag)
                .withAdLoaderClass(this.adLoaderClass).withRewardClass(this.rewardClass)
                .withInfoProvider(this.infoProvider).withEventListener(this.eventListener)
                .withActivityClass(this.activityClass).withAdStrategy(this.adStrategy).withRewardId(this.rewardId)
                .withAdSlotKey(this.adSlotKey).withPreferCache(this.preferCache).withLogConfigs(this.logConfigs)
                .withLogFlag(this.logFlag).withSecondaryCount(this.secondaryCount).withInfoList(this.infoList)
                .withTimeoutValue(this.timeoutValue).withExtraConfig(this.extraConfig)
                .withSecondaryFlag(this.secondaryFlag).withFullScreenBool(this.fullScreenBool)
                .withSignatureFlag(this.signatureFlag).withSourceMap(this.sourceMap).withMediaSecret(this.mediaSecret)
                .withSourceTag(this.sourceTag).withSourceId(this.sourceId);
    }

    public String getHostUrl() {
        return this.hostUrl;
    }

    /**
     * Type 1 lookup: the shared entry's app key wins over the stored rewardKey when it is
     * non-empty.
     */
    public String getRewardKey() {
        return resolveValue(this.rewardKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }

    public String getSplashAdId() {
        return this.splashAdId;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Type 0 lookup: the shared app id wins over the stored interstitialKey when it is non-empty.
     */
    public String getInterstitialKey() {
        return resolveValue(this.interstitialKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public String getNativeAdId() {
        return this.nativeAdId;
    }

    public String getAdUnitId() {
        return this.adUnitId;
    }

    /**
     * Type 1 lookup: the shared entry's app key wins over the stored crashKey when it is
     * non-empty.
     */
    public String getCrashKey() {
        return resolveValue(this.crashKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    /**
     * Type 1 lookup: the shared entry's app key wins over the stored cpKey when it is non-empty.
     */
    public String getCpKey() {
        return resolveValue(this.cpKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }

    public String getFeedId() {
        return this.feedId;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    /**
     * Type 0 lookup, also reached through getLoginTime and getAppSid, so all three return the same
     * resolved value.
     */
    public String getInterstitialId() {
        return resolveValue(this.interstitialId, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * Type 0 lookup: the shared app id wins over the stored appVersion when it is non-empty.
     */
    public String getAppVersion() {
        return resolveValue(this.appVersion, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public String getAdSlotKey() {
        return this.adSlotKey;
    }

    public AdResultLoader getAdStrategy() {
        return this.adStrategy;
    }

    public int getAdType() {
        return this.adType;
    }

    public boolean isPreloadEnabled() {
        return this.preloadEnabled;
    }

    public String getRewardId() {
        return this.rewardId;
    }

    public AdEventListener2 getEventListener() {
        return this.eventListener;
    }

    public String getMediaKey() {
        return this.mediaKey;
    }

    /**
     * TextUtils.isEmpty treats null and empty alike, so both get the decoded default, while any
     * other tag is returned unchanged.
     */
    public String getChannelTagOrDefault() {
        return TextUtils.isEmpty(this.channelTag)
                ? StringDecoder.decode(new byte[]{}, new byte[]{}) : this.channelTag;
    }

    public boolean isLogFlag() {
        return this.logFlag;
    }

    public String getSecondaryId() {
        return this.secondaryId;
    }

    public String getNativeId() {
        return this.nativeId;
    }

    public boolean isFullScreenBool() {
        return this.fullScreenBool;
    }

    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    /**
     * Type 0 lookup, independent of getSupportGroupPackages, which reads the running application's
     * package name instead.
     */
    public String getPackageName() {
        return resolveValue(this.packageName, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public boolean isClickEnabled() {
        return this.clickEnabled;
    }

    public String getAppSecret() {
        return resolveValue(this.appSecret, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    /**
     * Type 0 lookup: the shared app id wins over the stored fullScreenKey when it is non-empty.
     */
    public String getFullScreenKey() {
        return resolveValue(this.fullScreenKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public boolean isPreloadFlag() {
        return this.preloadFlag;
    }

    public Class<? extends AdCallbackHandler> getRewardClass() {
        return this.rewardClass;
    }

    /**
     * Type 0 lookup: the shared app id wins over the stored cacheKey when it is non-empty.
     */
    public String getCacheKey() {
        return resolveValue(this.cacheKey, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public AdNetworkConfig getAdNetworkConfig() {
        return this.adNetworkConfig;
    }

    /**
     * Unlike the other ad keys, nativeKey is returned raw, without any lookup in the shared
     * configuration.
     */
    public String getNativeKey() {
        return this.nativeKey;
    }

    public boolean isSilentMode() {
        return this.silentMode;
    }

    /**
     * Changes only this instance; a builder obtained earlier through toBuilder keeps the old
     * value.
     */
    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    /**
     * Type 0 lookup: the shared app id wins over the stored splashId when it is non-empty.
     */
    public String getSplashId() {
        return resolveValue(this.splashId, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public Map<String, List<String>> getSourceMap() {
        return this.sourceMap;
    }

    public List<String> getWhiteList() {
        return this.whiteList;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public int getBuildNumber() {
        return this.buildNumber;
    }

    /**
     * getNativeAdId returns the field raw, so the value set here is read back unchanged.
     */
    public void setNativeAdId(String nativeAdId) {
        this.nativeAdId = nativeAdId;
    }

    public int getTimeoutValue() {
        return this.timeoutValue;
    }

    public boolean isPreferCache() {
        return this.preferCache;
    }

    /**
     * The private default methods hold the fallback values used by build(): false for most flags,
     * true for autoPlay and secondaryFlag, 0 or -1 for the counters, 1 for adType and null for
     * logConfigs.
     */
    private static boolean defaultClickEnabled() {
        return false;
    }

    private static boolean defaultVipEnabled() {
        return false;
    }

    private static LogConfigE[] defaultLogConfigs() {
        return null;
    }

    private static int defaultSecondaryCount() {
        return 0;
    }

    private static boolean defaultFullScreenBool() {
        return false;
    }

    /**
     * The only negative default here, so an unset maxAdCount reads as -1, while withMaxAdCount(0)
     * reads as 0.
     */
    private static int defaultMaxAdCount() {
        return -1;
    }

    private static boolean defaultPreloadFlag() {
        return false;
    }

    private static boolean defaultCacheFlag() {
        return false;
    }

    private static boolean defaultFullScreenFlag() {
        return false;
    }

    private static boolean defaultPreferCache() {
        return false;
    }

    private static boolean defaultLegacyFlag() {
        return false;
    }

    /**
     * Same number as DEFAULT_AD_TYPE.
     */
    private static int defaultAdType() {
        return 1;
    }

    private static int defaultTimeoutValue() {
        return 0;
    }

    /**
     * True, so a config built without withAutoPlay has autoPlay on.
     */
    private static boolean defaultAutoPlay() {
        return true;
    }

    /**
     * True, so a config built without withSecondaryFlag has secondaryFlag on.
     */
    private static boolean defaultSecondaryFlag() {
        return true;
    }

    private static boolean defaultSignatureFlag() {
        return false;
    }

    /**
     * Collects values through with-methods that each return this for chaining. Most primitives,
     * plus hostUrl, fallbackUrl, logConfigs and sourceMap, carry a companion set flag so build()
     * can tell "never set" from a value equal to the Java default. Fields without a flag keep the
     * Java default: false, 0 or null.
     */
    public static class Builder {
        private int adType;
        /**
         * Set flags start false, and only their own with-method makes them true. Nothing resets
         * them, so a builder reused after build() keeps them.
         */
        private boolean adTypeSet;
        private boolean testMode;
        private String adTypeName;
        private String appName;
        private String appDisplayName;
        private String appId;
        private String appSecret;
        private String splashAdId;
        private String adUnitId;
        private String rewardAdId;
        private String feedId;
        private String nativeAdId;
        private String channel;
        private String userId;
        private String channelCode;
        private int versionCode;
        private int buildNumber;
        private String apiHost;
        private String pageSize;
        private SdkCore.Callback2 platform;
        /**
         * These three exist only in the builder until build() writes them onto the finished object
         * after the constructor returns.
         */
        private String mediaSecret;
        private String sourceTag;
        private String sourceId;
        private AdNetworkConfig adNetworkConfig;
        private String cacheKey;
        private String splashKey;
        private String interstitialKey;
        private String videoKey;
        private String rewardKey;
        private String nativeKey;
        private String feedKey;
        private String drawKey;
        private String fullScreenKey;
        private String cpKey;
        private boolean autoPlay;
        private boolean autoPlaySet;
        private String hostUrl;
        private boolean hostUrlSet;
        private String fallbackUrl;
        private boolean fallbackUrlSet;
        private List<String> whiteList;
        private boolean preloadEnabled;
        private boolean debugEnabled;
        private String nativeId;
        private String region;
        private String packageName;
        private String cacheName;
        private String serverUrl;
        private String appVersion;
        private String interstitialId;
        private boolean offlineEnabled;
        private boolean vipEnabled;
        private boolean vipEnabledSet;
        private boolean legacyFlag;
        private boolean legacyFlagSet;
        private String channelTag;
        private String mediaKey;
        private String secondaryId;
        private String splashId;
        private String crashKey;
        private boolean silentMode;
        private boolean clickEnabled;
        private boolean clickEnabledSet;
        private int maxAdCount;
        private boolean maxAdCountSet;
        private boolean preloadFlag;
        private boolean preloadFlagSet;
        private boolean cacheFlag;
        private boolean cacheFlagSet;
        private String channelName;
        private boolean fullScreenFlag;
        private boolean fullScreenFlagSet;
        private Class<? extends EventCallback> adLoaderClass;
        private Class<? extends AdCallbackHandler> rewardClass;
        private AdInfoProvider infoProvider;
        private AdEventListener2 eventListener;
        private Class<? extends Activity> activityClass;
        private AdResultLoader adStrategy;
        private String rewardId;
        private String adSlotKey;
        private boolean preferCache;
        private boolean preferCacheSet;
        private LogConfigE[] logConfigs;
        private boolean logConfigsSet;
        private boolean logFlag;
        private int secondaryCount;
        private boolean secondaryCountSet;
        private List<String> infoList;
        private int timeoutValue;
        private boolean timeoutValueSet;
        private ParamSigner extraConfig;
        private boolean secondaryFlag;
        private boolean secondaryFlagSet;
        private boolean fullScreenBool;
        private boolean fullScreenBoolSet;
        private boolean signatureFlag;
        private boolean signatureFlagSet;
        private Map<String, List<String>> sourceMap;
        private boolean sourceMapSet;

        /**
         * Marks adType as set, so withAdType(0) yields 0 instead of the default 1.
         */
        public Builder withAdType(int adType) {
            this.adType = adType;
            this.adTypeSet = true;
            return this;
        }

        public Builder withTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Builder withAdTypeName(String adTypeName) {
            this.adTypeName = adTypeName;
            return this;
        }

        public Builder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder withAppDisplayName(String appDisplayName) {
            this.appDisplayName = appDisplayName;
            return this;
        }

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder withSplashAdId(String splashAdId) {
            this.splashAdId = splashAdId;
            return this;
        }

        public Builder withAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder withRewardAdId(String rewardAdId) {
            this.rewardAdId = rewardAdId;
            return this;
        }

        public Builder withFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder withNativeAdId(String nativeAdId) {
            this.nativeAdId = nativeAdId;
            return this;
        }

        public Builder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public Builder withVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder withBuildNumber(int buildNumber) {
            this.buildNumber = buildNumber;
            return this;
        }

        public Builder withApiHost(String apiHost) {
            this.apiHost = apiHost;
            return this;
        }

        public Builder withPageSize(String pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder withPlatform(SdkCore.Callback2 platform) {
            this.platform = platform;
            return this;
        }

        public Builder withAdNetworkConfig(AdNetworkConfig adNetworkConfig) {
            this.adNetworkConfig = adNetworkConfig;
            return this;
        }

        public Builder withCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            return this;
        }

        public Builder withSplashKey(String splashKey) {
            this.splashKey = splashKey;
            return this;
        }

        public Builder withInterstitialKey(String interstitialKey) {
            this.interstitialKey = interstitialKey;
            return this;
        }

        public Builder withVideoKey(String videoKey) {
            this.videoKey = videoKey;
            return this;
        }

        public Builder withRewardKey(String rewardKey) {
            this.rewardKey = rewardKey;
            return this;
        }

        public Builder withNativeKey(String nativeKey) {
            this.nativeKey = nativeKey;
            return this;
        }

        public Builder withFeedKey(String feedKey) {
            this.feedKey = feedKey;
            return this;
        }

        public Builder withDrawKey(String drawKey) {
            this.drawKey = drawKey;
            return this;
        }

        public Builder withFullScreenKey(String fullScreenKey) {
            this.fullScreenKey = fullScreenKey;
            return this;
        }

        public Builder withCpKey(String cpKey) {
            this.cpKey = cpKey;
            return this;
        }

        /**
         * Marks autoPlay as set, which is the only way to end up with false, since the default is
         * true.
         */
        public Builder withAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
            this.autoPlaySet = true;
            return this;
        }

        /**
         * Even null counts as set, so withHostUrl(null) overrides the decoded default with null.
         */
        public Builder withHostUrl(String hostUrl) {
            this.hostUrl = hostUrl;
            this.hostUrlSet = true;
            return this;
        }

        /**
         * Same rule as withHostUrl: any argument, null included, replaces the default from
         * defaultFallbackUrl.
         */
        public Builder withFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
            this.fallbackUrlSet = true;
            return this;
        }

        public Builder withWhiteList(List<String> whiteList) {
            this.whiteList = whiteList;
            return this;
        }

        public Builder withPreloadEnabled(boolean preloadEnabled) {
            this.preloadEnabled = preloadEnabled;
            return this;
        }

        public Builder withDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder withNativeId(String nativeId) {
            this.nativeId = nativeId;
            return this;
        }

        public Builder withRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder withCacheName(String cacheName) {
            this.cacheName = cacheName;
            return this;
        }

        public Builder withServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder withAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder withInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
            return this;
        }

        public Builder withOfflineEnabled(boolean offlineEnabled) {
            this.offlineEnabled = offlineEnabled;
            return this;
        }

        /**
         * Sets the flag as well, though with a default of false an explicit false gives the same
         * result as leaving it unset.
         */
        public Builder withVipEnabled(boolean vipEnabled) {
            this.vipEnabled = vipEnabled;
            this.vipEnabledSet = true;
            return this;
        }

        @Deprecated
        public Builder withLegacyFlag(boolean legacyFlag) {
            this.legacyFlag = legacyFlag;
            this.legacyFlagSet = true;
            return this;
        }

        public Builder withChannelTag(String channelTag) {
            this.channelTag = channelTag;
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            this.mediaKey = mediaKey;
            return this;
        }

        public Builder withSecondaryId(String secondaryId) {
            this.secondaryId = secondaryId;
            return this;
        }

        public Builder withSplashId(String splashId) {
            this.splashId = splashId;
            return this;
        }

        public Builder withCrashKey(String crashKey) {
            this.crashKey = crashKey;
            return this;
        }

        public Builder withSilentMode(boolean silentMode) {
            this.silentMode = silentMode;
            return this;
        }

        public Builder withClickEnabled(boolean clickEnabled) {
            this.clickEnabled = clickEnabled;
            this.clickEnabledSet = true;
            return this;
        }

        /**
         * withMaxAdCount(0) gives 0; only leaving the count unset gives -1.
         */
        public Builder withMaxAdCount(int maxAdCount) {
            this.maxAdCount = maxAdCount;
            this.maxAdCountSet = true;
            return this;
        }

        public Builder withPreloadFlag(boolean preloadFlag) {
            this.preloadFlag = preloadFlag;
            this.preloadFlagSet = true;
            return this;
        }

        public Builder withCacheFlag(boolean cacheFlag) {
            this.cacheFlag = cacheFlag;
            this.cacheFlagSet = true;
            return this;
        }

        public Builder withChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder withFullScreenFlag(boolean fullScreenFlag) {
            this.fullScreenFlag = fullScreenFlag;
            this.fullScreenFlagSet = true;
            return this;
        }

        public Builder withAdLoaderClass(Class<? extends EventCallback> adLoaderClass) {
            this.adLoaderClass = adLoaderClass;
            return this;
        }

        public Builder withRewardClass(Class<? extends AdCallbackHandler> rewardClass) {
            this.rewardClass = rewardClass;
            return this;
        }

        public Builder withInfoProvider(AdInfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        public Builder withEventListener(AdEventListener2 eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public Builder withActivityClass(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public Builder withAdStrategy(AdResultLoader adStrategy) {
            this.adStrategy = adStrategy;
            return this;
        }

        public Builder withRewardId(String rewardId) {
            this.rewardId = rewardId;
            return this;
        }

        public Builder withAdSlotKey(String adSlotKey) {
            this.adSlotKey = adSlotKey;
            return this;
        }

        public Builder withPreferCache(boolean preferCache) {
            this.preferCache = preferCache;
            this.preferCacheSet = true;
            return this;
        }

        /**
         * Passing null still marks the array as set. The result is null either way, because the
         * default is also null.
         */
        public Builder withLogConfigs(LogConfigE[] logConfigs) {
            this.logConfigs = logConfigs;
            this.logConfigsSet = true;
            return this;
        }

        /**
         * No set flag; when never called, logFlag stays false.
         */
        public Builder withLogFlag(boolean logFlag) {
            this.logFlag = logFlag;
            return this;
        }

        public Builder withSecondaryCount(int secondaryCount) {
            this.secondaryCount = secondaryCount;
            this.secondaryCountSet = true;
            return this;
        }

        public Builder withInfoList(List<String> infoList) {
            this.infoList = infoList;
            return this;
        }

        public Builder withTimeoutValue(int timeoutValue) {
            this.timeoutValue = timeoutValue;
            this.timeoutValueSet = true;
            return this;
        }

        public Builder withExtraConfig(ParamSigner extraConfig) {
            this.extraConfig = extraConfig;
            return this;
        }

        /**
         * Needed to get false, because an unset secondaryFlag defaults to true.
         */
        public Builder withSecondaryFlag(boolean secondaryFlag) {
            this.secondaryFlag = secondaryFlag;
            this.secondaryFlagSet = true;
            return this;
        }

        public Builder withFullScreenBool(boolean fullScreenBool) {
            this.fullScreenBool = fullScreenBool;
            this.fullScreenBoolSet = true;
            return this;
        }

        public Builder withSignatureFlag(boolean signatureFlag) {
            this.signatureFlag = signatureFlag;
            this.signatureFlagSet = true;
            return this;
        }

        /**
         * The map is kept by reference, so entries added to it after build() also show through
         * getSourceList and getSourceMap.
         */
        public Builder withSourceMap(Map<String, List<String>> sourceMap) {
            this.sourceMap = sourceMap;
            this.sourceMapSet = true;
            return this;
        }

        /**
         * Alias that forwards to withTimeoutValue, so it also marks timeoutValue as set.
         */
        public Builder withTimeout(int timeout) {
            return withTimeoutValue(timeout);
        }

        public Builder withMediaSecret(String mediaSecret) {
            this.mediaSecret = mediaSecret;
            return this;
        }

        public Builder withSourceTag(String sourceTag) {
            this.sourceTag = sourceTag;
            return this;
        }

        public Builder withSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        // 以下设置 SDK 不读
        public Builder withAutoPlayKey(String autoPlayKey) {
            // Each of these methods ignores its argument and stores nothing, so the value neither
            // reaches the built config nor comes back through toBuilder.
            return this;
        }

        public Builder withFeedKeyValue(String feedKeyValue) {
            return this;
        }

        public Builder withAppDisplayName2(String appDisplayName2) {
            return this;
        }

        public Builder withAutoClose(boolean autoClose) {
            return this;
        }

        public Builder withExcludedSources(List<String> excludedSources) {
            return this;
        }

        public Builder withDeviceIdSupplier(Supplier<String> deviceIdSupplier) {
            return this;
        }

        public Builder withParamsSupplier(Supplier<JSONObject> paramsSupplier) {
            return this;
        }

        /**
         * Each call makes a new AdConfig from the builder's current state, so one builder can
         * produce several configs, which share any list, map or array passed in.
         */
        public AdConfig build() {
            // values that were never set fall back to the defaults of AdConfig
            int adType = !this.adTypeSet ? AdConfig.getDefaultAdType() : this.adType;
            // Example: with only withAutoPlay(false) and withMaxAdCount(5) called, the result has
            // autoPlay false, maxAdCount 5, secondaryFlag true from its default and hostUrl from
            // defaultHostUrl.
            boolean autoPlay = !this.autoPlaySet ? AdConfig.getDefaultAutoPlay() : this.autoPlay;
            String hostUrl = !this.hostUrlSet ? AdConfig.getDefaultHostUrl() : this.hostUrl;
            String fallbackUrl = !this.fallbackUrlSet ? AdConfig.getDefaultFallbackUrl() : this.fallbackUrl;
            boolean vipEnabled = !this.vipEnabledSet ? AdConfig.getDefaultVipEnabled() : this.vipEnabled;
            boolean legacyFlag = !this.legacyFlagSet ? AdConfig.getDefaultLegacyFlag() : this.legacyFlag;
            boolean clickEnabled = !this.clickEnabledSet ? AdConfig.getDefaultClickEnabled() : this.clickEnabled;
            int maxAdCount = !this.maxAdCountSet ? AdConfig.getDefaultMaxAdCount() : this.maxAdCount;
            boolean preloadFlag = !this.preloadFlagSet ? AdConfig.getDefaultPreloadFlag() : this.preloadFlag;
            boolean cacheFlag = !this.cacheFlagSet ? AdConfig.getDefaultCacheFlag() : this.cacheFlag;
            boolean fullScreenFlag = !this.fullScreenFlagSet ? AdConfig.getDefaultFullScreenFlag() : this.fullScreenFlag;
            boolean preferCache = !this.preferCacheSet ? AdConfig.getDefaultPreferCache() : this.preferCache;
            LogConfigE[] logConfigs = !this.logConfigsSet ? AdConfig.getDefaultLogConfigs() : this.logConfigs;
            int secondaryCount = !this.secondaryCountSet ? AdConfig.getDefaultSecondaryCount() : this.secondaryCount;
            int timeoutValue = !this.timeoutValueSet ? AdConfig.getDefaultTimeoutValue() : this.timeoutValue;
            boolean secondaryFlag = !this.secondaryFlagSet ? AdConfig.getDefaultSecondaryFlag() : this.secondaryFlag;
            boolean fullScreenBool = !this.fullScreenBoolSet ? AdConfig.getDefaultFullScreenBool() : this.fullScreenBool;
            boolean signatureFlag = !this.signatureFlagSet ? AdConfig.getDefaultSignatureFlag() : this.signatureFlag;
            // A raw Map is passed on to the constructor's typed parameter through an unchecked
            // conversion; when unset, each build gets its own new HashMap.
            Map sourceMap = !this.sourceMapSet ? AdConfig.getDefaultSourceMap() : this.sourceMap;
            // The argument order must mirror the constructor's parameter list exactly, using the
            // local defaulted values for the flagged fields and the builder's fields for the rest.
            AdConfig config = new AdConfig(adType, this.testMode, this.adTypeName, this.appName, this.appDisplayName, this.appId,
                    this.appSecret, this.splashAdId, this.adUnitId, this.rewardAdId, this.feedId, this.nativeAdId,
                    this.channel, this.userId, this.channelCode, this.versionCode, this.buildNumber, this.apiHost,
                    this.pageSize, this.platform, this.adNetworkConfig, this.cacheKey, this.splashKey,
                    this.interstitialKey, this.videoKey, this.rewardKey, this.nativeKey, this.feedKey, this.drawKey,
                    this.fullScreenKey, this.cpKey, autoPlay, hostUrl, fallbackUrl, this.whiteList,
                    this.preloadEnabled, this.debugEnabled, this.nativeId, this.region, this.packageName,
                    this.cacheName, this.serverUrl, this.appVersion, this.interstitialId, this.offlineEnabled,
                    vipEnabled, legacyFlag, this.channelTag, this.mediaKey, this.secondaryId, this.splashId,
                    this.crashKey, this.silentMode, clickEnabled, maxAdCount, preloadFlag, cacheFlag,
                    this.channelName, fullScreenFlag, this.adLoaderClass, this.rewardClass, this.infoProvider,
                    this.eventListener, this.activityClass, this.adStrategy, this.rewardId, this.adSlotKey,
                    preferCache, logConfigs, this.logFlag, secondaryCount, this.infoList, timeoutValue,
                    this.extraConfig, secondaryFlag, fullScreenBool, signatureFlag, sourceMap);
            // Written after construction. A nested class may assign its outer class's private
            // fields, and these three have no constructor parameter.
            config.mediaSecret = this.mediaSecret;
            config.sourceTag = this.sourceTag;
            config.sourceId = this.sourceId;
            return config;
        }

        /**
         * Prints the builder's raw values before any defaults are applied, so an unset autoPlay
         * shows false and an unset maxAdCount shows 0 here, not true and -1 as in the built
         * config.
         */
        @Override
        public String toString() {
            // Arrays.deepToString is used for logConfigs so that the array's elements are printed
            // rather than its identity hash; every other value goes through plain string
            // concatenation.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + adType
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + testMode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + adTypeName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + appName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + appDisplayName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + appId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + appSecret
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + splashAdId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + adUnitId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardAdId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + feedId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeAdId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + channel
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + userId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + channelCode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + versionCode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + buildNumber
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + apiHost
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + pageSize
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + platform
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + adNetworkConfig
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + splashKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + interstitialKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + videoKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + feedKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + drawKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + fullScreenKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + cpKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + autoPlay
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + hostUrl
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + fallbackUrl
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + whiteList
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + preloadEnabled
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + debugEnabled
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + nativeId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + region
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + packageName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + serverUrl
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + appVersion
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + interstitialId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + offlineEnabled
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + vipEnabled
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + legacyFlag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + channelTag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + mediaKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + splashId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + crashKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + silentMode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + clickEnabled
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxAdCount
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + preloadFlag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheFlag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + channelName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + fullScreenFlag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoaderClass
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardClass
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + infoProvider
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + eventListener
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + activityClass
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + adStrategy
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + adSlotKey
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + preferCache
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + Arrays.deepToString(logConfigs)
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + logFlag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryCount
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + infoList
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + timeoutValue
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + extraConfig
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryFlag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + fullScreenBool
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + signatureFlag
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceMap
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
