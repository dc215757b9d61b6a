// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): a reward video ad. Shown, the plain view covers
// the activity and "plays" for StandInAd.VIDEO_MS; at the end the reward arrives, and closing it before skips it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class TTRewardVideoAd extends StandInAd {

    private static final long VALID_MS = 60 * 60 * 1000L;

    private final long expiresAt = System.currentTimeMillis() + VALID_MS;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(Context context, AdSlot slot, String title) {
        super(context, slot, title);
    }

    public long getExpirationTimestamp() {
        return expiresAt;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        present(content(activity), VIDEO_MS, () -> listener.onAdShow(), () -> listener.onAdVideoBarClick(), () -> {
            listener.onVideoComplete();
            listener.onRewardArrived(true, 0, new Bundle());
        }, played -> {
            if (played < 1f) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        /** Older form of onRewardArrived; the stand-in calls onRewardArrived only. */
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message);

        void onRewardArrived(boolean rewardVerify, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }
}
