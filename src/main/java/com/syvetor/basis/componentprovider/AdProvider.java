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
 * The ad SDK as the app starts it: pre-initialised in restricted mode before the user's consent, initialised in full
 * after it. It keeps the app's launch config and the device's OAID for the SDK.
 */
public class AdProvider {
    private boolean restricted;
    private LaunchConfig launchConfig;
    private String oaid;

    public void setRestrictedMode(Application application, boolean restricted) {
        this.restricted = restricted;
        // the SDK holds its events and device ids while restricted, and sends what it held once released (from its init)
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

    /** A feed ad for the app's page: an AdSlot2, whose listener the caller sets on it. */
    public AdComponent createFeedAd(AdConfig3 config) {
        return new AdSlot2(config);
    }

    /** The ad that PlaybackController requests to learn its price: a slot like the feed's. */
    public AdComponent createRequest(AdConfig3 config) {
        return createFeedAd(config);
    }
}
