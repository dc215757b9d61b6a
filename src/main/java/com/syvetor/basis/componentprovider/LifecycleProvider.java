package com.syvetor.basis.componentprovider;

import com.syvetor.basis.componentprovider.main.IMainBusinessService;

/**
 * The app's foreground and background, told to the main business service; a return to the foreground may open the
 * splash again only where that service shows a splash ad.
 */
public class LifecycleProvider {
    private final MainProvider mainProvider;

    LifecycleProvider(MainProvider mainProvider) {
        this.mainProvider = mainProvider;
    }

    public boolean isNavigationBlocked() {
        IMainBusinessService service = mainProvider.getMainService();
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
