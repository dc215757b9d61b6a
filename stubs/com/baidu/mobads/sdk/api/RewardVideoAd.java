// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): a reward video ad. Shown, the plain view covers the
// activity and "plays" for StandInAd.VIDEO_MS; at the end the reward is verified, and closing it before skips it.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

public class RewardVideoAd extends StandInAd {

    private final RewardVideoAdListener listener;

    /** The stand-in plays no video, so useSurfaceView changes nothing. */
    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, placeId);
        this.listener = listener;
    }

    /** The app id has nothing to act on in the stand-in. */
    public void setAppSid(String appSid) {
    }

    /** The stand-in downloads no apps, so there is no download to confirm. */
    public void setDownloadAppConfirmPolicy(int policy) {
    }

    /** The stand-in verifies rewards itself, with no server to hand the user or extras to. */
    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    /** The stand-in's video covers the activity whatever the request says. */
    public void setRequestParameters(RequestParameters parameters) {
    }

    public void load() {
        if (!noAd(placeId, () -> listener.onAdFailed(NO_AD_MESSAGE))) {
            post(() -> {
                listener.onAdLoaded();
                listener.onVideoDownloadSuccess();
            });
        }
    }

    public void show() {
        ViewGroup parent = fullScreenParent();
        if (parent == null) {
            post(() -> listener.onAdFailed("no activity to show the ad in"));
            return;
        }
        present(parent, VIDEO_MS, listener::onAdShow, listener::onAdClick, () -> {
            listener.playCompletion();
            listener.onRewardVerify(true);
        }, played -> {
            if (played < 1f) {
                listener.onAdSkip(played);
            }
            listener.onAdClose(played);
        });
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onRewardVerify(boolean verified);

        void onAdSkip(float playScale);

        void onAdClose(float playScale);
    }
}
