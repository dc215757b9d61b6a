// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the full-screen video ad, shown full screen over the activity. Its
// "video" ends as soon as it starts; a click and the Close button give the click and dismiss callbacks. An ad shows
// once; its price is the one that the request's bid response carries, else the stand-in's floor.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdInfo;

import java.util.Map;

public class KsFullScreenVideoAd {

    private final KsScene scene;
    private final AdInfo adInfo;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd(KsScene scene) {
        this.scene = scene;
        this.adInfo = KsAds.info(scene, "full-screen video");
    }

    public Map<String, Object> getMediaExtraInfo() {
        return KsAds.mediaExtra(scene);
    }

    /** The price in cents per thousand shows. */
    public int getECPM() {
        return KsAds.ecpm(scene);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        KsAds.showFullScreen(activity, adInfo, () -> listener.onAdClicked(), () -> listener.onPageDismiss(), () -> {
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
        });
    }

    public interface FullScreenVideoAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
