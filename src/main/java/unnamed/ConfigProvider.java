/*
 * Holds, in one eagerly built instance, the Application handed over at startup and a Config that
 * supplies startup values. Config gives every method a default of an empty string or 0. The
 * anonymous instance here overrides five of them: two return the host last passed to setServerHost
 * and three return fixed ids. Because the host is read on every call, what a reader sees depends
 * on when it asks.
 */
package unnamed;

import android.app.Application;

/** 应用启动时交给 SDK 的内容: 应用 (AppHelper.getApplication 读取) 和配置值 (AppConfig 读取一次), 未设的值为空 */
public class ConfigProvider {
    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final ConfigProvider INSTANCE = new ConfigProvider();
    private final ApplicationHolder appContextProvider = new ApplicationHolder();
    /**
     * Volatile, so a host set on one thread is visible to readers on other threads. It stays empty
     * until setServerHost runs.
     */
    private volatile String serverHost = "";
    /**
     * Any method not overridden below falls through to Config's defaults.
     */
    private final Config config = new Config() {
        // 服务器地址, AppConfig 读作 configName (SDK 的, AdConfig.withApiHost) 和 configRank
        @Override
        public String configCacheKey() {
            // Both host methods read the field on every call, so a later setServerHost changes
            // what they return from then on.
            return serverHost;
        }

        @Override
        public String configEndpoint() {
            return serverHost;
        }

        // 广告联盟的应用id: 广点通(AppConfig.configMode)、快手(configScheme)、百度(configHeader);
        // 穿山甲的(configTarget)同时是应用的渠道名, 不在此设
        @Override
        public String configStyle() {
            // The three fixed ids are returned as literals. configMode, configScheme and
            // configHeader are not overridden here, so they return their defaults: an empty
            // string, or 0 for configScheme.
            return "1100000001";
        }

        @Override
        public String configAgent() {
            return "500000001";
        }

        @Override
        public String configSuffix() {
            return "b0000001";
        }
    };

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    public ApplicationHolder getAppContextProvider() {
        return appContextProvider;
    }

    public Config getConfig() {
        return config;
    }

    /** 应用和 SDK 的服务器地址 (协议, 主机和端口); AppConfig 只读一次, 须在应用启动前设置 */
    public void setServerHost(String host) {
        this.serverHost = host;
    }

    /**
     * Plain holder of one Application reference. It is null until initApplication is called, and
     * both getters return that same object.
     */
    public static class ApplicationHolder implements AppContextProvider {
        private Application application;

        @Override
        public void initApplication(Application context) {
            // The field is neither volatile nor synchronized, so this call should happen before
            // other threads start reading it.
            this.application = context;
        }

        @Override
        public Application getAppContext() {
            return application;
        }

        @Override
        public Application getApplication() {
            return application;
        }
    }

    /**
     * Every method has a default, so an implementation overrides only the values it supplies.
     * String values default to an empty string and numeric ones to 0.
     */
    public interface Config {
        /** 外部存储上应用的目录, CrashHandler 在其中保存崩溃文件 */
        default String getFolderName() {
            return "";
        }

        default String configAgent() {
            return "";
        }

        default String configAlias() {
            return "";
        }

        default String configApi() {
            return "";
        }

        /**
         * configBanner, configLimit, configScheme and configTimeout are the int values and
         * configWeight is the long one. Their default of 0 plays the part the empty string plays
         * for the string values.
         */
        default int configBanner() {
            return 0;
        }

        default String configBatch() {
            return "";
        }

        default String configBody() {
            return "";
        }

        default String configBrand() {
            return "";
        }

        default String configCacheKey() {
            return "";
        }

        default String configChannel() {
            return "";
        }

        default String configCode() {
            return "";
        }

        default String configDelay() {
            return "";
        }

        default String configDigest() {
            return "";
        }

        default String configEndpoint() {
            return "";
        }

        default String configEnvironment() {
            return "";
        }

        default String configExpiry() {
            return "";
        }

        default String configFallback() {
            return "";
        }

        default String configFlags() {
            return "";
        }

        default String configFormat() {
            return "";
        }

        default String configGroup() {
            return "";
        }

        default String configHash() {
            return "";
        }

        default String configHeader() {
            return "";
        }

        default String configKind() {
            return "";
        }

        default String configLayout() {
            return "";
        }

        default String configLevel() {
            return "";
        }

        default int configLimit() {
            return 0;
        }

        default String configLocale() {
            return "";
        }

        default String configMeta() {
            return "";
        }

        default String configMode() {
            return "";
        }

        default String configModel() {
            return "";
        }

        default String configNonce() {
            return "";
        }

        default String configOwner() {
            return "";
        }

        default String configPlacement() {
            return "";
        }

        default String configPrefix() {
            return "";
        }

        default String configPriority() {
            return "";
        }

        default String configQuery() {
            return "";
        }

        default String configRank() {
            return "";
        }

        default String configRegionCode() {
            return "";
        }

        default String configRetry() {
            return "";
        }

        default String configSalt() {
            return "";
        }

        default int configScheme() {
            return 0;
        }

        default String configSdk() {
            return "";
        }

        default String configSeed() {
            return "";
        }

        default String configSignature() {
            return "";
        }

        default String configSlot() {
            return "";
        }

        default String configSource() {
            return "";
        }

        default String configStyle() {
            return "";
        }

        default String configSuffix() {
            return "";
        }

        default String configTag() {
            return "";
        }

        default String configTarget() {
            return "";
        }

        default String configTheme() {
            return "";
        }

        default String configThreshold() {
            return "";
        }

        default int configTimeout() {
            return 0;
        }

        default String configVersionName() {
            return "";
        }

        default long configWeight() {
            return 0;
        }

        /**
         * The nine settingKey methods follow the same rule and default to an empty string.
         */
        default String settingKeyEight() {
            return "";
        }

        default String settingKeyFive() {
            return "";
        }

        default String settingKeyFour() {
            return "";
        }

        default String settingKeyNine() {
            return "";
        }

        default String settingKeyOne() {
            return "";
        }

        default String settingKeySeven() {
            return "";
        }

        default String settingKeySix() {
            return "";
        }

        default String settingKeyThree() {
            return "";
        }

        default String settingKeyTwo() {
            return "";
        }
    }
}
