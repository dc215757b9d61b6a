// Stand-in for Tencent's GDT ad SDK (com.qq.e): the reward video ad. Its "video" ends as soon as it shows, so the
// reward follows the show; a click and the Close button give the click and close callbacks.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD extends LiteAbstractAD {

    private final Context context;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options = new ServerSideVerificationOptions();
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        super(posId, token, "reward video");
        this.context = context;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        load(posId, listener::onError, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        Activity activity = activityOf(context);
        if (activity == null) {
            post(() -> listener.onError(new AdError(500, "no activity to show the ad in")), 0);
            return;
        }
        shown = true;
        // Show, exposure, video completion and the reward all come at once when the ad shows,
        // while the SDK sends completion when the video ends and the reward when its condition is
        // met.
        showFullScreen(activity, listener::onADClick, listener::onADClose, () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("user_id", options.userId);
            reward.put("custom_data", options.customData);
            listener.onReward(reward);
        });
    }
}
