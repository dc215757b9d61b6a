package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;

import unnamed.EventBus;
import unnamed.MainEvent;
import unnamed.MainUpdateEvent;

/**
 * The app's main business service ({@link IMainBusinessService}), reached through ARouter by its route path; and
 * the main page, refreshed through the event bus, which then checks for an app update.
 */
public class MainProvider {
    public static final String MAIN_SERVICE_PATH = "/main_business/service/main";
    private IMainBusinessService mainService;

    /**
     * Finds the main business service; ARouter creates it and calls its {@code init(Context)}.
     */
    public void init(Application application) {
        mainService = (IMainBusinessService) ARouter.getInstance().build(MAIN_SERVICE_PATH).navigation(application);
        Log.i(ComponentManager.TAG, "main business service: " + (mainService == null ? null : mainService.getClass().getSimpleName()));
    }

    IMainBusinessService getMainService() {
        return mainService;
    }

    public void refresh() {
        EventBus.getDefault().post(new MainEvent());
        EventBus.getDefault().postSticky(new MainUpdateEvent());
    }
}
