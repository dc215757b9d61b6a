/*
 * Gets the main business service from ARouter in init and keeps it in mainService, which
 * LifecycleProvider, ComponentManager and the ad-state methods here read. refresh posts two events
 * on the default bus, the second as sticky.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;

import unnamed.BooleanCallback;
import unnamed.EventBus;
import unnamed.MainEvent;
import unnamed.MainUpdateEvent;

/**
 * 主业务服务 (经 ARouter 按路径取得) 和主页的刷新
 */
public class MainProvider {
    public static final String MAIN_SERVICE_PATH = "/main_business/service/main";
    private IMainBusinessService mainService;

    /** 取主业务服务, ARouter 创建它并调用它的 {@code init(Context)} */
    public void init(Application application) {
        // The path must match the route registered in the main_business group table, and the
        // result is cast to the interface.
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

    /** PlaybackController 决定的广告状态, 交给主业务服务的结果回调 */
    public void onAdStateChanged(boolean allowed, boolean persist) {
        deliverAdState(allowed);
    }

    /** PlaybackController 没有及时决定: 结果回调收到 null */
    public void onAdStateReset() {
        deliverAdState(null);
    }

    private void deliverAdState(Boolean allowed) {
        // Delivery is skipped when there is no service or the service returns no callback, so
        // states reported before init are dropped. For example, onAdStateReset passes null
        // through, which lets the callback tell an undecided state from true and false.
        BooleanCallback<Boolean> callback = mainService == null ? null : mainService.getResultCallback();
        if (callback != null) {
            callback.onResult(allowed);
        }
    }
}
