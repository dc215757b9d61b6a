/*
 * Once the splash ad has shrunk to its small window, clicks on that view are routed to the
 * listener's onSplashClickEyeClick.
 */
package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/** 开屏缩进小窗结束后, 点击小窗即开屏广告的点击 */
public class ClickEyeAnimationCallback {

    private final CSJSplashAd.SplashClickEyeListener listener;
    private final CSJSplashAd ad;

    public ClickEyeAnimationCallback(CSJSplashAd.SplashClickEyeListener listener, CSJSplashAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    public void onAnimationEnd(View smallWindow) {
        // With no ad, the view keeps whatever click listener it already had.
        if (ad != null) {
            smallWindow.setOnClickListener(v -> listener.onSplashClickEyeClick());
        }
    }
}
