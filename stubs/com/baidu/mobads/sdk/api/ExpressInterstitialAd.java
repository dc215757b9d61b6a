// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): an interstitial ad. load() answers loaded, material ready
// and cached; show(activity) puts the plain view over the activity until its close corner is tapped.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

public class ExpressInterstitialAd extends StandInAd {

    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String placeId) {
        super(context, placeId);
    }

    /** The app id has nothing to act on in the stand-in. */
    public void setAppSid(String appSid) {
    }

    /** The stand-in's interstitial covers the activity whatever the request says. */
    public void setRequestParameters(RequestParameters parameters) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!noAd(placeId, () -> listener.onNoAd(NO_AD, NO_AD_MESSAGE))) {
            post(() -> {
                ready = true;
                listener.onADLoaded();
                listener.onVideoDownloadSuccess();
                listener.onAdCacheSuccess();
            });
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        present(content(activity), 0, () -> listener.onADExposed(), () -> listener.onAdClick(), null,
                played -> listener.onAdClose());
    }
}
