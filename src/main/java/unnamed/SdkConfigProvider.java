/*
 * Builds and caches the ad SDK's AdConfig from a LaunchConfig, AppConfig constants, device and
 * privacy helpers and log flags. getSdkConfig builds once and afterwards returns the same object,
 * so LaunchConfig arguments passed to later calls are ignored. collectLogConfigs maps each enabled
 * flag of a FirstRunSetup to its LogConfigE value. The single instance is created by
 * SingletonHolder and handed out by getInstance.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.syhsdk.R;
import com.yao.guang.base.log.LogConfigE;

import java.util.ArrayList;
import java.util.List;

public class SdkConfigProvider {


    /**
     * Initializing this class initializes SingletonHolder, whose field is built with the private
     * constructor; both fields then refer to the same object.
     */
    private static final SdkConfigProvider INSTANCE = SingletonHolder.getInstance();
    /**
     * Null until the first getSdkConfig call finishes building.
     */
    private AdConfig sdkConfig;

    public static SdkConfigProvider getInstance() {
        return INSTANCE;
    }

    private SdkConfigProvider() {
    }

    /**
     * A null config falls back to AD_LOAD and AD_SOURCE only. Otherwise the flags are checked in a
     * fixed order and the array keeps that order; if no flag is set, the result is an empty array,
     * not the fallback.
     */
    private LogConfigE[] collectLogConfigs(FirstRunSetup config) {
        if (config == null) {
            return new LogConfigE[]{LogConfigE.AD_LOAD, LogConfigE.AD_SOURCE};
        }
        List<LogConfigE> logs = new ArrayList<>();
        if (config.isUserTag()) {
            logs.add(LogConfigE.USER_TAG);
        }

        if (config.isAdStatUploadTag()) {
            logs.add(LogConfigE.AD_STAT_UPLOAD_TAG);
        }

        if (config.isAdStatistLog()) {
            logs.add(LogConfigE.AD_STATIST_LOG);
        }

        if (config.isRecordAdShowCount()) {
            logs.add(LogConfigE.RECORD_AD_SHOW_COUNT);
        }

        if (config.isAdLoad()) {
            logs.add(LogConfigE.AD_LOAD);
        }

        if (config.isHighEcpm()) {
            logs.add(LogConfigE.HIGH_ECPM);
        }

        if (config.isNetRequest()) {
            logs.add(LogConfigE.NET_REQUEST);
        }

        if (config.isInnerSensorsData()) {
            logs.add(LogConfigE.INNER_SENSORS_DATA);
        }

        if (config.isWindControl()) {
            logs.add(LogConfigE.WIND_CONTROL);
        }

        if (config.isBehavior()) {
            logs.add(LogConfigE.BEHAVIOR);
        }

        if (config.isAdSource()) {
            logs.add(LogConfigE.AD_SOURCE);
        }

        if (config.isPush()) {
            logs.add(LogConfigE.PUSH);
        }

        if (config.isAdLoaderIntercept()) {
            logs.add(LogConfigE.AD_LOADER_INTERCEPT);
        }
        return logs.toArray(new LogConfigE[0]);
    }

    /**
     * Returns the cached config without reading launchConfig once it exists. withAdType gets 0
     * when the device id is anonymous, 2 when it is unknown, and 1 otherwise, and the anonymous
     * check is made first. The device id and extra-params suppliers are lambdas, so their values
     * are read when they are invoked, not here. The params lambda passes the negation of
     * isPersonalizedEnabled. The secondary count is 1 only for an allowed package, and the timeout
     * is 0. A null launchConfig.logFlags gets the two-entry log fallback.
     */
    public AdConfig getSdkConfig(@NonNull LaunchConfig launchConfig) {
        if (sdkConfig != null) {
            return sdkConfig;
        }
        // 初始化SDK
        AdConfig.Builder adConfigBuilder = AdConfig.newBuilder().withAutoPlay(launchConfig.autoPlayEnabled)
                .withAdType(DeviceInfoHelper.isAnonymousId() ? 0 : DeviceInfoHelper.isUnknownDeviceId() ? 2 : 1)
                .withFeedKeyValue(AppConfig.configModel)
                .withAdTypeName(AppConfig.configLayout)
                // 基本参数
                .withAppName(AppConfig.configBanner)
                .withAppDisplayName2(AppConfig.configBanner)
                .withMediaSecret(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withAppSecret(AppConfig.configTarget)
                .withChannel(ApkValueStore.getValue(AppHelper.getApplication()))
                .withAppDisplayName(AppConfig.configKind)
                .withVersionCode(AppConfig.configCode)
                .withBuildNumber(AppConfig.configVersion)
                .withNativeAdId(AppHelper.getApplication().getResources().getString(R.string.app_name))

                // 配置设备ID提供器
                .withDeviceIdSupplier(() -> ComponentManager.Companion.getInstance().getDeviceService().getDeviceId())
                // 设置请求host地址
                .withApiHost(AppConfig.configName)
                // 配置额外参数提供器
                .withParamsSupplier(() -> DeviceInfoHelper.buildDeviceInfo(AppHelper.getApplication(),
                        false, !PrivacyManager.getInstance().isPersonalizedEnabled()))

                .withSourceTag(AppConfig.configPrefix)
                .withSourceId(AppConfig.configNonce)
                .withCacheKey(AppConfig.configSalt)
                .withVideoKey(AppConfig.configScheme)
                .withRewardKey(AppConfig.configBuild)
                .withInterstitialId(AppConfig.configHeader)
                .withAppId(AppConfig.configMode)
                .withNativeKey(MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{})))
                .withFeedKey(AppConfig.configQuery)

                // 配置渠道名
                .withChannelCode(StringDecoder.decode(new byte[]{}, new byte[]{}))

                // 设置AdActivity类名
                .withActivityClass(launchConfig.mainActivityClass)

                // 是否自动关闭广告界面
                .withAutoClose(FeatureSwitch.isEnabled())
                // 全屏开关
                .withFullScreenFlag(true)
                // 注入广告加载类
                .withAdLoaderClass(WhitelistEventDispatcher.class)
                // 预加载广告
                .withPreloadEnabled(ConfigChecks.isEnabledByConfig())
                // 2次填充
                .withSecondaryCount(ConfigChecks.isAllowedPackage() ? 1 : 0)
                // 请求超时时间
                .withTimeout(0)
                // 排除的广告源
                .withExcludedSources(ConfigChecks.buildStringList())
                // 设置广告请求策略
                .withAdStrategy(new AdInitHandler())
                .withSecondaryFlag(launchConfig.secondaryEnabled)
                .withFallbackUrl(EnvironmentChecker.getPlatformName(AppHelper.getApplication()))
                .withAutoPlayKey(EnvironmentChecker.getEnvironmentTag())
                .withLogConfigs(collectLogConfigs(launchConfig.logFlags));
        // The cache is assigned only after build returns, so if building throws, sdkConfig stays
        // null and the next call builds again.
        sdkConfig = adConfigBuilder.build();
        return sdkConfig;
    }

    /**
     * Holds the only instance created through the private constructor, built when this holder
     * class is initialized.
     */
    public static class SingletonHolder {
        private static final SdkConfigProvider INSTANCE = new SdkConfigProvider();

        private SingletonHolder() {
        }

        public static SdkConfigProvider getInstance() {
            return INSTANCE;
        }
    }
}
