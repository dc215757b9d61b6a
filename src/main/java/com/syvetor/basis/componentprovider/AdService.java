package com.syvetor.basis.componentprovider;

import unnamed.AdComponent;
import unnamed.AdConfig3;
import unnamed.AdSlot2;
import unnamed.AdSourceManager;
import unnamed.AdStateListener3;
import unnamed.KeyedTaskQueue;

/**
 * The SDK's ads as the app's components ask for them: each ad is an AdSlot2 (over the SDK's AdWrapper) that tells
 * the caller's listener; and what the app asks about ads (the networks that the SDK carries, a playing video, the code
 * of a result without error).
 */
public class AdService {
    /** The code of a result that carries no error (ErrorResult's code stays 0). */
    private static final int SUCCESS_CODE = 0;

    public AdComponent createAd(AdConfig3 config, AdStateListener3 listener) {
        config.setListener(listener);
        return new AdSlot2(config);
    }

    public AdComponent loadAd(AdConfig3 config, AdStateListener3 listener) {
        return createAd(config, listener);
    }

    /** Whether the SDK carries the ad network of this id. */
    public boolean isSupportedPlatform(String platformId) {
        return platformId != null && AdSourceManager.getConfig(platformId) != null;
    }

    /** Whether a reward video is playing now (KeyedTaskQueue's state, which the slots set); a slot then waits. */
    public boolean isVideoPlaying(String positionId) {
        return KeyedTaskQueue.getInstance().isReady();
    }

    public int getSuccessCode() {
        return SUCCESS_CODE;
    }
}
