// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): a template feed ad. Its view, as wide as the request asked, reports
// the show when on screen, a click, and a dislike by its Close button.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.response.model.AdInfo;

import java.util.Map;

public class KsFeedAd {

    private final KsScene scene;
    private final AdInfo adInfo;
    private AdInteractionListener listener;
    private View feedView;

    KsFeedAd(KsScene scene) {
        this.scene = scene;
        this.adInfo = KsAds.info(scene, "feed");
    }

    public Map<String, Object> getMediaExtraInfo() {
        return KsAds.mediaExtra(scene);
    }

    /** The stand-in's ads play no video sound. */
    public void setVideoSoundEnable(boolean enable) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        if (feedView == null) {
            feedView = KsAds.adView(context, adInfo, () -> listener.onAdClicked(), () -> listener.onDislikeClicked());
            feedView.setLayoutParams(new ViewGroup.LayoutParams(scene.width > 0 ? scene.width
                    : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            KsAds.whenShown(feedView, () -> listener.onAdShow());
        }
        return feedView;
    }

    public interface AdInteractionListener {

        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
