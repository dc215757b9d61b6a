// Stand-in for Tencent's GDT ad SDK (com.qq.e): the splash ad. Shown in the given container, it counts down
// SHOW_MILLIS in one-second ticks and is then dismissed; its Close button dismisses it at once.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.LiteAbstractAD;

public class SplashAD extends LiteAbstractAD {

    public static final long SHOW_MILLIS = 5000;
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    /**
     * fetchDelay is ignored here; in the SDK it is the time the fetch may take before it fails.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        super(posId, token, "splash");
        this.listener = listener;
    }

    public void fetchAdOnly() {
        load(posId, listener::onNoAD, () -> listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS));
    }

    public void showAd(ViewGroup container) {
        View view = adView(container.getContext(), title, listener::onADClicked, listener::onADDismissed);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        whenShown(view, () -> {
            listener.onADPresent();
            listener.onADExposure();
            tick(view, SHOW_MILLIS);
        });
    }

    private void tick(View view, long left) {
        if (view.getParent() == null) {
            return;
        }
        listener.onADTick(left);
        if (left > 0) {
            post(() -> tick(view, left - 1000), 1000);
        } else {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADDismissed();
        }
    }
}
