package com.syvetor.basis.componentprovider;

/**
 * The app's override of the config switch that ConfigChecks reads: none, so ConfigChecks decides by the channel.
 */
public class ConfigSwitchProvider {

    public Boolean getEnableOverride() {
        return null;
    }
}
