package com.syvetor.basis.componentprovider;

import unnamed.AdConfigManager3;

/**
 * The app's override of the config switch that ConfigChecks reads: none, so ConfigChecks decides by the channel.
 * A refresh (PlaybackController, once the ad state is saved) asks the SDK's config anew, as often as it allows.
 */
public class ConfigSwitchProvider {

    public Boolean getEnableOverride() {
        return null;
    }

    public void refreshConfig() {
        AdConfigManager3.getInstance().refreshConfigByTime();
    }
}
