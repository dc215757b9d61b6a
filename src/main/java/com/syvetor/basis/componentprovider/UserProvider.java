/*
 * Answers user and session queries from AppPrefs and UserSessionManager, and starts a device login
 * whose success triggers a profile fetch. Several getters are aliases of one another.
 */
package com.syvetor.basis.componentprovider;

import android.util.Log;

import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.LoginCallback2;
import unnamed.LoginInfo;
import unnamed.UserSessionManager;

public class UserProvider {
    public String getUserId() {
        return AppPrefs.getInstance().getStoredUserId();
    }

    public String getAccountId() {
        return getUserId();
    }

    public String getToken() {
        LoginInfo loginInfo = getUserInfo();
        // Returns null when no login info is stored, instead of failing on the field access.
        return loginInfo == null ? null : loginInfo.accessToken;
    }

    public String getAccessToken() {
        return getToken();
    }

    public LoginInfo getUserInfo() {
        return UserSessionManager.getInstance().getLoginInfo();
    }

    public void refreshUserInfo() {
        Log.i(ComponentManager.TAG, "device login");
        refresh();
    }

    /** 设备登录, 成功后拉取用户资料 */
    public void refresh() {
        // Each call registers its own callback. On success the profile is fetched with a null
        // argument; on error only a warning is logged.
        UserSessionManager.getInstance().addLoginCallback(new LoginCallback2() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                UserSessionManager.getInstance().fetchProfile(null);
            }

            @Override
            public void onError(String message) {
                Log.w(ComponentManager.TAG, "device login failed: " + message);
            }
        });
    }

    public String getDeviceIdentifier() {
        return AppHelper.getPersistentId();
    }
}
