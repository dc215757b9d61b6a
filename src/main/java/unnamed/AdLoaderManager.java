/*
 * Fans one ad loader out to a fixed list of revenue reporters, each on its own background task.
 * Any JSON event a reporter produces is forwarded to ConfigManager under that reporter's event id.
 * initAll attaches a lasting forwarding callback to every reporter, while loadAll passes a
 * per-call callback that forwards the same way. The list is filled once, in the private
 * constructor of the lazily created singleton.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

public class AdLoaderManager implements AdLoaderController {

    private final List<AdRevenueReporter> loaders = new ArrayList<>();

    /**
     * Reporters are added in this order, which is the order tasks are submitted in initAll and
     * loadAll; ArpuTracker comes from its own getInstance rather than a new object.
     */
    private AdLoaderManager() {
        loaders.add(ArpuTracker.getInstance());
        loaders.add(new AdRevenueTracker());
        loaders.add(new BidPriceReporter());
        loaders.add(new BidPriceLoader());
        loaders.add(new AdShowCounter());
        loaders.add(new DailyRequestCounter());
    }

    /**
     * The holder class defers building the manager until getInstance is first called, and JVM
     * class initialisation runs that construction once.
     */
    public static class SingletonHolder {
        private static final AdLoaderManager instance = new AdLoaderManager();

        private SingletonHolder() {}

        public static AdLoaderManager getInstance() {
            return instance;
        }
    }

    public static AdLoaderManager getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void initAll() {
        for (AdRevenueReporter loader : loaders) {
            // The lambda captures the loop variable of this iteration, so each task registers its
            // own reporter.
            BackgroundExecutor.executeInBackground(() -> registerLogListener(loader));
        }
    }

    private void registerLogListener(AdRevenueReporter loader) {
        loader.setCallback(new AdRevenueReporter.Callback2() {
            @Override
            public void onResult(String eventJson) {
                ConfigManager.getInstance().reportEvent(loader.getEventId(), eventJson);
            }
        });
    }

    @Override
    public void loadAll(AdLoader adLoader) {
        // A null loader is dropped before any task is queued.
        if (adLoader == null) {
            return;
        }

        for (AdRevenueReporter loader : loaders) {
            BackgroundExecutor.executeInBackground(() -> loadWithLogging(loader, adLoader));
        }
    }

    private void loadWithLogging(AdRevenueReporter loader, AdLoader adLoader) {
        loader.report(adLoader, new AdRevenueReporter.Callback2() {
            @Override
            public void onResult(String eventJson) {
                ConfigManager.getInstance().reportEvent(loader.getEventId(), eventJson);
            }
        });
    }
}
