/*
 * Keeps the server switch config for the process. requestConfig answers from the in-memory copy
 * unless a refresh is asked for. Otherwise it fetches through ConfigRequest, caches the parsed
 * answer, persists the enabled flag and code, and tells AccountStatusManager. The persisted values
 * let isEnabled and getCachedText answer before this launch has had a reply.
 */
package unnamed;

/** SDK 服务器下发的开关配置 (开关和应答码), 最近一次应答留到下次启动 */
public class ConfigManager {
    private static volatile ConfigManager instance;
    /**
     * Built on the first getInstance call, with whatever SdkCore.getApplication returns at that
     * moment.
     */
    private final PreferenceStore store = new PreferenceStore(SdkCore.getApplication(), "sdk_switch_config");
    private volatile AppConfigBean config;

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public void requestConfig(ResultCallback4 callback, boolean refresh) {
        // Requests are not merged: each call made before the first reply sends a request of its
        // own.
        if (config != null && !refresh) {
            callback.onResult(config);
            return;
        }
        new ConfigRequest(SdkCore.getApplication()).requestDeviceInfo(json -> {
            AppConfigBean answer = ConfigParser.parseDetail(json);
            // Only this success path marks an answer with CODE_SUCCESS. The error path may hand
            // out a fresh AppConfigBean instead.
            answer.statusCode = AdResponseBean.ResultCode.CODE_SUCCESS;
            config = answer;
            store.putBoolean("enabled", answer.isEnabled());
            store.putString("code", answer.code);
            AccountStatusManager.getInstance().handleServerResult(answer);
            callback.onResult(answer);
        }, error -> {
            LogHelper.warn(null, String.valueOf(error));
            callback.onResult(config != null ? config : new AppConfigBean());
            // 在回调之后告知, 回调中发起的等待账号状态的检查才能继续
            AccountStatusManager.getInstance().handleServerResult(null);
        });
    }

    public void reportEvent(int eventId, String value) {
        new StatsReporter5(SdkCore.getApplication()).uploadEvent(eventId, value);
    }

    /**
     * A login forces a refresh that skips the cache; a logout changes nothing.
     */
    public void onLoginChanged(boolean loggedIn) {
        if (loggedIn) {
            requestConfig(answer -> { }, true);
        }
    }

    public void checkConfigSchedule() {
        requestConfig(answer -> { }, false);
    }

    public boolean isEnabled() {
        // Until a reply arrives in this process, the answer comes from the stored flag, which is
        // false if it was never stored.
        return config != null ? config.isEnabled() : isStoredEnabled();
    }

    public boolean isStoredEnabled() {
        return store.getBoolean("enabled", false);
    }

    /** 最近一次应答的 code, 没有时为 null */
    public String getCachedText() {
        return store.getString("code");
    }

    /** SDK 启动的设备 id 步骤结束 (3 取到 OAID, 4 没有): 此时请求配置, 使请求带上 OAID */
    public void onLifecycleEvent(int event) {
        requestConfig(answer -> { }, false);
    }
}
