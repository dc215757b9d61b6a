// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): a splash ad. showSplashView puts the plain view
// in the container; it closes by its close corner (skip, type 1) or when its count-down ends (type 2).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class CSJSplashAd extends StandInAd {

    private SplashAdListener listener;
    private View splashView;

    CSJSplashAd(Context context, AdSlot slot, String title) {
        super(context, slot, title);
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        splashView = present(container, SPLASH_MS, () -> listener.onSplashAdShow(this),
                () -> listener.onSplashAdClick(this), () -> {
                    remove(splashView);
                    listener.onSplashAdClose(this, 2);
                }, played -> listener.onSplashAdClose(this, 1));
    }

    public View getSplashView() {
        return splashView;
    }

    /** The stand-in's splash does not shrink into a small (click-eye) window, so this listener never hears from it. */
    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
    }

    /** No click-eye window: no size. */
    public int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeClick();

        void onSplashClickEyeClose();

        void onSplashClickEyeReadyToShow(CSJSplashAd ad);
    }
}
