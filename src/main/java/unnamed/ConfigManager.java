package unnamed;

/**
 * The app's switch config from the SDK's server (ConfigRequest.requestDeviceInfo, read by ConfigParser.parseDetail):
 * whether the switch is on, and the answer's code; the last answer is kept for the next start. The answer also
 * carries the account's status, handed to AccountStatusManager before the callback; a failed request is told to it
 * after the callback, so that a check that the callback started and that waits for the status goes on.
 */
public class ConfigManager {
    private static volatile ConfigManager instance;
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

    /** Asks the server for the config, unless one came already and no refresh is asked for; the callback gets it. */
    public void requestConfig(ResultCallback4 callback, boolean refresh) {
        if (config != null && !refresh) {
            callback.onResult(config);
            return;
        }
        new ConfigRequest(SdkCore.getApplication()).requestDeviceInfo(json -> {
            AppConfigBean answer = ConfigParser.parseDetail(json);
            answer.statusCode = AdResponseBean.ResultCode.CODE_SUCCESS;
            config = answer;
            store.putBoolean("enabled", answer.isEnabled());
            store.putString("code", answer.code);
            AccountStatusManager.getInstance().handleServerResult(answer);
            callback.onResult(answer);
        }, error -> {
            LogHelper.warn(null, String.valueOf(error));
            callback.onResult(config != null ? config : new AppConfigBean());
            AccountStatusManager.getInstance().handleServerResult(null);
        });
    }

    /** A revenue or count tracker's value (AdLoaderManager) to the server under the tracker's event id. */
    public void reportEvent(int eventId, String value) {
        new StatsReporter5(SdkCore.getApplication()).uploadEvent(eventId, value);
    }

    /** The user's sign-in changed (UserAccountManager): once a user is signed in, the config is asked for again. */
    public void onLoginChanged(boolean loggedIn) {
        if (loggedIn) {
            requestConfig(answer -> { }, true);
        }
    }

    /** The app came to the foreground (ActivityTracker): the config is asked for unless one came in this run. */
    public void checkConfigSchedule() {
        requestConfig(answer -> { }, false);
    }

    /** The switch of the last answer (of this run, else the stored one); off before any. */
    public boolean isEnabled() {
        return config != null ? config.isEnabled() : isStoredEnabled();
    }

    public boolean isStoredEnabled() {
        return store.getBoolean("enabled", false);
    }

    /** The code of the last answer kept, or null. */
    public String getCachedText() {
        return store.getString("code");
    }

    /**
     * The device-id step of the SDK's start has ended (DeviceIdProvider: 3 the OAID came, 4 none came): the config is
     * asked for now, so that its request carries the OAID where there is one; an answer that came already stands.
     */
    public void onLifecycleEvent(int event) {
        requestConfig(answer -> { }, false);
    }
}
