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

/**
 * The ad SDK's facade, as the SDK's classes reach it: the application that the SDK runs in, the config that the app
 * starts it with (AdProvider.init), its state and the device ids that it is handed; its start runs the config jobs
 * against the SDK's server.
 */
public final class SdkCore {
    private static AdConfig config;
    private static volatile boolean initInProgress;
    private static volatile boolean initialized;
    private static final Params params = new Params();

    /** The app's platform hooks that it may hand the SDK in its config (AdConfig.withPlatform). */
    public interface Callback2 {
    }

    /** The device ids that the SDK is handed: the OAID (setParamsString) and the query id (cacheInfo, build). */
    public static final class Params {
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

    public static synchronized void init(Application app, AdConfig adConfig) {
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
            AdSourceRegistrar.registerAll();
            AdSourceConfigManager.initDefault();
            AdSourceManager.createInstance(adConfig);
            AdSourceRegistrar.initAll(app, adConfig);
            AdConfigManager3.getInstance().init();
            new AdCacheEventHandler().registerEventBus();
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
            initInProgress = false;
            initialized = true;
        }
        // the device ids (OAID, Tongdun black box) and the installed-app report start with the SDK
        AppInitializer.getInstance().init(app, adConfig);
        DeviceIdProvider.getInstance(app).fetchId(app, null);
        RemoteConfigLoader.getInstance().addListener(app, url -> { });
        DeviceIdManager.init(app);
        // the preload that the app's config asks for (it goes on to the high-eCPM pool and the bottom pool)
        if (adConfig.isPreloadEnabled()) {
            PreloadManager.getInstance().preloadAll();
        }
    }

    public static Application getApplication() {
        return AppHelper.getApplication();
    }

    /** The in-app purchase module that the start registered (InnerBuyService). */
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
        return config != null && config.isDebugEnabled();
    }

    /** The server environment that the app's config selects (0 is the production one). */
    public static int getStatus() {
        return config != null ? config.getAdType() : 0;
    }

    public static String getAppKey() {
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
        params.oaid = oaid;
    }

    public static void cacheInfo(String queryId) {
        params.queryId = queryId;
    }

    public static String getDeviceIdentity(Context context) {
        return DeviceInfoUtils3.getAndroidId(context);
    }

    /** The channel that the device-id SDK is queried with. */
    public static String getDeviceInfoString() {
        return getAppChannelId();
    }

    public static NetworkInfo getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }

    public static boolean isPrivacyAccepted() {
        return AppPrefs.getInstance().hasAgreed();
    }

    public static Activity getTopActivity() {
        return ActivityUtils.getTopActivity();
    }

    /** A business event of the app, to the SDK's server (EventTracker3). */
    public static void uploadBusinessEvent(String event, JSONObject data) {
        EventTracker3.getInstance().trackEventWithData(event, data);
    }
}
