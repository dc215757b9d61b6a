// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the splash ad. Its view reports the show when on screen and ends
// after SPLASH_MILLIS; its Close button skips it, and a click reports a click.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.Map;

public class KsSplashScreenAd {

    private final KsScene scene;
    private final AdTemplate adTemplate;

    KsSplashScreenAd(KsScene scene) {
        this.scene = scene;
        this.adTemplate = KsAds.template(KsAds.info(scene, "splash"));
    }

    public Map<String, Object> getMediaExtraInfo() {
        return KsAds.mediaExtra(scene);
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        View view = KsAds.adView(context, adTemplate.adInfoList.get(0), listener::onAdClicked, listener::onSkippedAd);
        KsAds.whenShown(view, () -> {
            listener.onAdShowStart();
            KsAds.post(() -> {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                    listener.onAdShowEnd();
                }
            }, KsAds.SPLASH_MILLIS);
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {

        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
