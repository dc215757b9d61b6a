// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the interstitial ad, shown full screen over the activity. Its
// "video" ends as soon as it shows; a click and the Close button give the click and close callbacks.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.Map;

public class KsInterstitialAd {

    private final KsScene scene;
    private final AdTemplate adTemplate;
    private AdInteractionListener listener;

    KsInterstitialAd(KsScene scene) {
        this.scene = scene;
        this.adTemplate = KsAds.template(KsAds.info(scene, "interstitial"));
    }

    public Map<String, Object> getMediaExtraInfo() {
        return KsAds.mediaExtra(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        KsAds.showFullScreen(activity, adTemplate.adInfoList.get(0), () -> listener.onAdClicked(), () -> {
            listener.onAdClosed();
            listener.onPageDismiss();
        }, () -> {
            listener.onAdShow();
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
        });
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }
}
