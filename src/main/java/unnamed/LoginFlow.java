package unnamed;

import android.content.Context;

/** 分享 SDK 的登录 (loginPhone 为微信登录) */
public interface LoginFlow {
    void loginPhone(Context context, AuthCallback callback);

    void loginOneKey(Context context, AuthCallback callback);
}
