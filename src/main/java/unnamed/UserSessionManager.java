/*
 * Keeps the user's login info and profile in a lazily created singleton, holding each in memory
 * and mirroring it to an MMKV store. addLoginCallback answers at once from a cached login;
 * otherwise it queues the caller in pendingCallbacks and starts at most one login request, guarded
 * by the loading flag. Replies and errors are posted through MainThreadRunner, where every queued
 * callback is answered once and the queue is cleared. getLoginInfo and getProfile reload from the
 * stored JSON when memory is empty. The other methods report account changes to analytics and pass
 * third-party login flows to LoginManager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.push.IPushService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class UserSessionManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserSessionManager instance;

    /**
     * Callers waiting for the single in-flight login. Every read and write happens in code run
     * through MainThreadRunner, and the list has no locking of its own.
     */
    private List<LoginCallback2> pendingCallbacks = new ArrayList<>();

    /**
     * True while a login request is in flight; each outcome sets it back to false before the
     * queued callbacks are answered.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * In-memory login cache; once it is set, addLoginCallback answers without a network request.
     */
    private LoginInfo loginInfo;

    private UserProfile profile;

    private final IPushService pushService;

    private UserSessionManager() {
        this.pushService = ComponentManager.Companion.getInstance().getPushService();
    }

    /**
     * If parsing throws or yields null, info stays null and the whole queue fails through
     * notifyFailure.
     */
    private void handleLoginResponse(JSONObject response) {
        LoginInfo info = null;
        try {
            info = JSON.parseObject(response.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), LoginInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 没有登录数据: 同请求失败, 结束登录并通知等待的调用方
        if (info == null) {
            notifyFailure();
            return;
        }
        // A missing account field gives an empty string, which makes saveLoginInfo key the stored
        // entry by the device key instead.
        String accountId = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        saveLoginInfo(accountId, info);

        // loginInfo is saved before callbacks run, so a callback that calls addLoginCallback again
        // is answered from the cache instead of being added to the list being iterated.
        loading.set(false);
        for (LoginCallback2 callback : pendingCallbacks) {
            if (callback != null) {
                callback.onSuccess(info);
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * The next getInstance builds a fresh manager with no cached login or queue; callers still
     * holding the old instance keep using its state.
     */
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null id is ignored. The analytics event fires only for a non-empty id that differs from
     * the account service's current id; an empty id skips the event but is still written to the
     * prefs.
     */
    public void reportAccount(String accountId) {
        if (accountId == null) return;

        String oldAccount = ComponentManager.Companion.getInstance().getAccountService().getAccountId();

        if (!TextUtils.isEmpty(accountId) && !accountId.equals(oldAccount)) {
            try {
                JSONObject properties = new JSONObject();
                properties.put(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId);
                SensorsDataAPI.sharedInstance().track(StringDecoder.decode(new byte[]{}, new byte[]{}), properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PreferenceStore2 prefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), accountId);
        prefs.commit2();
    }

    public void addLoginCallback(LoginCallback2 callback) {
        // The cache check, the queueing and the start of a request all run through
        // MainThreadRunner, in the same way as the response handlers that drain the queue.
        MainThreadRunner.postOrRun(() -> {
            LoginInfo cached = loginInfo;
            if (cached != null) {
                if (callback != null) {
                    callback.onSuccess(cached);
                }
                return;
            }

            if (callback != null) {
                pendingCallbacks.add(callback);
            }

            // Only one login request runs at a time; later callers wait in pendingCallbacks
            if (loading.compareAndSet(false, true)) {
                try {
                    LoginApi.getInstance().requestWithDeviceInfo(
                            response -> dispatchLoginResponse(response),
                            error -> dispatchLoginError(error)
                    );
                } catch (Exception e) {
                    // If starting the request throws, notifyFailure resets loading and fails every
                    // queued caller, so the next caller can try again.
                    MainThreadRunner.post(() -> notifyFailure());
                }
            }
        }, false);
    }

    /**
     * Passes the reply back through MainThreadRunner so that queue and cache updates follow the
     * same path as addLoginCallback.
     */
    private void dispatchLoginResponse(JSONObject response) {
        MainThreadRunner.post(() -> handleLoginResponse(response));
    }

    private void dispatchLoginError(VolleyError error) {
        MainThreadRunner.post(() -> handleLoginError(error));
    }

    /**
     * Every queued caller receives the network error's message, then the queue is emptied for the
     * next attempt.
     */
    private void handleLoginError(VolleyError error) {
        loading.set(false);
        for (LoginCallback2 callback : pendingCallbacks) {
            if (callback != null) {
                callback.onError(error.getMessage());
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * Shared failure path for a missing login body and a request that failed to start; it resets
     * loading and answers each queued caller with the same error text.
     */
    private void notifyFailure() {
        loading.set(false);
        for (LoginCallback2 callback : pendingCallbacks) {
            if (callback != null) {
                callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        pendingCallbacks.clear();
    }

    /**
     * Stores the login JSON under a prefix plus the MD5 of the account id, or of the device key
     * when the id is empty; getLoginInfo looks up only the device-key form.
     */
    private void saveLoginInfo(String accountId, LoginInfo info) {
        this.loginInfo = info;

        String profileUrl = info.profileString;
        AnalyticsHelper.reportProfileString(profileUrl);
        MMKV store = MmkvProvider.getInstance().openStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String json = JSON.toJSON(info).toString();
        String deviceKey = TextUtils.isEmpty(accountId) ? DeviceInfoHelper.getDeviceKey(FeatureSwitch.getSwitchKey()) : accountId;
        store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}) + Md5Util.md5(deviceKey), json);
    }

    private void syncAfterLogin() {
        AnalyticsHelper.reset();
        ComponentManager.Companion.getInstance().getUserService().refresh();
    }

    /**
     * Lazy reload: the MD5-keyed entry is tried first. If both lookups find nothing, loginInfo
     * stays null and the store is read again on the next call.
     */
    public LoginInfo getLoginInfo() {
        if (loginInfo == null) {
            String key = DeviceInfoHelper.getDeviceKey(FeatureSwitch.getSwitchKey());
            MMKV store = MmkvProvider.getInstance().openStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
            loginInfo = JSON.parseObject(store.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + Md5Util.md5(key), null), LoginInfo.class);
            // Fall back to the entry stored under the key's hash code
            if (loginInfo == null) {
                loginInfo = JSON.parseObject(store.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + key.hashCode(), null), LoginInfo.class);
            }
        }
        return loginInfo;
    }

    /**
     * Network errors reach the callback through MainThreadRunner, but an exception thrown while
     * starting the request calls onError directly on the caller's thread.
     */
    public void fetchProfile(ProfileCallback callback) {
        try {
            LoginApi.getInstance().requestWithoutParams(
                    response -> handleProfileResponse(callback, response),
                    error -> {
                        if (callback != null) {
                            MainThreadRunner.post(() -> callback.onError(error.getMessage()));
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * A reply with no parsable profile data is reported as an error and leaves the cached profile
     * unchanged.
     */
    private void handleProfileResponse(ProfileCallback callback, JSONObject response) {
        String dataStr = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        UserProfile data = JSON.parseObject(dataStr, UserProfile.class);
        if (data == null) {
            if (callback != null) {
                MainThreadRunner.post(() -> callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
            return;
        }
        // The profile is cached and stored before onSuccess is posted, so getProfile already
        // returns it inside the callback.
        saveProfile(data);
        if (callback != null) {
            MainThreadRunner.post(() -> callback.onSuccess(data));
        }
    }

    /**
     * Stored under a prefix plus the device key's hashCode, the same key that getProfile reads.
     */
    private void saveProfile(UserProfile data) {
        profile = data;

        MMKV store = MmkvProvider.getInstance().openStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String json = JSON.toJSON(profile).toString();
        String key = DeviceInfoHelper.getDeviceKey(FeatureSwitch.getSwitchKey());
        store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}) + key.hashCode(), json);
    }

    /**
     * Reads the stored JSON only while the in-memory profile is null; a missing entry leaves it
     * null.
     */
    public UserProfile getProfile() {
        if (profile == null) {
            String key = DeviceInfoHelper.getDeviceKey(FeatureSwitch.getSwitchKey());
            MMKV store = MmkvProvider.getInstance().openStore(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String json = store.getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + key.hashCode(), null);
            profile = JSON.parseObject(json, UserProfile.class);
        }
        return profile;
    }

    public void loadLoginState() {
        try {
            String localAccount = PreferenceStore2.getUserPrefs(AppHelper.getApplication())
                    .getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            // With no stored id, the prefs are read once more after 2000 ms and that result,
            // possibly still null, is passed on without a further retry.
            if (TextUtils.isEmpty(localAccount)) {
                // Nothing stored yet: read again after a delay
                MainThreadRunner.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String accountId = PreferenceStore2.getUserPrefs(AppHelper.getApplication())
                                .getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                        onAccountLoaded(accountId);
                    }
                }, 2000L);
            } else {
                onAccountLoaded(localAccount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAccountLoaded(String accountId) {
    }

    /**
     * Forwards each outcome of LoginManager's flow unchanged; callback is used without a null
     * check, so it must be non-null.
     */
    public void loginWithAlipay(Context context, AlipayAuthCallback callback) {
        LoginManager.getInstance().loginQq(context, new AlipayAuthCallback() {
            @Override
            public void onSuccess(AlipayAuthBean userInfo) {
                callback.onSuccess(userInfo);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Relays success, cancel and error from LoginManager's phone flow straight to callback, which
     * must be non-null.
     */
    public void authenticate(Context context, AuthCallback callback) {
        LoginManager.getInstance().loginPhone(context, new AuthCallback() {
            @Override
            public void onSuccess(AuthResult result) {
                callback.onSuccess(result);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
