// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): a native (self-rendered) ad. The project draws it in its own views;
// registering them makes them report clicks, and the show when on screen. It has no pictures (the stand-in fetches
// none) and opens no app download.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.core.response.model.AdInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class KsNativeAd {

    private final KsScene scene;
    private final AdInfo adInfo;

    KsNativeAd(KsScene scene) {
        this.scene = scene;
        this.adInfo = KsAds.info(scene, "native");
    }

    public Map<String, Object> getMediaExtraInfo() {
        return KsAds.mediaExtra(scene);
    }

    public String getAppName() {
        return adInfo.adBaseInfo.appName;
    }

    public String getAdDescription() {
        return adInfo.adBaseInfo.adDescription;
    }

    public String getAdSource() {
        return "Kuaishou";
    }

    /** None: the caller's default call to action stands. */
    public String getActionDescription() {
        return null;
    }

    public String getAppIconUrl() {
        return null;
    }

    public List<KsImage> getImageList() {
        return Collections.emptyList();
    }

    /** 2, a landing-page ad. */
    public int getInteractionType() {
        return 2;
    }

    /** The ad's media: the plain ad shape (the stand-in plays no video). */
    public View getVideoView(Context context, KsVideoPlayConfig config) {
        return KsAds.adView(context, adInfo, null, null);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        KsAds.whenShown(clickViews.get(0), () -> listener.onAdShow(this));
    }

    public interface AdInteractionListener {

        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener confirmListener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
