/*
 * Builds AdSlot2 components from an AdConfig3 and answers a few ad-state questions through SDK
 * singletons.
 */
package com.syvetor.basis.componentprovider;

import unnamed.AdComponent;
import unnamed.AdConfig3;
import unnamed.AdSlot2;
import unnamed.AdSourceManager;
import unnamed.AdStateListener3;
import unnamed.KeyedTaskQueue;

public class AdService {
    private static final int SUCCESS_CODE = 0;

    public AdComponent createAd(AdConfig3 config, AdStateListener3 listener) {
        // The listener is stored on the config before the slot is built, so the AdSlot2
        // constructor already sees it.
        config.setListener(listener);
        return new AdSlot2(config);
    }

    public AdComponent loadAd(AdConfig3 config, AdStateListener3 listener) {
        return createAd(config, listener);
    }

    public boolean isSupportedPlatform(String platformId) {
        // A null id returns false without querying AdSourceManager.
        return platformId != null && AdSourceManager.getConfig(platformId) != null;
    }

    /** 是否正在播放激励视频 (广告位设置的 KeyedTaskQueue 状态) */
    public boolean isVideoPlaying(String positionId) {
        return KeyedTaskQueue.getInstance().isReady();
    }

    public int getSuccessCode() {
        return SUCCESS_CODE;
    }
}
