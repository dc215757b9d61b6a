// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): a full-screen video ad. Shown, the plain view
// covers the activity and "plays" for StandInAd.VIDEO_MS; closing it before the end skips the video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

public class TTFullScreenVideoAd extends StandInAd {

    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(Context context, AdSlot slot, String title) {
        super(context, slot, title);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        present(content(activity), VIDEO_MS, () -> listener.onAdShow(), () -> listener.onAdVideoBarClick(),
                () -> listener.onVideoComplete(), played -> {
                    if (played < 1f) {
                        listener.onSkippedVideo();
                    }
                    listener.onAdClose();
                });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
