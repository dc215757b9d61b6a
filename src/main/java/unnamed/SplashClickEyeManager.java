/*
 * Process-wide singleton that callers fill before starting the animation: the splash ad, its view,
 * the screen location, the page size and the small-window size. startClickEyeAnimation reads those
 * public fields to scale and move the view into the page's bottom-right corner, then hands the
 * view to the callback. clear drops the ad, the view and the ready flag but keeps the sizes and
 * the location.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.SoftReference;

/** 穿山甲开屏的小窗 (click-eye): 开屏视图及其位置, 页面和小窗的尺寸, 以及把开屏缩进页面右下角的动画 */
public final class SplashClickEyeManager {

    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();
    private static final long ANIMATION_MILLIS = 300;
    private static final int MARGIN_PX = 16;

    public boolean clickEyeReady;
    /**
     * Held softly, so the collector may reclaim the ad under memory pressure and get() can return
     * null.
     */
    public SoftReference<CSJSplashAd> splashAdRef;
    public View splashView;
    /**
     * Subtracted from the screen-space target below, because the x and y given to animate() are
     * relative to the view's parent.
     */
    public final int[] splashLocation = new int[2];
    public int decorWidth;
    public int decorHeight;
    public int clickEyeWidth;
    public int clickEyeHeight;

    private SplashClickEyeManager() {
    }

    public static SplashClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        clickEyeReady = false;
        splashAdRef = null;
        splashView = null;
    }

    public void startClickEyeAnimation(View view, ViewGroup container, ClickEyeAnimationCallback callback) {
        // With zero width or height the scale below would be infinite or NaN, so nothing animates
        // and the callback is not called.
        if (view == null || container == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // Example: a 1080x1920 view shrinking into a 270x480 window gives a scale of 0.25 on both
        // axes.
        float scaleX = clickEyeWidth / (float) view.getWidth();
        float scaleY = clickEyeHeight / (float) view.getHeight();
        // A top-left pivot keeps the scaled view's left and top edges at its x and y, so the x and
        // y targets are the small window's corner.
        view.setPivotX(0);
        view.setPivotY(0);
        // Example: decorWidth 1080, clickEyeWidth 270, margin 16 and location x 0 give x 794,
        // which leaves 16 px between the window's right edge and the page edge.
        view.animate().scaleX(scaleX).scaleY(scaleY)
                .x(decorWidth - clickEyeWidth - MARGIN_PX - splashLocation[0])
                .y(decorHeight - clickEyeHeight - MARGIN_PX - splashLocation[1])
                .setDuration(ANIMATION_MILLIS)
                .withEndAction(() -> callback.onAnimationEnd(view))
                .start();
    }
}
