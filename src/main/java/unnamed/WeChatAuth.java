/*
 * Wraps UMShareAPI's WeChat (SHARE_MEDIA.WEIXIN) calls to fetch user info for login and to delete
 * authorization for logout. Each call turns UMAuthListener callbacks into AuthCallback success,
 * error or cancel. Every handler checks the callback for null, so passing null still runs the
 * request but reports nothing. The methods return at once, and results reach the caller only
 * through the listener.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class WeChatAuth {

    public static void login(Activity activity, AuthCallback callback) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {}
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if(callback != null) {
                    // Each field is read from data under its own decoded key, so a missing key
                    // leaves that field null. data itself must be non-null here.
                    AuthResult result = new AuthResult();
                    result.openId = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.accessToken = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.refreshToken = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.unionId = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.nickname = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.sex = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.language = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.city = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.province = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.country = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    result.headImgUrl = data.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    callback.onSuccess(result);
                }
            } // onComplete
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if(callback != null) {
                    // The message joins two decoded pieces around the action code and the
                    // throwable's message, using an empty string when t is null.
                    callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}) + action + StringDecoder.decode(new byte[]{}, new byte[]{}) + (t != null ? t.getMessage() : ""));
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if(callback != null) {
                    callback.onCancel();
                }
            }
        }); // getPlatformInfo
    } // login

    // 分享 SDK 只用微信登录: 一键登录与之相同
    public static void oneKeyLogin(Activity activity, AuthCallback callback) {
        login(activity, callback);
    }

    public static void logout(Activity activity, AuthCallback callback) {
        // Deletes the stored WeChat authorization and reports the outcome through the same three
        // AuthCallback paths.
        UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {}
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if(callback != null) {
                    // Logout has no result to carry, so onSuccess receives null.
                    callback.onSuccess(null);
                }
            }
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if(callback != null) {
                    // Unlike login, the message includes neither the action code nor the
                    // throwable.
                    callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                if(callback != null) {
                    callback.onCancel();
                }
            }
        }); // deleteOauth
    } // logout

}
