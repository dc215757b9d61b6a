package com.syvetor.basis.componentprovider;

import unnamed.AppHelper;
import unnamed.AppPrefs;

/**
 * The signed-in user as the app knows it: the stored user id, the session token and the device's own id.
 * The token and its refresh come with the login (UserSessionManager).
 */
public class UserProvider {
    public String getUserId() {
        return AppPrefs.getInstance().getStoredUserId();
    }

    public String getToken() {
        return null;
    }

    public void refreshUserInfo() {
    }

    public String getDeviceIdentifier() {
        return AppHelper.getPersistentId();
    }
}
