/*
 * Initializes the app's analytics, crash reporting, ad and component services in stages around a
 * user-consent check, through one shared instance. start sets up storage, the UMeng pre-init,
 * debug logging and lifecycle tracking. onLaunch stores the LaunchConfig, brings up the ad
 * provider in restricted mode and registers Sensors super properties, then runs the full
 * initSensorsData path only if consent was already given. When consent arrives later, initOnce
 * runs that same path and enables Sensors data collection. The static initialized flag keeps the
 * full path from running twice, and onLaunch must set launchConfig before initSensorsData runs,
 * since trackLaunch writes to it.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInitializer2 {
    private final Application application;
    /**
     * Supplied by onLaunch; setupComponents and trackLaunch set its mainActivityClass before
     * handing it to the ad provider.
     */
    private LaunchConfig launchConfig;

    /**
     * Resolved through SingletonHolder, so the constructor runs when this class is first
     * initialized and captures whatever AppHelper.getApplication() returns at that moment.
     */
    private static final AppInitializer2 instance = SingletonHolder.getInstance();

    /**
     * Shared by onLaunch and initOnce; once either one sets it, initOnce returns without running
     * initSensorsData again.
     */
    private static boolean initialized = false;

    private void initTracker() {
        // The log format has no thread line, zero stack method lines and a stack offset of 7; the
        // tag comes from StringDecoder.
        ConfigBuilder formatConfig = ConfigBuilder.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .methodOffset(7)
            .tag(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .build();
        ErrorReporter.addAdapter(new ResultHandler(formatConfig) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Every priority and tag is loggable in debug builds and none is otherwise.
                return DebugConfig.isDebug();
            }
        });
    }

    private void initUMeng() {
        // String.valueOf turns a null store value into the text "null" rather than passing null to
        // UMeng.
        String value = String.valueOf(ApkValueStore.getValue(AppHelper.getApplication()));
        String versionCode = Integer.toString(AppUtils2.getVersionCode(AppHelper.getApplication(), AppHelper.getApplication().getPackageName()));
        String str = AppUtils2.getVersionName(AppHelper.getApplication(), AppHelper.getApplication().getPackageName());
        // Debug builds read the config version from AppPrefs; release builds use
        // AppConfig.configVersion.
        int i = DebugConfig.isDebug() ? AppPrefs.getInstance().getConfigIntValue() : AppConfig.configVersion;
        String configVersion = Integer.toString(i);
        // Arguments are the context, the app key from manifest meta-data, the store value as
        // channel, device type 1, and AppConfig.configQuery as the push secret.
        UMConfigure.init(AppHelper.getApplication(),
                MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{})),
                value, 1, AppConfig.configQuery);
        // Version name, config version and version code go to UMCrash as its version, sub-version
        // and build id.
        UMCrash.setAppVersion(str, configVersion, versionCode);
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                // Each crash report carries a decoded label followed by the config version
                // captured above.
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + configVersion;
            }
        });

        // Uploads stored crash logs tagged with the same store value, version name and config
        // version that were given to UMeng.
        LogWriter.getInstance().uploadCrashLog(value, str, configVersion);
    }

    private void setupComponents() {
        // The ad provider stays in restricted mode through first-run setup and preInit;
        // trackLaunch later lifts it and performs the full init.
        ComponentManager.Companion.getInstance().getAdProvider()
                .setRestrictedMode(application, true);
        //首次启动的一些处理
        new FirstRunSetup().setup();
        launchConfig.mainActivityClass = MainActivity.class;
        ComponentManager.Companion.getInstance().getAdProvider().preInit(application, launchConfig);
        if (DebugConfig.isDebug()) {
            // The OAID is handed to the ad provider only in debug builds.
            ComponentManager.Companion.getInstance().getAdProvider().setOaid(DeviceInfoHelper.getOaidSafe(application));
        }
        ComponentManager.Companion.getInstance().getMainProvider().init(application);
    }

    public static AppInitializer2 getInstance() {
        return instance;
    }

    private void runDeferredTasks() {
        ComponentManager.Companion.getInstance().getIdleProvider().runIdleTasks();
    }

    private void trackLaunch() {
        // Falls back to the ApkValueStore value when the user provider returns null or an empty
        // id.
        String icCardNo = ComponentManager.Companion.getInstance().getUserProvider().getUserId();

        boolean isEmpty = TextUtils.isEmpty(icCardNo);

        if (isEmpty) {
            icCardNo = ApkValueStore.getValue(AppHelper.getApplication());
        }

        try {
            JSONObject jSONObject = new JSONObject();

            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), icCardNo);
            SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), jSONObject);

        } catch (Exception e) {
            // A failure while building or tracking the event is printed and does not stop the ad
            // and third-party init below.
            e.printStackTrace();
        }
        // Leaves restricted mode and runs the full ad init with the same LaunchConfig that preInit
        // received in setupComponents.
        ComponentManager.Companion.getInstance().getAdProvider().setRestrictedMode(application, false);
        launchConfig.mainActivityClass = MainActivity.class;
        ComponentManager.Companion.getInstance().getAdProvider().init(application, launchConfig);
        ComponentManager.Companion.getInstance().getThirdPartyProvider().init(AppHelper.getApplication());
        refreshMainPage();
    }

    private void initSensorsData() {

        //初始化神策和友盟
        trackLaunch();
        initUMeng();
        // Login is reported only when a token exists and AppPrefs has not yet recorded a login
        // report.
        if (!TextUtils.isEmpty(ComponentManager.Companion.getInstance().getUserProvider().getToken()) && !AppPrefs.getInstance().isLoginReported()) {
            ComponentManager.Companion.getInstance().getReportProvider().reportLogin();
        }
        ComponentManager.Companion.getInstance().getReportProvider().openApp();

        ComponentManager.Companion.getInstance().getStartupProvider().start();
        String oaidSafe = DeviceInfoHelper.getOaidSafe(AppHelper.getApplication());

        // The Sensors distinct id is AppConfig.configTarget, a decoded separator and the OAID;
        // initOnce sets the same id again after enabling data collection.
        SensorsDataAPI.sharedInstance().identify(AppConfig.configTarget + StringDecoder.decode(new byte[]{}, new byte[]{}) + oaidSafe);

        //记录oaid用户属性
        try {
            JSONObject o = new JSONObject();
            if (!TextUtils.isEmpty(oaidSafe)) {
                // For an OAID ending in "B" the stored character is 'b'; RuleValidator derives the
                // digit from that character and the index from the whole OAID.
                char oaidLast = Character.toLowerCase(oaidSafe.charAt(oaidSafe.length() - 1));
                int oaidMode = RuleValidator.charToDigit(oaidLast);
                int hundreds = RuleValidator.computeIndex(oaidSafe);
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaidLast);
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), oaidMode);
                o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hundreds);
            }
            // The manufacturer is recorded even when the OAID is empty, and in that case it is the
            // only profile property.
            o.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
            AnalyticsHelper.uploadProfile(o, true);

        } catch (Exception e) {

        }

        // Runs even when the profile upload above fails, because that block swallows its
        // exceptions.
        ComponentManager.Companion.getInstance().getCommonProvider().init(application);
    }

    private void preInitUmeng() {
        //友盟sdk日志开关
        UMConfigure.setLogEnabled(DebugConfig.isDebug());
        //初始化友盟
        String appKey = MetaDataUtils.getMetaDataInApp(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The same store value serves as the UMeng channel here and in the full init in initUMeng.
        String str = String.valueOf(ApkValueStore.getValue(application));
        // Only a pre-init; the full UMConfigure.init call happens in initUMeng on the consent
        // path.
        UMConfigure.preInit(application, appKey, str);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    }

    private AppInitializer2() {
        // The Application is captured once here and is never reassigned.
        this.application = AppHelper.getApplication();
    }


    public void start() {
        // Nothing in start reads launchConfig, so it can run before onLaunch.
        MmkvProvider.getInstance().init();
        preInitUmeng();
        initTracker();
        AppForegroundTracker.getInstance().registerLifecycle(application);
    }

    public void refreshMainPage() {
        ComponentManager.Companion.getInstance().getMainProvider().refresh();
    }

    public void initOnce() {
        // Also returns when onLaunch has already run initSensorsData because consent was stored.
        if (initialized) return;
        initialized = true;
        // Stores consent in AppPrefs before running the full init path.
        AppPrefs.getInstance().setPrivacyAgreed(true);
        initSensorsData();
        /** ----------------------------若需要用户授权后才可启用SDK，将enableDataCollect()放在此处---------------------------- **/
        SensorsDataAPI.sharedInstance().enableDataCollect();
        // Sets the distinct id again after enableDataCollect, in the same form that
        // initSensorsData uses.
        SensorsDataAPI.sharedInstance().identify(AppConfig.configTarget + StringDecoder.decode(new byte[]{}, new byte[]{})+ DeviceInfoHelper.getOaidSafe(AppHelper.getApplication()));
    }

    public void onLaunch(LaunchConfig config) {
        // Must happen before initSensorsData is reached, because trackLaunch writes
        // mainActivityClass on this config.
        this.launchConfig = config;
        //在这里初始化或预初始化第三方SDK

        ComponentManager.Companion.getInstance().getReportProvider().openApp();
        DensityUtils2.init(application);
        AnalyticsHelper.initSensors(application);

        // The runnable given to execute posts the user-info refresh through runOnMainThread and
        // then preloads PreferenceStore2 itself.
        MainThreadRunner.execute(new Runnable() {
            @Override
            public void run() {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ComponentManager.Companion.getInstance().getUserProvider().refreshUserInfo();
                    }
                });

                PreferenceStore2.preload();
            }
        });

        // The ad provider preInit happens here, in restricted mode, whether or not consent was
        // given.
        setupComponents();

        //向神策注册公共属性
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject();
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getAdProvider().getSDKVersionCode());
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ComponentManager.Companion.getInstance().getAdProvider().getSDKVersionName());
            // If building the JSON throws, no super properties are registered and the launch
            // continues.
            SensorsDataAPI.sharedInstance().registerSuperProperties(jSONObject);
        } catch (JSONException e) {

        }

        if (AppPrefs.getInstance().hasAgreed()) {
            //用户已同意协议, 初始化SDK服务
            initialized = true;
            initSensorsData();
        }
        // Idle tasks run on every launch, after the consent branch.
        runDeferredTasks();
    }

    /**
     * Holding the instance in a nested class defers construction until that class is first loaded,
     * and the JVM runs that initialization once.
     */
    public static class SingletonHolder {
        private static final AppInitializer2 instance = new AppInitializer2();

        private SingletonHolder() {}

        public static AppInitializer2 getInstance() {
            return instance;
        }
    }
}
