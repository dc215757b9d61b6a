package com.syvetor.basis.componentprovider;

/**
 * The app's override of the feature switch that AppPrefs reads: none, so AppPrefs reads its stored value.
 */
public class BasisProvider {

    public Boolean getSwitchOverride() {
        return null;
    }
}
