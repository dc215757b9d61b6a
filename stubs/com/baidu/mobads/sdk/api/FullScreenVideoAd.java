// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): a full-screen video ad. Shown, the plain view covers the
// activity and "plays" for StandInAd.VIDEO_MS; closing it before the end skips the video. RewardVideoAd is one too.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

public class FullScreenVideoAd extends StandInAd {

    final FullScreenVideoAdListener listener;

    /** The stand-in plays no video, so useSurfaceView changes nothing. */
    public FullScreenVideoAd(Context context, String placeId, FullScreenVideoAdListener listener,
            boolean useSurfaceView) {
        super(context, placeId);
        this.listener = listener;
    }

    /** The app id has nothing to act on in the stand-in. */
    public void setAppSid(String appSid) {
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
        present(parent, VIDEO_MS, listener::onAdShow, listener::onAdClick, this::ended, played -> {
            if (played < 1f) {
                listener.onAdSkip(played);
            }
            listener.onAdClose(played);
        });
    }

    /** The video played to its end. */
    void ended() {
        listener.playCompletion();
    }

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdClose(float playScale);
    }
}
