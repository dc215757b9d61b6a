/*
 * init logs, then sets the web cache manager's delegate before calling onInit, so the delegate is
 * in place when initialization runs.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.util.Log;

import unnamed.ConfigSource;
import unnamed.WebCacheManager;

/**
 * 用户同意后启动应用的公共模块, 包括网页资源缓存
 */
public class CommonProvider {

    public void init(Application application) {
        Log.i(ComponentManager.TAG, "Common provider init");
        WebCacheManager.getInstance().setDelegate(new ConfigSource.ConfigProvider(application));
        WebCacheManager.getInstance().onInit();
    }
}
