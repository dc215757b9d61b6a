package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.util.Log;

/**
 * Starts the app's common modules, after the user's consent.
 */
public class CommonProvider {

    public void init(Application application) {
        Log.i(ComponentManager.TAG, "Common provider init");
    }
}
