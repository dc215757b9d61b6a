package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/** The end of the splash's shrink into its small window: a tap on the small window is the splash ad's click. */
public class ClickEyeAnimationCallback {

    private final CSJSplashAd.SplashClickEyeListener listener;
    private final CSJSplashAd ad;

    public ClickEyeAnimationCallback(CSJSplashAd.SplashClickEyeListener listener, CSJSplashAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    public void onAnimationEnd(View smallWindow) {
        if (ad != null) {
            smallWindow.setOnClickListener(v -> listener.onSplashClickEyeClick());
        }
    }
}
