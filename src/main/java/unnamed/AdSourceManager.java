/*
 * Builds and holds one shared table of ad source adapters, keyed by source id, and tracks which
 * ids have been loaded. createInstance must run before getInstance. Its constructor registers the
 * built-in sources from AdConfig values, putting a placeholder adapter in place of any id the
 * factory cannot resolve, and runs initAll when isReady passes. Later, loadAdAdapters adds sources
 * from AdSourceConfigManager whose names are not yet in the loaded-key set, either from a
 * registered class or through the same registration path. Callers then fetch adapters and
 * initialize them one at a time, with or without a callback.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广告平台管理器
 *
 */
public class AdSourceManager {

    /**
     * Set once by createInstance and returned by getInstance.
     */
    private static AdSourceManager instance;

    /**
     * 已加载的广告平台适配器
     */
    private Map<String, BaseModule> adapters;

    /**
     * 所有广告平台信息
     */
    private static final Map<String, Class<? extends BaseModule>> adapterClasses = new HashMap<>();

    /**
     * 注册的广告平台config
     */
    private static final Map<String,ReflectInfo> registeredConfigs = new HashMap<>();

    /**
     * 启动时需初始化的广告源
     */
    private final String[] pendingIds = {};

    /**
     * Holds upper-cased ids, added only when an adapter was really created or resolved, never for
     * a placeholder.
     */
    private Set<String> loadedSourceKeys;

    private AdConfig config;

    /**
     * Lets initAll run its loop only once per instance.
     */
    private boolean initialized = false;

    private AdSourceManager(AdConfig config) {
        this.config = config;
        // Must be created before registerAllAdapters runs, because registerSource adds to this
        // set.
        this.loadedSourceKeys = new HashSet<>();
        // config must be non-null here, since registration reads its getters.
        registerAllAdapters();
    }

    /**
     * Throws a RuntimeException if createInstance has not yet run.
     */
    public static AdSourceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return instance;
    }

    /**
     * Double-checked creation. Once an instance exists, later calls ignore their config argument
     * and return the existing instance.
     */
    public static AdSourceManager createInstance(AdConfig config) {
        if (instance == null) {
            synchronized (AdSourceManager.class) {
                if (instance == null) {
                    instance = new AdSourceManager(config);
                }
            }
        }
        return instance;
    }

    /**
     * Empties or creates the adapter map and then registers each built-in source with the config
     * values it needs. A source is skipped when any of its values is null or empty.
     */
    private void registerAllAdapters() {
        if (adapters == null) {
            adapters = new HashMap<>();
        } else {
            adapters.clear();
        }

        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getAppId());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getAppSecret());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getSplashId());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getCacheKey(), config.getBannerKey());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getVideoKey());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getFeedKey(), config.getDrawKey());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getInterstitialId());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getPlatformName());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getInterstitialKey());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getFullScreenKey(), config.getCpKey());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getPackageName());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getSignature());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getAppVersion());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getSdkVersion());
        registerSource(StringDecoder.decode(new byte[]{}, new byte[]{}), config.getMediaId(), config.getSecondaryId());

        // Initialization starts only when SdkCore has a config and ConfigManager.isEnabled()
        // reports false.
        if (isReady()) {
            initAll();
        }
    }

    /**
     * Creates the class by its no-arg constructor. If that fails, the error is printed and nothing
     * is stored or recorded.
     */
    private void registerAdapter(String id, Class<? extends BaseModule> adapterClass) {
        BaseModule instance = null;
        try {
            instance = adapterClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance != null) {
            adapters.put(instance.getId(), instance);
            loadedSourceKeys.add(id.toUpperCase());
        }
    }

    /**
     * Null configs and configs with an empty label are ignored. A later config with the same label
     * replaces the earlier one.
     */
    public static void registerConfig(ReflectInfo config) {
        if (config != null && !TextUtils.isEmpty(config.label)) {
            registeredConfigs.put(config.label, config);
        }
    }

    /**
     * Returns null when no config was registered under this label.
     */
    @Nullable
    public static ReflectInfo getConfig(String id){
        return registeredConfigs.get(id);
    }

    /**
     * Always stores an entry under id, even a placeholder, so getAdapter(id) is non-null
     * afterward. Returns false only for the placeholder.
     */
    private boolean putAndCheck(String id) {
        BaseModule instance = findAdapter(id);
        adapters.put(id, instance);
        return !(instance instanceof PlaceholderAdSourceAdapter);
    }

    /**
     * 注册广告平台,增加版本设置
     */
    private boolean registerSource(String id, String... args) {
        // Returns false before touching the map if any value is empty. Calling with no values at
        // all still registers.
        if (hasEmptyArg(args)) {
            return false;
        }
        boolean success = putAndCheck(id);
        // checkVersion either returns true or throws, so the key is recorded exactly when a real
        // adapter was found.
        if (success && checkVersion(id)) {
            loadedSourceKeys.add(id.toUpperCase());
        }
        return success;
    }

    /**
     * Only in debug mode: throws when the loaded version code is lower than the expected one, for
     * example 3 loaded against 5 required.
     */
    private boolean checkVersion(String id) {
        if (SdkCore.isDebug()) {
            AdVersionRegistry.VersionInfo actual = AdVersionRegistry.loadVersionInfo(id);
            AdVersionRegistry.VersionInfo expected = AdVersionRegistry.getVersionInfo(id);

            if (actual != null && actual.getCode() < expected.getCode()) {
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + expected.getName());
            }
        }
        return true;
    }


    private boolean hasEmptyArg(String... args) {
        // No values means nothing is missing, so the result is false.
        if (args == null || args.length == 0) {
            return false;
        }
        for (String arg : args) {
            if (TextUtils.isEmpty(arg)) {
                return true;
            }
        }
        return false;
    }

    private boolean isReady() {
        if (null == SdkCore.getConfig()) {
            return false;
        }
        //开关
        ConfigManager configManager =  ConfigManager.getInstance();
        // Ready means the switch reports disabled; see the caller in registerAllAdapters.
        return !configManager.isEnabled();
    }



    /**
     * Throws IllegalArgumentException if no class is registered for sourceId. If any value is
     * empty, it only logs a warning. If construction fails, it logs and stores nothing.
     */
    private void instantiateAdapter(String sourceId, String... args) {
        Class<? extends BaseModule> adapterClass = adapterClasses.get(sourceId);
        if(adapterClass== null){
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }else if(!hasEmptyArg(args)){
            BaseModule adapter = null;
            try {
                adapter = adapterClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.warn(null, adapterClass.getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (adapter != null) {
                adapters.put(adapter.getId(), adapter);
                loadedSourceKeys.add(sourceId.toUpperCase());
                LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + adapter.getClass().getSimpleName());
            }
        } else {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + adapterClass.getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

    }

    /**
     * 初始化全部初始化非静默广告平台
     */
    public void initAll() {
        // The flag is set after the loop regardless of how many modules were started, so later
        // calls do nothing.
        if (initialized) return;
        for (String key : pendingIds) {
            BaseModule module = getAdapter(key);
            if (module != null && !module.isInitialized()) {
                // Re-checks under the lock so that two threads do not both initialize the same
                // module. Silent modules are skipped here, but initAdapter does not skip them.
                synchronized (key) {
                    if (!module.isInitialized()&&!module.isSilent()) {
                        module.init(SdkCore.getApplication(), SdkCore.getConfig());
                    }
                }
            }
        }
        initialized = true;
    }

    /**
     * 初始化指定广告平台并回调结果
     *
     * @param sourceId 广告平台ID
     * @param listener 结果
     */
    public void loadAdapterAsync(String sourceId, AdLoadListener2 listener) {
        // The callback reports failure if no adapter exists and success at once if it is already
        // initialized. Otherwise the module's own init result is passed through.
        BaseModule module = getAdapter(sourceId);
        if (module == null) {
            invokeCallback(listener, false, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (module.isInitialized()) {
            invokeCallback(listener, true, "");
        } else {
            synchronized (sourceId) {
                // A second check inside the lock covers another thread finishing init while this
                // one waited.
                if (!module.isInitialized()) {
                    module.initWithCallback(SdkCore.getApplication(), SdkCore.getConfig(), new BaseModule.InitCallback() {
                        @Override
                        public void onResult(boolean success, String message) {
                            invokeCallback(listener, success, message);
                        }
                    });
                } else {
                    invokeCallback(listener, true, "");
                }
            }
        }
    }

    /**
     * A null listener is allowed, and the result is then dropped.
     */
    private void invokeCallback(AdLoadListener2 listener, boolean success, String message) {
        if (listener == null) {
            return;
        }
        listener.onResult(success, message);
    }

    /**
     * Forwards the flag to every adapter through reportState.
     */
    public void setDebugMode(boolean debug) {
        if (adapters == null) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        for (BaseModule adapter : adapters.values()) {
            adapter.reportState(debug);
        }
    }

    /**
     * Synchronous counterpart of loadAdapterAsync with no result. An unknown id or an already
     * initialized module does nothing.
     */
    public void initAdapter(String sourceId) {
        BaseModule module = getAdapter(sourceId);
        if (module != null && !module.isInitialized()) {
            synchronized (sourceId) {
                if (!module.isInitialized()) {
                    module.init(SdkCore.getApplication(), SdkCore.getConfig());
                }
            }
        }
    }

    /**
     * Returns null for ids that were never stored. Registered ids give a placeholder instead.
     */
    public BaseModule getAdapter(String platform) {
        return adapters.get(platform);
    }

    public List<BaseModule> getAdapters() {
        // Returns a copy, so callers can change the list without touching the map.
        return new ArrayList<>(adapters.values());
    }

    /**
     * 获取指定广告平台，未找到时返回占位适配器
     *
     * @param sourceId 广告平台 ID
     * @return 广告平台适配器
     */
    public BaseModule findAdapter(String sourceId) {
        // Never returns null: when the factory yields nothing, an error is logged and a
        // placeholder carrying sourceId is returned.
        BaseModule adapter = AdLoaderFactory.loadConfig(sourceId);
        if (adapter != null) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceId);
        } else {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + sourceId + StringDecoder.decode(new byte[]{}, new byte[]{}));
            adapter = new PlaceholderAdSourceAdapter(sourceId);
        }
        return adapter;
    }



    public Set<String> getLoadedKeys() {
        // A read-only view that still reflects ids added later.
        return Collections.unmodifiableSet(loadedSourceKeys);
    }

    public void loadAdAdapters() {
        Map<String, AdSourceIDConfig> adConfig= AdSourceConfigManager.getInstance().getAllConfigs();
            // Each config name that is not yet a loaded key gets its non-empty appId, appKey and
            // appSecret collected in that order. For example, appId "a", appKey "" and appSecret
            // "s" give ["a","s"], length 2.
            for (String name : adConfig.keySet()){

                AdSourceIDConfig  adSourceIDConfig = adConfig.get(name);
                // The loaded set stores upper-cased ids, so a name matches only if it is given in
                // that same case.
                if (!loadedSourceKeys.contains(name) && adSourceIDConfig != null) {
                    List<String> args = new ArrayList<>();
                    if (!TextUtils.isEmpty(adSourceIDConfig.appId)) {
                        args.add(adSourceIDConfig.appId);
                    }
                    if (!TextUtils.isEmpty(adSourceIDConfig.appKey)) {
                        args.add(adSourceIDConfig.appKey);
                    }
                    if (!TextUtils.isEmpty(adSourceIDConfig.appSecret)) {
                        args.add(adSourceIDConfig.appSecret);
                    }
                    // Empty values were filtered out above, so the empty-argument check downstream
                    // never rejects this array.
                    String[] argsArray = args.toArray(new String[0]);


                    if (SdkCore.isDebug()) {
                        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name + " " + adSourceIDConfig.toString());
                        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name + " " + argsArray.length);
                    }
                    //注册 - 如果已经注册，则实例化，完成加载；如果没有，注册 实例化 - 完成加载
                    if (adapterClasses.containsKey(name)) {
                        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        instantiateAdapter(adSourceIDConfig.platform, argsArray);
                    } else {
                        LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        registerSource(adSourceIDConfig.platform,argsArray);
                    }

                } else  {
                    LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
    }
}
