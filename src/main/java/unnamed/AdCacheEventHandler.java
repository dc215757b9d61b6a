/*
 * Starts or tears down one AdCacheMonitor whenever a ConfigReadyEvent arrives, so that at most one
 * monitor is alive in the adCacheMonitor field. Events reach onGlobalConfig2Event on the main
 * thread only between registerEventBus and unregisterEventBus.
 */
package unnamed;

import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdCacheEventHandler {
    /**
     * Non-null only while the monitor switch is on.
     */
    private AdCacheMonitor adCacheMonitor;

    public void registerEventBus() {
        EventBus.getInstance().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfig2Event(ConfigReadyEvent event) {
        AdConfig2 config = event.getConfig();
        // A null config or cache section leaves the current monitor as it is.
        if (config != null && config.adCacheConfig != null) {
            // Any value other than 1, such as 0 or 2, takes the teardown branch.
            if (config.adCacheConfig.monitorSwitch == 1) {
                // Stops a repeated event with switch 1 from starting a second monitor.
                if (adCacheMonitor == null) {
                    adCacheMonitor = new AdCacheMonitor();
                    adCacheMonitor.init();
                    adCacheMonitor.start();
                }
            } else {
                if (adCacheMonitor != null) {
                    adCacheMonitor.stop();
                    adCacheMonitor.destroy();
                }
                // Cleared so that a later event with switch 1 builds a new monitor.
                adCacheMonitor = null;
                LogHelper.debug(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        }
    }

}
