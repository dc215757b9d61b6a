package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.util.Log;

/**
 * Starts the outside SDKs that start after the user's consent (the share and WeChat platforms).
 */
public class ThirdPartyProvider {

    public void init(Application application) {
        Log.i(ComponentManager.TAG, "ThirdParty provider init");
    }
}
