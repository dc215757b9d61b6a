/*
 * Holds the ad SDK's startup state. setRestrictedMode records the restricted flag, preInit and
 * init both record the LaunchConfig, and init starts SdkCore and then applies the recorded flag.
 * Feed ads and price-request ads are both built as AdSlot2.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.util.Log;

import unnamed.AdComponent;
import unnamed.AdConfig3;
import unnamed.AdConstants5;
import unnamed.AdSlot2;
import unnamed.LaunchConfig;
import unnamed.PrivacyManager;
import unnamed.SdkConfigProvider;
import unnamed.SdkCore;

/**
 * 广告 SDK 的启动: 用户同意前以受限模式预初始化, 同意后完整初始化
 */
public class AdProvider {
    private boolean restricted;
    private LaunchConfig launchConfig;
    private String oaid;

    public void setRestrictedMode(Application application, boolean restricted) {
        this.restricted = restricted;
        // 受限时 SDK 暂存事件和设备 id, 解除受限后 (SDK 初始化后) 发出暂存的内容
        if (restricted || SdkCore.isInitialized()) {
            PrivacyManager.getInstance().setPersonalized(restricted, false);
        }
        Log.i(ComponentManager.TAG, "ad SDK restricted mode: " + restricted);
    }

    public void preInit(Application application, LaunchConfig launchConfig) {
        this.launchConfig = launchConfig;
        Log.i(ComponentManager.TAG, "ad SDK pre-init");
    }

    public void init(Application application, LaunchConfig launchConfig) {
        this.launchConfig = launchConfig;
        SdkCore.init(application, SdkConfigProvider.getInstance().getSdkConfig(launchConfig));
        // Applies whatever setRestrictedMode stored, so a call to setRestrictedMode made before
        // init still takes effect.
        PrivacyManager.getInstance().setPersonalized(restricted, false);
        Log.i(ComponentManager.TAG, "ad SDK init");
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public int getSDKVersionCode() {
        return AdConstants5.VERSION_CODE;
    }

    public String getSDKVersionName() {
        return AdConstants5.BUILD_NAME;
    }

    public AdComponent createFeedAd(AdConfig3 config) {
        return new AdSlot2(config);
    }

    /** PlaybackController 为获取价格而请求的广告 */
    public AdComponent createRequest(AdConfig3 config) {
        // Reuses createFeedAd, so a price request gets the same AdSlot2 type as a feed ad.
        return createFeedAd(config);
    }
}
