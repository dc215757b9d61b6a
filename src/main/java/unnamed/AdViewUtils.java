/*
 * Ties an ad's lifetime to its container: when the container leaves the window, the ad view is
 * removed and the supplied destroy action runs.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** 把加载器放进页面容器的广告视图与页面绑定: 页面销毁时广告随之销毁 */
public final class AdViewUtils {

    private AdViewUtils() {
    }

    public static void bindDestroyOnDetach(ViewGroup container, View adView, Runnable destroy) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering first means the cleanup runs at most once, even if the container
                // is attached and detached again.
                container.removeOnAttachStateChangeListener(this);
                container.removeView(adView);
                destroy.run();
            }
        });
    }

    public static void attachView(ViewGroup container, View adView, Runnable destroy) {
        // This only registers the cleanup; the caller must add adView to the container.
        bindDestroyOnDetach(container, adView, destroy);
    }
}
