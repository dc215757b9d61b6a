// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): a full-page draw (video feed) ad. Its view reports the show and the
// video's start when on screen, and a click.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.Map;

public class KsDrawAd {

    private final KsScene scene;
    private final AdTemplate adTemplate;
    private AdInteractionListener listener;
    private View drawView;

    KsDrawAd(KsScene scene) {
        this.scene = scene;
        this.adTemplate = KsAds.template(KsAds.info(scene, "draw"));
    }

    public Map<String, Object> getMediaExtraInfo() {
        return KsAds.mediaExtra(scene);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = KsAds.adView(context, adTemplate.adInfoList.get(0), () -> listener.onAdClicked(), null);
            // Show and video start fire together on attach, with no later video callback: this
            // stub plays no video; real draw ads do.
            KsAds.whenShown(drawView, () -> {
                listener.onAdShow();
                listener.onVideoPlayStart();
            });
        }
        return drawView;
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
