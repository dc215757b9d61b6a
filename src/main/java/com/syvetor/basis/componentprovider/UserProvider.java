package com.syvetor.basis.componentprovider;

import android.util.Log;

import unnamed.AppHelper;
import unnamed.AppPrefs;
import unnamed.LoginCallback2;
import unnamed.LoginInfo;
import unnamed.UserSessionManager;

/**
 * The signed-in user as the app knows it: the stored user id, the device's login (UserSessionManager: its token and
 * info) and the device's own id. The code asks for it under several names (user provider, user service, account
 * service and provider, by identifier). refreshUserInfo logs the device in (once; then the kept login answers) and
 * fetches the user's profile.
 */
public class UserProvider {
    public String getUserId() {
        return AppPrefs.getInstance().getStoredUserId();
    }

    public String getAccountId() {
        return getUserId();
    }

    public String getToken() {
        LoginInfo loginInfo = getUserInfo();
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

    public void refresh() {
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
