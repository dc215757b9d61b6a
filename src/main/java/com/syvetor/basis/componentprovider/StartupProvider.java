package com.syvetor.basis.componentprovider;

import android.util.Log;

/**
 * Starts the services that start after the user's consent.
 */
public class StartupProvider {

    public void start() {
        Log.i(ComponentManager.TAG, "Startup provider start");
    }
}
