/*
 * Forwards foreground and background changes to the main business service held by the shared
 * MainProvider, and does nothing while that service is null.
 */
package com.syvetor.basis.componentprovider;

import com.syvetor.basis.componentprovider.main.IMainBusinessService;

/**
 * 应用前后台切换, 转告主业务服务; 主业务服务不展示开屏广告时, 回到前台不再打开开屏
 */
public class LifecycleProvider {
    private final MainProvider mainProvider;

    LifecycleProvider(MainProvider mainProvider) {
        this.mainProvider = mainProvider;
    }

    public boolean isNavigationBlocked() {
        IMainBusinessService service = mainProvider.getMainService();
        // True when there is no service yet or the service reports splash ads disabled; only an
        // existing service with splash ads enabled unblocks navigation.
        return service == null || !service.isSplashAdEnabled();
    }

    public void onAppForeground() {
        IMainBusinessService service = mainProvider.getMainService();
        if (service != null) {
            service.onAppForeground();
        }
    }

    public void onAppBackground() {
        IMainBusinessService service = mainProvider.getMainService();
        if (service != null) {
            service.onAppBackground();
        }
    }
}
