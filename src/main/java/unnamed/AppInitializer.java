/*
 * Starts a device-identifier library for a channel and reports whether a usable query id was
 * obtained. init restores any id saved in preferences into SdkCore, configures Main and requests
 * an id asynchronously; handleQueryId validates the result, retries once and then notifies the
 * configured AdInfoProvider. A valid, changed id is cached and sent through UserService, whose
 * success response stores it in preferences. If no user exists yet, the id waits in pendingId
 * until flushPendingId is called. The singleton holds context, retryCount and pendingId across
 * these callbacks.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import org.json.JSONObject;

public class AppInitializer {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile AppInitializer sInstance;
    private String pendingId;
    private int retryCount = 0;
    private Context context;

    public static AppInitializer getInstance() {
        if (sInstance == null) {
            synchronized (AppInitializer.class) {
                if (sInstance == null) {
                    sInstance = new AppInitializer();
                }
            }
        }
        return sInstance;
    }

    /**
     * With an empty channel the provider gets a failure with null params, and context stays unset.
     */
    public void init(Application context, AdConfig config) {
        String channelOrDefault = config.getChannelOrDefault();
        if (TextUtils.isEmpty(channelOrDefault)) {
            AdInfoProvider callback = config.getInfoProvider();
            if (callback != null) {
                callback.onResult(false, null);
            }
            LogHelper.warn(null, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        // Stored before requestQueryId because the query callbacks and reportQueryResult read it.
        this.context = context;
        PreferenceStore sp = new PreferenceStore(context, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String cachedId = sp.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A previously saved id goes into SdkCore before Main starts, so params built before a new
        // id arrives can reflect it.
        if (!TextUtils.isEmpty(cachedId)) {
            SdkCore.cacheInfo(cachedId);
        }
        Main.init(context, channelOrDefault);
        Main.setConfig(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        Main.setConfig(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        requestQueryId();
    }

    private void requestQueryId() {
        // Completion is delivered to handleQueryId.
        Main.getQueryID(context, SdkCore.getDeviceInfoString(), null, 1, this::handleQueryId);
    }

    private void handleQueryId(String queryId) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(queryId)) {
            // An id made only of zeros is treated as invalid
            for (char c : queryId.trim().toCharArray()) {
                if (c != '0') {
                    isValid = true;
                    break;
                }
            }
        }
        LogHelper.info(StringDecoder.decode(new byte[]{},
                new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}) + queryId);
        if (!isValid) {
            String msg = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            LogHelper.error(StringDecoder.decode(new byte[]{},
                    new byte[]{}), msg);
            if (SdkCore.isDebug() && AppStateUtil.canShowToast(context)) ToastUtil.showToast(context, msg, true);
            // Retry the query once before reporting failure
            retryCount++;
            if (retryCount <= 1) {
                requestQueryId();
                return;
            }
        } else {
            LogHelper.info(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                            new byte[]{}));
            updateUserId(queryId);
        }
        // Reached on a valid id or after the retry is spent; it reads the config from SdkCore
        // rather than the init argument.
        AdInfoProvider callback = SdkCore.getConfig().getInfoProvider();
        if (callback != null) {
            callback.onResult(isValid, SdkCore.getParamsBuilder().build());
        }
        AdDebugLog.logNetworkState(isValid);
    }

    private void updateUserId(String newId) {
        String currentId = SdkCore.getParamsBuilder().build();
        // An id equal to the current params is neither re-cached nor sent to the user service.
        if (!newId.equals(currentId)) {
            SdkCore.cacheInfo(newId);
            if (ModuleRegistry.getInstance(UserService.class).getUserInfo() == null) {
                // No user yet; the id is reported later through flushPendingId
                pendingId = newId;
                LogHelper.warn(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                return;
            }
            fetchUserQuery(newId);
        } else {
            LogHelper.warn(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        }
    }

    private void fetchUserQuery(String queryId) {
        UserService service = ModuleRegistry.getInstance(UserService.class);
        // On error the id is only logged and never written to preferences, so the next init
        // restores the older value.
        service.getJson(queryId,
                response -> reportQueryResult(queryId, response),
                error -> LogHelper.info(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + error.networkResponse));
    }

    private void reportQueryResult(String queryId, JSONObject response) {
        // Saves under the same store and key that init reads back.
        PreferenceStore sp = new PreferenceStore(context,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        sp.putString(StringDecoder.decode(new byte[]{},
                new byte[]{}), queryId);
        LogHelper.info(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}));
    }

    public void flushPendingId() {
        // Does nothing when no id is waiting; otherwise sends it once and clears it.
        if (!TextUtils.isEmpty(pendingId)) {
            fetchUserQuery(pendingId);
            pendingId = null;
        }
    }
}
