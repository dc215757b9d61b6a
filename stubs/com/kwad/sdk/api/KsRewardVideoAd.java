// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the reward video ad, shown full screen over the activity. Its
// "video" ends as soon as it shows, so the reward follows the start; a click and the Close button give the click and
// dismiss callbacks. An ad shows once.
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdInfo;

import java.util.Map;

public class KsRewardVideoAd {

    private final KsScene scene;
    private final AdInfo adInfo;
    private RewardAdInteractionListener listener;
    private boolean shown;

    KsRewardVideoAd(KsScene scene) {
        this.scene = scene;
        this.adInfo = KsAds.info(scene, "reward video");
    }

    public Map<String, Object> getMediaExtraInfo() {
        return KsAds.mediaExtra(scene);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        KsAds.showFullScreen(activity, adInfo, () -> listener.onAdClicked(), () -> listener.onPageDismiss(), () -> {
            listener.onVideoPlayStart();
            listener.onRewardVerify();
            listener.onVideoPlayEnd();
        });
    }

    public interface RewardAdInteractionListener {

        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }
}
