package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Ties an ad view that a loader put into the page's container to that page: when the page goes, the ad is destroyed. */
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
                container.removeOnAttachStateChangeListener(this);
                container.removeView(adView);
                destroy.run();
            }
        });
    }

    public static void attachView(ViewGroup container, View adView, Runnable destroy) {
        bindDestroyOnDetach(container, adView, destroy);
    }
}
