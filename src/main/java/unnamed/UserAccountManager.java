/*
 * Keeps the signed-in user's profile in memory, loads it from the server or from an MMKV cache,
 * and persists updates and two ctime values. loadUser drives the main path: the first caller's
 * callbacks are queued, a recent cached profile may be applied directly, and otherwise api.getList
 * runs and its result goes to handleRemoteUser or onRequestFailed. Both of those end in applyUser
 * or in the error fan-out. Non-empty callback lists mark a load in flight, so later callers join
 * them until the outcome clears them. Binding calls post through the same QueryClient and feed
 * server replies back into currentUser and the cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserAccountManager {
    /**
     * MMKV store name used by saveCtime, setOverrideCtime, readCachedUser and the login-time read
     * in loadUser.
     */
    private static final String cacheFileName = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String ctimeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String overrideCtimeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String userInfoKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String loginTimeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final QueryClient api;
    /**
     * Callbacks of callers waiting on a load in flight. A non-empty list is what tells loadUser a
     * request is already running, and both lists are cleared once the outcome is delivered.
     * Copy-on-write lists allow adds while another thread iterates them.
     */
    private final List<ApiCallbacks.SuccessCallback<UserInfo>> successCallbacks;
    private final List<ApiCallbacks.ErrorCallback> errorCallbacks;
    private UserInfo currentUser;
    private boolean weixinBound;
    private boolean aliBound;
    /**
     * cachedCtime comes from the server user record; overrideCtime is set from outside and, when
     * positive, takes precedence in getCtime. Both are persisted in MMKV.
     */
    private long cachedCtime;
    private long overrideCtime;
    /**
     * Set when the server load fails with no usable cache, so runWhenUserReady reports an error
     * instead of queueing; loadUser resets it before each new request.
     */
    private boolean loadFailed = false;
    /**
     * True after loadUser served a cached profile, telling refreshIfPending to fetch a fresh copy
     * once.
     */
    private boolean usedCachedUser = false;
    /**
     * Listeners from runWhenUserReady that arrived before any user was known; they are notified on
     * every applyUser and on a failed load.
     */
    private List<UserInfoListener> pendingWaiters;

    /**
     * A zero ctime is ignored, keeping the previous value both in memory and on disk.
     */
    private void saveCtime(long ctime) {
        if (ctime == 0L) {
            return;
        }
        cachedCtime = ctime;
        MMKV cacheFile = ProcessStorage.openStorage(cacheFileName);
        cacheFile.encode(ctimeKey, cachedCtime);
    }

    /**
     * Both ctime values are restored from storage here; MMKV's decodeLong yields 0 for a missing
     * key, which getCtime treats as no override.
     */
    public UserAccountManager(Context context) {
        api = new QueryClient(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV cacheFile = ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cachedCtime = cacheFile.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        overrideCtime = cacheFile.decodeLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        pendingWaiters = new CopyOnWriteArrayList<>();
    }


    /**
     * Server reply path: the reply is parsed and applied as fresh data, which also saves it and
     * updates server time and ctime.
     */
    private void handleRemoteUser(JSONObject object) {
        applyUser(JSON.parseObject(object.toString(), UserInfo.class), false);
    }

    /**
     * Returns the stored profile only if one exists, parses, and carries this device's identity or
     * no device id at all; any exception, such as bad JSON, yields null. Its timestamp is replaced
     * with the local clock.
     */
    private UserInfo readCachedUser() {
        try {
            MMKV cacheFile = ProcessStorage.openStorage(cacheFileName);
            String cachedStr = cacheFile.decodeString(userInfoKey);
            if (!TextUtils.isEmpty(cachedStr)) {
                UserInfo cachedUser = JSON.parseObject(cachedStr, UserInfo.class);
                if (!TextUtils.isEmpty(cachedUser.getDeviceId()) && !cachedUser.getDeviceId().equals(SdkCore.getDeviceIdentity(SdkCore.getApplication()))) {
                    return null;
                }
                cachedUser.setCurrentTimeStamp(System.currentTimeMillis());
                return cachedUser;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Failure falls back to any cached profile regardless of age, unlike the 30-minute check in
     * loadUser; only with no cache are loadFailed, the logged-out state and the error fan-out
     * applied.
     */
    private void onRequestFailed(VolleyError error) {
        UserInfo cachedUser = readCachedUser();
        if (cachedUser != null) {
            applyUser(cachedUser, true);
        } else {
            loadFailed = true;
            ConfigManager.getInstance().onLoginChanged(false);
            for (ApiCallbacks.ErrorCallback errorCallback : errorCallbacks) {
                if (errorCallback != null) {
                    errorCallback.onError(error);
                }
            }
            // Waiters get only the error message text, while queued error callbacks get the
            // VolleyError itself.
            List<UserInfoListener> waiters = pendingWaiters;
            if (waiters != null) {
                for (UserInfoListener listener : waiters) {
                    listener.onError(error.getMessage());
                }
            }
        }
        // Cleared in both branches so the next loadUser call starts a new request rather than
        // joining this finished one.
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    /**
     * Silent refresh used by refreshIfPending: it replaces the user, binding flags and server
     * time, but writes neither the cache nor the ctime and calls no callbacks.
     */
    private void refreshUserInfo(JSONObject object) {
        UserInfo userInfo = JSON.parseObject(object.toString(), UserInfo.class);
        if (userInfo != null) {
            currentUser = userInfo;
            weixinBound = userInfo.isBindWeixinFlag();
            aliBound = currentUser.isBindAliFlag();
            ServerClock2.setServerTime(currentUser.getCurrentTimeStamp());
        }
    }

    /**
     * Stamps this device's identity onto the user before persisting, which is what lets
     * readCachedUser reject a profile saved on another device. The JSON and the current time are
     * written by the Runnable handed to ThreadUtils2.cancelTask.
     */
    private void saveUserToCache(UserInfo currentUser) {
        currentUser.setDeviceId(SdkCore.getDeviceIdentity(SdkCore.getApplication()));
        ThreadUtils2.cancelTask(new Runnable() {
            @Override
            public void run() {
                MMKV cacheFile = ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cacheFile.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), JSON.toJSONString(currentUser));
                cacheFile.encode(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            }
        });
    }

    /**
     * Handles a bind reply: the parsed user replaces the current one, is cached, and has its ctime
     * saved before changeCallback sees it. weixinBound is only raised here, never cleared.
     */
    private void handleUpdatedUser(ApiCallbacks.SuccessCallback<UserInfo> changeCallback, JSONObject object) {
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + object);
        currentUser = JSON.parseObject(object.toString(), UserInfo.class);
        saveUserToCache(currentUser);
        saveCtime(currentUser.getCtime());
        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            weixinBound = true;
        }
        if (changeCallback != null) {
            changeCallback.onSuccess(currentUser);
        }
    }

    /**
     * The same update as handleUpdatedUser, but with no caller to notify; bindWeixin routes its
     * reply here.
     */
    private void applyUserUpdate(JSONObject object) {
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + object);
        currentUser = JSON.parseObject(object.toString(), UserInfo.class);
        saveUserToCache(currentUser);
        saveCtime(currentUser.getCtime());
        if (currentUser != null && currentUser.isBindWeixinFlag()) {
            weixinBound = true;
        }
    }

    /**
     * Central apply step for server and cached profiles. Login state, binding flags, the pending
     * id flush and success callbacks run only for a non-null user; server time, ctime and cache
     * writes run only for fresh server data, so a cached profile is not saved back. The lists are
     * cleared and waiters notified either way.
     */
    private void applyUser(UserInfo user, boolean fromCache) {
        currentUser = user;
        if (user != null) {
            ConfigManager.getInstance().onLoginChanged(true);
            weixinBound = user.isBindWeixinFlag();
            aliBound = currentUser.isBindAliFlag();
            if (!fromCache) {
                ServerClock2.setServerTime(currentUser.getCurrentTimeStamp());
                saveCtime(currentUser.getCtime());
                saveUserToCache(currentUser);
            }
            AppInitializer.getInstance().flushPendingId();
            for (ApiCallbacks.SuccessCallback<UserInfo> successCallback : successCallbacks) {
                if (successCallback != null) {
                    successCallback.onSuccess(currentUser);
                }
            }
        }
        successCallbacks.clear();
        errorCallbacks.clear();
        // Waiters receive currentUser even when it is null.
        List<UserInfoListener> waiters = pendingWaiters;
        if (waiters != null) {
            for (UserInfoListener listener : waiters) {
                listener.onSuccess(currentUser);
            }
        }
    }

    /**
     * Updates only the in-memory user; nothing is persisted or sent, and an empty id or an absent
     * user makes this a no-op.
     */
    public void bindAliUserId(String aliUserId) {
        if (!TextUtils.isEmpty(aliUserId) && currentUser != null) {
            currentUser.setAliUserId(aliUserId);
            currentUser.setBindAliFlag(true);
            aliBound = true;
        }
    }

    /**
     * Needs a loaded user and a non-null errorCallback, which is called without a check; the token
     * is sent as the only form field.
     */
    public void requestUserByToken(String token, ApiCallbacks.SuccessCallback<JSONObject> callback, ApiCallbacks.ErrorCallback errorCallback) {
        if (currentUser == null) {
            errorCallback.onError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        api.postMap(params, callback, errorCallback);
    }

    /**
     * An override above zero wins. With overrideCtime 0 and cachedCtime 5 this returns 5; after
     * setOverrideCtime(7) it returns 7.
     */
    public long getCtime() {
        if (overrideCtime > 0) {
            return overrideCtime;
        } else {
            return cachedCtime;
        }
    }

    /**
     * Answers at once when a user is loaded or the last load failed, and otherwise queues the
     * listener until applyUser or onRequestFailed runs. It never starts a load itself.
     */
    public void runWhenUserReady(UserInfoListener listener) {
        if (currentUser != null) {
            listener.onSuccess(currentUser);
        } else if (loadFailed) {
            listener.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            if (pendingWaiters != null) {
                pendingWaiters.add(listener);
            }
        }
    }

    public long getCachedCtime() {
        return cachedCtime;
    }

    /**
     * Fetches a profile without touching currentUser, the cache or the callback lists; the parsed
     * result goes straight to the caller. Errors are logged and forwarded only when errorCallback
     * is non-null.
     */
    public void fetchUserInfo(final ApiCallbacks.SuccessCallback<UserInfo> callback, final ApiCallbacks.ErrorCallback errorCallback) {
        api.getConfig(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if (callback != null) {
                    callback.onSuccess(JSON.parseObject(object.toString(), UserInfo.class));
                }
            }
        }, new ApiCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                if (errorCallback != null) {
                    LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
                    errorCallback.onError(error);
                }
            }
        });
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    /**
     * A null record fails at once without a network call; missing creative fields become empty
     * strings so the request still goes out.
     */
    public void bindWithAuth(AdRecord record, ApiCallbacks.SuccessCallback<UserInfo> callback, ApiCallbacks.ErrorCallback errorCallback) {
        if (record == null) {
            if (errorCallback != null) {
                errorCallback.onError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            return;
        }
        AdRecord.Creative creative = record.getCreative();
        String url = creative != null ? creative.getSourceUrl() : "";
        String imgUrl = creative != null ? creative.getFormat() : "";

        // A successful reply replaces and caches the current user through handleUpdatedUser.
        api.postFields(imgUrl, url, record.getAdId(), record.getIconUrl(), object -> handleUpdatedUser(callback, object), error -> {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
            if (errorCallback != null) errorCallback.onError(error);
        });
    }

    /**
     * A loaded user answers at once; repeated calls while a load is in flight only join the
     * queues.
     */
    public void loadUser(ApiCallbacks.SuccessCallback<UserInfo> userCallback, ApiCallbacks.ErrorCallback errorCallback) {
        if (currentUser != null) {
            if (userCallback != null) userCallback.onSuccess(currentUser);
            return;
        }
        // Empty queues mean no load is running, so this caller starts one. If both callbacks are
        // null, the queues stay empty and the next call starts another load.
        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (userCallback != null) successCallbacks.add(userCallback);
            if (errorCallback != null) errorCallbacks.add(errorCallback);
            // Outside debug mode, a cached profile is reused when the stored login time is under
            // 30 minutes old (30*60*1000 = 1,800,000 ms). A login 20 minutes ago skips the
            // network; one 40 minutes ago does not. A missing login time reads as 0, so the age
            // check fails.
            if (!SdkCore.isDebug()) {
                UserInfo cached = readCachedUser();
                long loginTime = ProcessStorage.openStorage(cacheFileName).decodeLong(loginTimeKey);
                if (cached != null && System.currentTimeMillis() - loginTime < 30 * 60 * 1000L) {
                    LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Marks the user as cached so that refreshIfPending fetches a fresh copy
                    // later.
                    usedCachedUser = true;
                    applyUser(cached, true);
                    return;
                }
            }
            // Reset so that runWhenUserReady queues listeners again instead of reporting the
            // previous failure.
            loadFailed = false;
            api.getList(
                    resp -> handleRemoteUser(resp),
                    err -> onRequestFailed(err)
            );
        } else {
            if (userCallback != null) successCallbacks.add(userCallback);
            if (errorCallback != null) errorCallbacks.add(errorCallback);
            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    //若使用了缓存的用户信息，则重新请求一次UserInfo
    public void refreshIfPending() {
        // Clearing the flag first allows one refresh per cache use; a failed refresh is ignored
        // and the cached profile stays in place.
        if (usedCachedUser) {
            usedCachedUser = false;
            api.getList(object -> refreshUserInfo(object), new ApiCallbacks.ErrorCallback() {
                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }

    /**
     * Skipped once a Weixin binding is known; failures are only logged, and callers get no result
     * either way.
     */
    public void bindWeixin(String appId, String code, String deviceId, String productId) {
        if (weixinBound) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        api.postFields(appId, code, deviceId, productId, object -> applyUserUpdate(object), error -> {
            LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage());
        });
    }

    /**
     * Same preconditions and request shape as requestUserByToken, sending the key as the single
     * form field.
     */
    public void queryUserByKey(String key, ApiCallbacks.SuccessCallback<JSONObject> callback, ApiCallbacks.ErrorCallback errorCallback) {
        if (currentUser == null) {
            errorCallback.onError(new VolleyError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
        api.postMap(params, callback, errorCallback);
    }

    public boolean isWeixinBound() {
        return weixinBound;
    }

    /**
     * Zero is ignored; any other value is stored and persisted, though getCtime only honors it
     * when positive.
     */
    public void setOverrideCtime(long time) {
        if (time == 0) {
            return;
        }
        overrideCtime = time;
        MMKV cacheFile = ProcessStorage.openStorage(cacheFileName);
        cacheFile.encode(overrideCtimeKey, overrideCtime);
    }

    public boolean isAliBound() {
        return aliBound;
    }
}
