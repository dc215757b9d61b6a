/*
 * Interface only; implementations run both flows and report their results through
 * AlipayAuthCallback.
 */
package unnamed;

import android.content.Context;

/** 支付宝登录 (loginQq 为支付宝登录) */
public interface LoginListener {
    void prefetchLogin(Context context, AlipayAuthCallback callback);

    void loginQq(Context context, AlipayAuthCallback callback);
}
