// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): a splash ad. show(activity) puts the plain view over the
// activity; it is dismissed by its close corner or when its count-down (StandInAd.SPLASH_MS) ends.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class SplashAd extends StandInAd {

    private final SplashInteractionListener listener;
    private View view;

    /** The stand-in's splash covers the activity whatever the request says. */
    public SplashAd(Context context, String placeId, RequestParameters parameters,
            SplashInteractionListener listener) {
        super(context, placeId);
        this.listener = listener;
    }

    /** The app id has nothing to act on in the stand-in. */
    public void setAppSid(String appSid) {
    }

    public void load() {
        if (!noAd(placeId, () -> listener.onAdFailed(NO_AD_MESSAGE))) {
            post(() -> {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            });
        }
    }

    public void show(Activity activity) {
        view = present(content(activity), SPLASH_MS, listener::onAdPresent, listener::onAdClick, () -> {
            remove(view);
            listener.onAdDismissed();
        }, played -> listener.onAdDismissed());
    }

    public void destroy() {
        if (view != null) {
            remove(view);
        }
    }
}
