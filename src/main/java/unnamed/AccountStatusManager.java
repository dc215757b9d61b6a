package unnamed;

import android.app.Activity;

import com.yao.guang.pack.activity.AppUnusableNoticeActivity;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 屏蔽状态和注销提示状态管理
 */
public class AccountStatusManager {

    private static AccountStatusManager instance;
    private static final String TAG = StringDecoder.decode(
            new byte[]{}, new byte[]{});

    /** 是否已展示提示界面 */
    private boolean noticeShown = false;
    /** 是否已经被屏蔽 */
    private boolean banned = false;
    /** 是否要展示注销提示 */
    private boolean logoutEnabled;
    /** 是否延后回调处理 */
    private boolean popupEnabled;
    private Activity activity;
    private StatusListener popupCallback;
    private List<ResultCallback3> pendingCallbacks;
    private List<ResultCallback3> deferredCallbacks;
    private AppConfigBean lastResult;

    private AccountStatusManager() {
        PreferenceStore bannedStore = new PreferenceStore(SdkCore.getApplication(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        banned = bannedStore.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);

        PreferenceStore settingsStore = new PreferenceStore(SdkCore.getApplication(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        logoutEnabled = settingsStore.getBoolean(StringDecoder.decode(
                new byte[]{}, new byte[]{}), false);
        popupEnabled = settingsStore.getBoolean(StringDecoder.decode(
                new byte[]{}, new byte[]{}), false);
        pendingCallbacks = Collections.synchronizedList(new ArrayList<>());
        deferredCallbacks = Collections.synchronizedList(new ArrayList<>());
    }

    private void applyResultSettings(AppConfigBean appConfigBean) {
        saveSettings(appConfigBean.visible, appConfigBean.clickable,
                appConfigBean.timestamp2 != null ? appConfigBean.timestamp2 : 0);
    }

    private void showUnusableNotice() {
        LogHelper.info(TAG, StringDecoder.decode(
                new byte[]{}, new byte[]{}));
        noticeShown = true;
        AppUnusableNoticeActivity.start(SdkCore.getApplication());
    }

    private void notifyPending(boolean shown) {
        for (ResultCallback3 callback : pendingCallbacks) {
            callback.onResult(shown);
        }
        pendingCallbacks.clear();
    }

    private void saveBannedState(boolean autoPlay) {
        banned = autoPlay;
        PreferenceStore bannedStore = new PreferenceStore(SdkCore.getApplication(),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        bannedStore.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), autoPlay);
        bannedStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), lastResult.channel);
        bannedStore.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), lastResult.title);
    }

    public static AccountStatusManager getInstance() {
        if (instance == null) {
            synchronized (AccountStatusManager.class) {
                if (instance == null) {
                    instance = new AccountStatusManager();
                }
            }
        }
        return instance;
    }

    private void showLogoutTip() {
        LogHelper.info(TAG, StringDecoder.decode(
                new byte[]{}, new byte[]{}));
        noticeShown = true;
        LogoutTipActivity.start(SdkCore.getApplication());
    }

    public void checkPopup(ResultCallback3 callback) {
        LogHelper.info(TAG, StringDecoder.decode(
                new byte[]{}, new byte[]{}) + banned);
        if (banned) {
            showUnusableNotice();
            callback.onResult(true);
            return;
        }
        if (logoutEnabled) {
            if (popupEnabled) {
                deferredCallbacks.add(callback);
            }
            showLogoutTip();
            callback.onResult(true);
            return;
        }

        if (ConfigManager.getInstance().isStoredEnabled()) {
            LogHelper.info(TAG, StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            callback.onResult(false);
            return;
        }
        boolean isNetworkConnected = DeviceInfoUtils3.isNetworkConnected(SdkCore.getApplication().getApplicationContext());
        // 屏蔽状态尚未返回时，先缓存回调等待结果
        if (isNetworkConnected && lastResult == null &&
                !PrivacyManager.getInstance().isPersonalizedEnabled()) {
            pendingCallbacks.add(callback);

            LogHelper.info(TAG, StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            return;
        }
        LogHelper.info(TAG, StringDecoder.decode(
                new byte[]{}, new byte[]{}));
        callback.onResult(false);
    }

    public boolean isNoticeShown() {
        return this.noticeShown;
    }

    public void saveSettings(boolean visible, boolean visible2, long timestamp) {
        logoutEnabled = visible;
        popupEnabled = visible2;
        AccountLogoutManager
                .getInstance(SdkCore.getApplication())
                .saveSettings(visible, visible2, timestamp);
    }

    public void onPopupFinished(boolean accepted) {
        if (accepted) {
            if (activity != null) {
                PrivacyManager
                        .getInstance()
                        .requestPrivacy(activity, popupCallback);
            } else {
                for(ResultCallback3 callback: deferredCallbacks){
                    callback.onFinish();
                }
            }
        }
        deferredCallbacks.clear();
        activity = null;
        popupCallback = null;
    }

    public void bindActivity(Activity activity, StatusListener listener) {
        if (banned) {
            return;
        }
        if (!popupEnabled) {
            return;
        }
        this.activity = activity;
        popupCallback = listener;
    }

    public boolean isBlocked() {
        return banned || logoutEnabled;
    }

    public void handleServerResult(AppConfigBean appConfigBean) {
        LogHelper.info(TAG, StringDecoder.decode(
                new byte[]{}, new byte[]{}));
        if (appConfigBean == null || appConfigBean.statusCode != 200) {
            notifyPending(false);
            LogHelper.info(TAG, StringDecoder.decode(
                    new byte[]{}, new byte[]{}) + (appConfigBean != null ? appConfigBean.statusCode : null));
            return;
        }
        lastResult = appConfigBean;
        saveBannedState(appConfigBean.autoPlay);
        applyResultSettings(appConfigBean);
        if (pendingCallbacks == null || pendingCallbacks.size() <= 0) {
            return;
        }
        if (appConfigBean.autoPlay) {
            showUnusableNotice();
        } else if (appConfigBean.visible) {
            if (popupEnabled) {
                for (ResultCallback3 callback : pendingCallbacks) {
                    deferredCallbacks.add(callback);
                }
            }
            showLogoutTip();
        }
        notifyPending(appConfigBean.autoPlay || appConfigBean.visible);
    }

    public void setNoticeShown(boolean shown) {
        this.noticeShown = shown;
    }
}
