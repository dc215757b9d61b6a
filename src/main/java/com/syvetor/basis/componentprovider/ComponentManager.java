/*
 * Process-wide registry that eagerly creates one instance of each provider and service and hands
 * them out through getters. Several getters are aliases for the same object, so state set through
 * one name is seen through the others. LifecycleProvider and getDebugToolService both read the
 * MainProvider held here, so they see the main service only after MainProvider.init has run.
 */
package com.syvetor.basis.componentprovider;

import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.basis.componentprovider.push.IPushService;

public final class ComponentManager {
    /** 启动步骤的日志标签 */
    public static final String TAG = "Startup";
    private final AdProvider adProvider = new AdProvider();
    private final AdService adService = new AdService();
    private final MainProvider mainProvider = new MainProvider();
    /**
     * Field initializers run in textual order, so mainProvider is already built when it is passed
     * here; moving this line above it would pass null.
     */
    private final LifecycleProvider lifecycleProvider = new LifecycleProvider(mainProvider);
    private final IdleProvider idleProvider = new IdleProvider();
    private final UserProvider userProvider = new UserProvider();
    private final ReportProvider reportProvider = new ReportProvider();
    private final StartupProvider startupProvider = new StartupProvider();
    private final ThirdPartyProvider thirdPartyProvider = new ThirdPartyProvider();
    private final CommonProvider commonProvider = new CommonProvider();
    private final AppProvider appProvider = new AppProvider();
    private final BasisProvider basisProvider = new BasisProvider();
    private final ConfigSwitchProvider configProvider = new ConfigSwitchProvider();
    private final DeviceProvider deviceProvider = new DeviceProvider();
    private final WebProvider webProvider = new WebProvider();
    private final PrivacyService privacyService = new PrivacyService();
    /**
     * IPushService declares no methods, so this anonymous instance is an empty implementation.
     */
    private final IPushService pushService = new IPushService() {
    };

    /**
     * Private, so the only instance is the one held in Companion.
     */
    private ComponentManager() {
    }

    public static final class Companion {
        /**
         * Created when Companion is first initialized; class initialization makes this single
         * instance visible to all threads without locking.
         */
        private static final ComponentManager INSTANCE = new ComponentManager();

        private Companion() {
        }

        public static ComponentManager getInstance() {
            return INSTANCE;
        }
    }

    public AdProvider getAdProvider() {
        return adProvider;
    }

    public AdService getAdService() {
        return adService;
    }

    /**
     * Alias that returns the same AdService as getAdService.
     */
    public AdService getAdConstants() {
        return adService;
    }

    public MainProvider getMainProvider() {
        return mainProvider;
    }

    public LifecycleProvider getLifecycleProvider() {
        return lifecycleProvider;
    }

    public IdleProvider getIdleProvider() {
        return idleProvider;
    }

    public UserProvider getUserProvider() {
        return userProvider;
    }

    /**
     * getUserService, getAccountService, getByIdentifier and getAccountProvider all return the
     * same UserProvider as getUserProvider.
     */
    public UserProvider getUserService() {
        return userProvider;
    }

    public UserProvider getAccountService() {
        return userProvider;
    }

    public UserProvider getByIdentifier() {
        return userProvider;
    }

    public UserProvider getAccountProvider() {
        return userProvider;
    }

    public IPushService getPushService() {
        return pushService;
    }

    public ReportProvider getReportProvider() {
        return reportProvider;
    }

    /**
     * Alias of getReportProvider.
     */
    public ReportProvider getEventProvider() {
        return reportProvider;
    }

    public StartupProvider getStartupProvider() {
        return startupProvider;
    }

    public ThirdPartyProvider getThirdPartyProvider() {
        return thirdPartyProvider;
    }

    public CommonProvider getCommonProvider() {
        return commonProvider;
    }

    public AppProvider getAppProvider() {
        return appProvider;
    }

    public BasisProvider getBasisProvider() {
        return basisProvider;
    }

    public ConfigSwitchProvider getConfigProvider() {
        return configProvider;
    }

    /**
     * getDeviceService, getDeviceComponent and getDeviceIdProvider share one DeviceProvider.
     */
    public DeviceProvider getDeviceService() {
        return deviceProvider;
    }

    public DeviceProvider getDeviceComponent() {
        return deviceProvider;
    }

    public DeviceProvider getDeviceIdProvider() {
        return deviceProvider;
    }

    public WebProvider getWebProvider() {
        return webProvider;
    }

    public PrivacyService getPrivacyService() {
        return privacyService;
    }

    /** 调试工具的组件服务: 主业务服务, 它提供调试面板的页 */
    public IMainBusinessService getDebugToolService() {
        // Returns null until MainProvider.init has stored a service, and stays null if navigation
        // returned none.
        return mainProvider.getMainService();
    }
}
