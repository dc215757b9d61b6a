package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.util.Log;

import unnamed.ConfigSource;
import unnamed.WebCacheManager;

/**
 * Starts the app's common modules, after the user's consent: among them the web cache that the web pages load
 * their resources through.
 */
public class CommonProvider {

    public void init(Application application) {
        Log.i(ComponentManager.TAG, "Common provider init");
        WebCacheManager.getInstance().setDelegate(new ConfigSource.ConfigProvider(application));
        WebCacheManager.getInstance().onInit();
    }
}
