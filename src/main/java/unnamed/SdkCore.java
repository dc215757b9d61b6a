/*
 * Static entry point that init fills in: the config is stored first, then registries, lifecycle
 * trackers, ad sources and config loading are set up in a fixed order, and finally device-id and
 * preload work is started. The static getters read the stored config and return 0 or null while it
 * is unset. initInProgress and initialized tell other code whether setup is running or has ended,
 * and the two ids in Params are set through setParamsString and cacheInfo and read back through
 * getParamsBuilder.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONObject;

/** 广告 SDK 的门面: SDK 所在的应用, 应用启动它时给的配置 (AdProvider.init), 它的状态和交给它的设备 id */
public final class SdkCore {
    private static AdConfig config;
    /**
     * True only while the setup block of init is running.
     */
    private static volatile boolean initInProgress;
    /**
     * Becomes true once init's setup block ends, even if that block threw.
     */
    private static volatile boolean initialized;
    private static final Params params = new Params();

    /** 应用可在配置里交给 SDK 的平台钩子 (AdConfig.withPlatform) */
    public interface Callback2 {
    }

    /** 交给 SDK 的设备 id: OAID (setParamsString) 和查询 id (cacheInfo, build) */
    public static final class Params {
        /**
         * Volatile so that a value set on one thread is seen by readers on other threads.
         */
        private volatile String oaid;
        private volatile String queryId;

        public String getOaid() {
            return oaid;
        }

        public String build() {
            return queryId;
        }
    }

    private SdkCore() {
    }

    /**
     * Synchronized, so concurrent calls run one after another; each call repeats every step,
     * including registering the lifecycle callbacks again.
     */
    public static synchronized void init(Application app, AdConfig adConfig) {
        // Stored before anything else so that getConfig, and the getters used by the steps below,
        // see the new config.
        config = adConfig;
        initInProgress = true;
        try {
            LogHelper.setEnabled(adConfig.isLogFlag());
            LogFilter.getInstance().excludeConfigs(adConfig.getLogConfigs());
            AdClassRegistry.registerAll();
            ClassNameRegistry.registerAll();
            ModuleRegistry.initAll(app);
            StatsReporter.getInstance(app).uploadPendingStats();
            app.registerActivityLifecycleCallbacks(AdActivityLifecycleManager.getInstance());
            ActivityTracker pageTracker = new ActivityTracker(adConfig);
            ActivityLifecycleTracker sessionTracker = new ActivityLifecycleTracker();
            app.registerActivityLifecycleCallbacks(pageTracker);
            app.registerActivityLifecycleCallbacks(sessionTracker);
            // Sources are registered, given the default source config and handed a manager built
            // from the config, and only then initialized with the app and config.
            AdSourceRegistrar.registerAll();
            AdSourceConfigManager.initDefault();
            AdSourceManager.createInstance(adConfig);
            AdSourceRegistrar.initAll(app, adConfig);
            AdConfigManager3.getInstance().init();
            new AdCacheEventHandler().registerEventBus();
            // The cached config is loaded before the fresh request is started.
            AdConfigManager3.getInstance().loadCachedConfig();
            AdConfigManager3.getInstance().requestConfig();
            // 注册前已启动的页面(首次启动时的隐私同意页)也计入
            Activity started = ActivityTracker2.getInstance().getTopActivity();
            if (started instanceof LifecycleOwner
                    && ((LifecycleOwner) started).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                pageTracker.onActivityStarted(started);
                sessionTracker.onActivityStarted(started);
            }
        } finally {
            // Runs even when a step above throws: the flags still flip, the exception then
            // propagates, and the work below this block is skipped.
            initInProgress = false;
            initialized = true;
        }
        // 设备 id (OAID, 同盾黑盒) 和已安装应用的上报随 SDK 启动
        AppInitializer.getInstance().init(app, adConfig);
        DeviceIdProvider.getInstance(app).fetchId(app, null);
        // The listener ignores every URL it receives.
        RemoteConfigLoader.getInstance().addListener(app, url -> { });
        DeviceIdManager.init(app);
        // Preloading happens only when the config enables it.
        if (adConfig.isPreloadEnabled()) {
            PreloadManager.getInstance().preloadAll();
        }
    }

    public static Application getApplication() {
        return AppHelper.getApplication();
    }

    public static FunctionInnerBuy getFunctionBuy() {
        return ModuleRegistry.getInstance(InnerBuyConfig.class);
    }

    public static Context getContext() {
        return getApplication();
    }

    public static AdConfig getConfig() {
        return config;
    }

    public static boolean isDebug() {
        // False before init, because the config is null then.
        return config != null && config.isDebugEnabled();
    }

    /** 应用配置选的服务器环境 (0 为正式环境) */
    public static int getStatus() {
        return config != null ? config.getAdType() : 0;
    }

    public static String getAppKey() {
        // Null until init stores a config.
        return config != null ? config.getAppId() : null;
    }

    public static String getAppChannelId() {
        return config != null ? config.getChannel() : null;
    }

    public static String getSdkVersion() {
        return AdConstants5.BUILD_NAME;
    }

    public static boolean isInitInProgress() {
        return initInProgress;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Params getParamsBuilder() {
        return params;
    }

    public static void setParamsString(String oaid) {
        // Stores the OAID that SdkBridge.getOaid later reads through getParamsBuilder.
        params.oaid = oaid;
    }

    public static void cacheInfo(String queryId) {
        // Stores the query id that Params.build returns.
        params.queryId = queryId;
    }

    public static String getDeviceIdentity(Context context) {
        return DeviceInfoUtils3.getAndroidId(context);
    }

    /** 查询设备 id 的 SDK 用的渠道 */
    public static String getDeviceInfoString() {
        return getAppChannelId();
    }

    public static NetworkInfo getNetworkState() {
        // Null when the connectivity service is missing or there is no active network.
        ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isPrivacyAccepted() {
        return AppPrefs.getInstance().hasAgreed();
    }

    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    public static void uploadBusinessEvent(String event, JSONObject data) {
        EventTracker3.getInstance().trackEventWithData(event, data);
    }
}
