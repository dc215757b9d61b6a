/*
 * Sets up the app at process start. The application context is registered in every process. The
 * crash handler, routing, activity tracking, update checks and the initializer run only in the
 * process whose name equals the package name. A log line under ComponentManager.TAG marks each
 * stage.
 */
package com.syvetor.main;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main_business;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.download.update.UpdateInfoParser;

import unnamed.ActivityTracker2;
import unnamed.AppContextHolder;
import unnamed.AppInitializer2;
import unnamed.AppUtils2;
import unnamed.ConfigProvider;
import unnamed.CrashReportHandler;
import unnamed.DeviceInfoHelper;
import unnamed.LaunchConfig;
import unnamed.UpdateManager;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigProvider.getInstance().getAppContextProvider().initApplication(this);
        Log.i(ComponentManager.TAG, "application registered");
        // A process with any other name stops here, so the steps below run only in the main
        // process.
        if (!TextUtils.equals(AppUtils2.getProcessName(this), getPackageName())) {
            return;
        }
        new CrashReportHandler().init(this);
        Log.i(ComponentManager.TAG, "crash handler");
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$main_business());
        Log.i(ComponentManager.TAG, "routing");
        ActivityTracker2.getInstance().register(this);
        AppContextHolder.init(this);
        Log.i(ComponentManager.TAG, "activity trackers");
        // resolveOaid(false) 返回应用服务器的地址
        UpdateManager.getInstance().setUrl(DeviceInfoHelper.resolveOaid(false)).setParser(new UpdateInfoParser());
        AppInitializer2.getInstance().start();
        Log.i(ComponentManager.TAG, "initializer started");
        // onLaunch is given the class to open as the main screen.
        LaunchConfig launchConfig = new LaunchConfig();
        launchConfig.mainActivityClass = MainActivity.class;
        AppInitializer2.getInstance().onLaunch(launchConfig);
        Log.i(ComponentManager.TAG, "launched");
    }
}
