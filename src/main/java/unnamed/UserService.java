/*
 * Declares user-account operations on top of AppContextProvider: storing a token and login state,
 * fetching or logging in a user with success and error callbacks, VIP status and expiry time,
 * logout, user-info listeners, a last-sync timestamp, and JSON GET and POST requests.
 */
package unnamed;

import com.yao.guang.base.beans.UserInfo;

import org.json.JSONObject;

public interface UserService extends AppContextProvider {

    void setToken(String token);

    UserInfo getUserInfo();

    void saveLoginState(String loginName, String channel, String app, String token);

    void fetchUserInfo(RequestCallbacks.SuccessCallback<UserInfo> callback, RequestCallbacks.ErrorCallback error);

    boolean isVip();

    long getExpireTime();

    void loginUser(AdRecord record, RequestCallbacks.SuccessCallback<UserInfo> success, RequestCallbacks.ErrorCallback errorCallback);

    void logout();

    void addUserListener(UserInfoListener userListener);

    long getLastSyncTime();

    void setLastSyncTime(long lastSyncTime);

    boolean isLoggedIn();

    void getJson(String url, RequestCallbacks.SuccessCallback<JSONObject> success, RequestCallbacks.ErrorCallback error);

    void postJson(String url, RequestCallbacks.SuccessCallback<JSONObject> success, RequestCallbacks.ErrorCallback error);
}
