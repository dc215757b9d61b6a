/*
 * Drives one link of an ad chain through its loading steps by answering the chain's listener
 * callbacks. canStart, onAllFailed and the task from getTimeoutTask all lead into cancelTimeout.
 * cancelTimeout snapshots the best price per ad source from the manager's loader list, then waits
 * for a ready ad cache or the strategy manager before onPricesReady runs. showWithPrices reports
 * whether a slot candidate exists, pushes the prices into the manager, closes the controller's
 * actions and posts loadNext to the main thread. loadNext either destroys the parent chain or
 * restarts the manager serially or in parallel, depending on its restarted flag.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 控制广告瀑布流中的某个链节，管理广告的加载和展示
 */
public class AdLoadController2 implements AdChainListener {
    /**
     * Chain being controlled; every callback reads and changes its flags (active, expired,
     * usedFallback, groupEmpty, groupAttached) directly.
     */
    private final AdChainManager manager;

    /**
     * Guards cancelTimeout so the price wait and the show step run at most once per controller,
     * however many callbacks trigger it.
     */
    private final AtomicBoolean started;
    private final String logTag;
    private final String placementId;

    public AdLoadController2(AdChainManager chainManager) {
        this.manager = chainManager;
        started = new AtomicBoolean(false);
        // Log tag and group id are copied once at construction, so a later reassignment of these
        // fields on the manager is not seen here.
        this.logTag = chainManager.logTag;
        this.placementId = chainManager.groupId;
    }

    /**
     * Collects all available ad loaders and maps their ad source IDs to the highest
     * bid price (or fallback price).
     */
    private Map<String, Double> collectBestPrices() {
        Map<String, Double> priceMap = new HashMap<>();
        // Walks the singly linked loader list from head through getNextLoader until it reaches
        // null.
        AdLoader current = manager.head;

        while (current != null) {
            // Loaders that have neither succeeded nor finished are skipped, so a source with only
            // such loaders gets no entry.
            if (current.isLoadSucceeded() || current.isLoadFinished()) {
                String sourceId = current.getSource().getSourceId();
                // Only bidding loaders or ones with a known price contribute their eCPM; all
                // others count as -1.
                double price = (current.isBidding() || current.priceAvailable)
                        ? current.getEcpm()
                        : -1;
                // Keeps the highest price per source: two loaders of one source priced -1 and 5.0
                // leave 5.0, whatever their order.
                if (!priceMap.containsKey(sourceId)) {
                    priceMap.put(sourceId, price);
                } else {
                    Double stored = priceMap.get(sourceId);
                    // A null stored value is compared as -1.
                    double existing = stored != null ? stored : -1.0;
                    if (price > existing) {
                        priceMap.put(sourceId, price);
                    }
                }
            }
            current = current.getNextLoader();
        }

        return priceMap;
    }

    /**
     * Starts the ad loading process for the current chain.
     */
    private void startLoading() {
        // Marks the chain active before the price step starts.
        manager.active = true;
        LogHelper.info(logTag, placementId + StringDecoder.decode(new byte[]{}, new byte[]{}));
        cancelTimeout();
    }

    /**
     * Notifies strategy manager about the current ad state.
     */
    private void notifyAdState(boolean hasAd) {
        if (manager.getStateListener() != null) {
            manager.getStateListener().notifyState(manager.slotKey, hasAd);
        }
    }

    /**
     * Callback triggered when price resolution is complete.
     */
    private void onPricesReady(Map<String, Double> priceMap, Boolean shouldOverride) {
        LogHelper.info(logTag, placementId + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Hands showWithPrices, bound to the price snapshot taken in cancelTimeout, to
        // ThreadUtils2.cancelTask rather than running it inline.
        ThreadUtils2.cancelTask(() -> showWithPrices(priceMap));
    }

    /**
     * Applies price results to the ad chain, then continues on the main thread.
     */
    private void showWithPrices(Map<String, Double> priceMap) {
        AdChain chain = manager;
        // The candidate check uses the chain's auto strategy type, strategy id and position type;
        // its result is what notifyAdState reports.
        boolean candidateFound = SlotSelector.hasCandidate(
                chain.autoStrategyType, chain.autoStrategyId, chain.getPositionType());

        notifyAdState(candidateFound);
        // Prices go to the manager together with the parent chain, which may be null.
        manager.updateResults(priceMap, manager.parentChain);

        AdController.AdActions actions = new AdController.AdActions(manager.controller);
        actions.onClose();

        // loadNext is posted to the main thread, so the restart or parent destroy happens there
        // after the close step above.
        ThreadUtils2.postToMainThread(this::loadNext);
    }

    /**
     * Returns the task to start the ad loading.
     */
    @Override
    public Runnable getTimeoutTask() {
        // The returned task runs startLoading, which ends in cancelTimeout.
        return this::startLoading;
    }

    /**
     * Destroys the parent chain if present, otherwise schedules the next load.
     */
    @Override
    public void loadNext() {
        AdChain parent = manager.parentChain;

        // With a parent chain present, destroying it ends this path and no new load is started
        // here.
        if (parent != null) {
            parent.destroy();
            return;
        }

        LogHelper.info(logTag, placementId + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The fallback flag is reset before each fresh start.
        manager.usedFallback = false;

        // A restarted chain loads in parallel, otherwise serially.
        if (manager.restarted) {
            manager.startParallel();
        } else {
            manager.startSerial();
        }
    }

    /**
     * Triggers the loading process with bid price callbacks.
     */
    @Override
    public void cancelTimeout() {
        // Prices are collected before the started check, so a repeat call still walks the chain
        // but then returns without further effect.
        Map<String, Double> priceMap = collectBestPrices();

        if (!started.compareAndSet(false, true)) return;

        ResultCallback<Boolean> priceCallback = flag -> onPricesReady(priceMap, flag);
        CallbackWrapper<Boolean> wrapper = new CallbackWrapper<>(priceCallback);
        // The wrapped callback is given the arguments 60 and false; when the ad cache is already
        // ready it is completed at once with true.
        TimeoutCallback<Boolean> result = new TimeoutCallback<>(wrapper, 60, false);

        if (AdCacheStore.isAdCacheReady()) {
            result.complete(true);
        } else {
            // On timeout the callback unregisters itself from the strategy manager so it is not
            // kept as a listener.
            result.setOnTimeout(() ->
                    AdStrategyManager.getInstance().removeListener(result)
            );
            AdStrategyManager.getInstance().whenReady(result);
        }
    }

    /**
     * Refreshes the state of all loaders and cleans up the unused ones.
     */
    @Override
    public void onChainFinished() {
        // usedFallback becomes true exactly when a ready loader exists; with none, loaders are
        // cleared with true, and the parallel restart happens in both cases.
        AdLoader bestLoader = manager.findBestReadyLoader();
        boolean hasValidLoader = bestLoader != null;
        manager.usedFallback = hasValidLoader;

        if (!hasValidLoader) {
            manager.clearLoaders(true);
        }

        manager.startParallel();
    }

    /**
     * Retry logic after expiration or failure.
     */
    @Override
    public void onAllFailed() {
        // The expired flag lets only the first all-failed event start the price step; later events
        // do nothing.
        if (!manager.expired) {
            manager.expired = true;
            LogHelper.debug(logTag, placementId + StringDecoder.decode(new byte[]{}, new byte[]{}));
            cancelTimeout();
        }
    }

    /**
     * Determines whether loading should be skipped.
     */
    @Override
    public boolean canStart() {
        // A top-level chain, one with no parent, marks its group empty and attached.
        if (manager.parentChain == null) {
            manager.groupEmpty = true;
            manager.groupAttached = true;
        } else {
            LogHelper.debug(logTag, placementId + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        boolean hasLoaders = manager.hasUsableLoader();

        // If a usable loader already exists, the price and show step runs and false is returned so
        // the caller starts no new load; true means loading should proceed.
        if (hasLoaders) {
            LogHelper.info(logTag, placementId + StringDecoder.decode(new byte[]{}, new byte[]{}));
            cancelTimeout();
            return false;
        }

        return true;
    }
}
