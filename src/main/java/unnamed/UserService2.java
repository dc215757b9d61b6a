/*
 * Implements UserService by forwarding each call to a UserAccountManager built when the
 * application initializes. It adds no logic of its own. Login state, VIP status, tokens and sync
 * times map onto the manager's bind, query and time methods.
 */
package unnamed;

import android.app.Application;

import com.yao.guang.base.beans.UserInfo;

import org.json.JSONObject;

public class UserService2 extends BaseAdApplication implements UserService {
    private UserAccountManager userManager;

    @Override
    public void fetchUserInfo(ApiCallbacks.SuccessCallback<UserInfo> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        userManager.loadUser(successCallback, errorCallback);
    }

    @Override
    public void initApplication(Application application) {
        // The superclass setup runs before the manager is created. Every other method dereferences
        // userManager, so this must be called first.
        super.initApplication(application);
        userManager = new UserAccountManager(application);
    }

    @Override
    public void loginUser(AdRecord adRecord, ApiCallbacks.SuccessCallback<UserInfo> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        userManager.bindWithAuth(adRecord, successCallback, errorCallback);
    }

    @Override
    public void postJson(String token, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        userManager.requestUserByToken(token, successCallback, errorCallback);
    }

    @Override
    public void saveLoginState(String unionId, String openId, String token, String oauth) {
        userManager.bindWeixin(unionId, openId, token, oauth);
    }

    @Override
    public boolean isLoggedIn() {
        // Login state is the manager's Weixin binding, while isVip below reports the Ali binding.
        return userManager.isWeixinBound();
    }

    @Override
    public UserInfo getUserInfo() {
        return userManager.getCurrentUser();
    }

    @Override
    public boolean isVip() {
        return userManager.isAliBound();
    }

    @Override
    public void setLastSyncTime(long exp) {
        userManager.setOverrideCtime(exp);
    }

    @Override
    public void logout() {
        // Delegates to refreshIfPending; no stored login state is cleared here.
        userManager.refreshIfPending();
    }

    @Override
    public long getLastSyncTime() {
        // Reads getCachedCtime, whereas setLastSyncTime writes through setOverrideCtime and
        // getExpireTime reads getCtime.
        return userManager.getCachedCtime();
    }

    @Override
    public long getExpireTime() {
        return userManager.getCtime();
    }

    @Override
    public void addUserListener(UserInfoListener userInfoListener) {
        userManager.runWhenUserReady(userInfoListener);
    }

    @Override
    public void setToken(String token) {
        // The token is passed on as an Ali user id binding.
        userManager.bindAliUserId(token);
    }

    @Override
    public void getJson(String key, ApiCallbacks.SuccessCallback<JSONObject> successCallback, ApiCallbacks.ErrorCallback errorCallback) {
        userManager.queryUserByKey(key, successCallback, errorCallback);
    }
}
