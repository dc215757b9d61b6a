package unnamed;

import android.content.Context;

/** The share SDK's sign-ins (LoginManager; loginPhone is its name for the WeChat one). */
public interface LoginFlow {
    void loginPhone(Context context, AuthCallback callback);

    void loginOneKey(Context context, AuthCallback callback);
}
