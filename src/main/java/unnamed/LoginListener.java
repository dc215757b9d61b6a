package unnamed;

import android.content.Context;

/** The Alipay sign-in (LoginManager; loginQq is its name for it). */
public interface LoginListener {
    void prefetchLogin(Context context, AlipayAuthCallback callback);

    void loginQq(Context context, AlipayAuthCallback callback);
}
