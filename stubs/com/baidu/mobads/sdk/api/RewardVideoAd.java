// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): a reward video ad, shown as a FullScreenVideoAd; at the end
// of the video the reward is verified, and closing it before skips it.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends FullScreenVideoAd {

    /** The stand-in plays no video, so useSurfaceView changes nothing. */
    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        super(context, placeId, listener, useSurfaceView);
    }

    /** The stand-in downloads no apps, so there is no download to confirm. */
    public void setDownloadAppConfirmPolicy(int policy) {
    }

    /** The stand-in verifies rewards itself, with no server to hand the user or extras to. */
    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    @Override
    void ended() {
        super.ended();
        ((RewardVideoAdListener) listener).onRewardVerify(true);
    }

    public interface RewardVideoAdListener extends FullScreenVideoAdListener {
        void onRewardVerify(boolean verified);
    }
}
