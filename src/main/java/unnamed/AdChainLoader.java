/*
 * Runs an ad chain that starts from one attached loader. Load results go through handleLoadResult,
 * which sets the inherited usedFallback flag and posts a loaded or failed notice to the callback
 * on the main thread. showAd and peekLoader do nothing useful until that flag is true. showAd
 * replaces a loader that reports isLoading() or has expired, weighs the pending loader against an
 * alternative (obtainLoader without bidding, fetchLoaders with it), and shows a clone of the
 * winner. head, tail, logBuffer and callback are shared with the base class and change as loaders
 * are released and appended.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 加载器链
 */
public class AdChainLoader extends AdChain {

    /**
     * Posted to the main thread by handleLoadResult after a successful load; logs, then tells the
     * callback if one is set.
     */
    private void notifyAdLoaded() {
        LogHelper.infoToFile(logKey, logPrefix          +
                StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    /**
     * Main-thread counterpart for a failed load; it only notifies the callback and writes no log
     * line.
     */
    private void notifyAdFailed() {
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Queued by destroy; it feeds the current head back through onLoaded, which returns at once if
     * head is null.
     */
    private void retryLoad() {
        onLoaded(head);
    }

    /**
     * Builds the log prefix once, so every later log line carries it. The prefix uses groupId, the
     * view state's strategy id, priority, and a mode text chosen by AdSettings.isEnabled().
     * groupId and priority are read after super(viewState) returns.
     */
    public AdChainLoader(ViewState viewState) {
        super(viewState);
        String defaultText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String modeText = AdSettings.isEnabled() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : defaultText;
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId + StringDecoder.decode(new byte[]{}, new byte[]{})
                + viewState.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority  + StringDecoder.decode(new byte[]{}, new byte[]{})
                + modeText + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Stores the load outcome in usedFallback, the gate that showAd and peekLoader check. An empty
     * chain is ignored and the flag keeps its old value. Notifications are posted to the main
     * thread, not called directly.
     */
    private void handleLoadResult(AdLoader loader) {
        if (isEmpty()) {
            return;
        }
        if (!loader.loadSucceeded) {
            usedFallback = false;
            ThreadUtils2.postToMainThread(this::notifyAdFailed);
            return;
        }
        usedFallback = true;
        // pollLoader may return null; pendingMsg is then empty, so the log line still builds.
        AdLoader pendingLoader = pollLoader();
        String pendingMsg = pendingLoader != null
                ? StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.getTagName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.getUnitId()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.getPrice()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
        LogHelper.infoToFile(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getUnitId() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getUnitId(), sequenced);
        LogHelper.infoToFile(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingMsg, sequenced);
        ThreadUtils2.postToMainThread(this::notifyAdLoaded);
    }

    /**
     * Logs the loader and hands it to handleLoadResult; unlike onLoaded, it makes no null check
     * first.
     */
    @Override
    public void performLoad(AdLoader adLoader) {
        LogHelper.infoToFile(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getSourceName() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getUnitId() + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        handleLoadResult(adLoader);
    }


    @Override
    public void showAd(Activity activity, int activityId) {
        LogHelper.infoToFile(logKey, logPrefix
                + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        // Refuses with -500 through dispatchEvent unless the last handled load succeeded.
        if (!usedFallback) {
            LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            dispatchEvent(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }

        AdLoader pendingLoader = pollLoader();
        // With no loader, the callback gets 506 directly only when the controller reports
        // isFlagEight and a callback exists. Every other case, including the flag set with no
        // callback, dispatches 509.
        if (pendingLoader == null) {
            if (getController() != null && getController().isFlagEight()) {
                if (callback != null) {
                    callback.onFailure(new ErrorResult(506, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return;
                }
            }
            LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            dispatchEvent(new ErrorResult(509, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }

        // The loader is bound to this chain before the checks below, even if it is about to be
        // replaced.
        pendingLoader.setChain(this);
        LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);

        AdLoader previousLoader = null;
        // A loader that reports isLoading() or that CachedAdLoader judges expired is not shown. It
        // is released, and findLoader looks for a replacement with the same shared setting.
        boolean isReady = pendingLoader.isLoading();
        boolean isExpired = CachedAdLoader.isLoaderExpired(pendingLoader);
        if (isReady || isExpired) {
            String errorMessage = isReady ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
            LogHelper.infoToFile(logKey, logPrefix + errorMessage + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.getUnitId(), sequenced);
            releaseLoader(pendingLoader);
            AdLoader nextLoader = findLoader(pendingLoader.isShared(), true);
            previousLoader = pendingLoader;
            // findLoader returning the same loader counts as no replacement, so the recursion
            // below never retries that loader.
            if (nextLoader != previousLoader) {
                pendingLoader = nextLoader;
            } else {
                pendingLoader = null;
            }
            if (pendingLoader != null) {
                LogHelper.infoToFile(logKey, logPrefix +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.getUnitId(), sequenced);
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                dropLoader(previousLoader, false);
                appendLoader(pendingLoader);
                // The replacement is now in the chain, so the whole sequence reruns for it, from
                // the usedFallback check through pollLoader.
                showAd(activity, activityId);
            } else {
                LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
                // Same 506-versus-dispatch choice as the empty case, except the rejected loader
                // gets a fail reason either way. The dispatched error is 503, carrying the
                // isLoading or expired text.
                if (getController() != null && getController().isFlagEight() && callback != null) {
                    previousLoader.setFailReason(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    callback.onFailure(new ErrorResult(506, StringDecoder.decode(new byte[]{}, new byte[]{})));
                } else {
                    previousLoader.setFailReason(StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMessage);
                    dispatchEvent(new ErrorResult(503, errorMessage));
                }
            }
            return;
        }

        LogHelper.debug(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.getUnitId());
        // hasCache is only forwarded, to obtainLoader or fetchLoaders.
        boolean hasCache = AdCacheManager2.hasCachedAd(pendingLoader);
        AdLoader resultLoader;
        // Without bidding, a non-null result from obtainLoader replaces the pending loader in the
        // chain. A pending loader that has not been shown is cached under requestId and registered
        // with the controller.
        if (!bidStrategy) {
            resultLoader = obtainLoader(pendingLoader, hasCache);
            if (resultLoader != null) {
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(pendingLoader);
                appendLoader(resultLoader);
                if (!pendingLoader.isShown()) {
                    cacheLoader(requestId, pendingLoader);
                    getController().registerLoader(requestId);
                }
                LogHelper.debug(logKey, logPrefix +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + resultLoader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.getEcpm() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (AdCacheManager2.isCacheValid(pendingLoader)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // No alternative, but the pending loader's cache is valid, so the show is
                // abandoned. A shown pending loader is destroyed, code 1 is reported, and
                // usedFallback is cleared so later calls refuse. The callback then gets -500.
                LogHelper.warn(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (pendingLoader.isShown()) {
                    LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    pendingLoader.destroy();
                }
                EventReporter3.reportCode(pendingLoader.getLoadStats(), 1);
                usedFallback = false;
                if (callback != null) {
                    callback.onFailure(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                return;
            } else {
                // No alternative and no valid cache: the pending loader itself goes on to be
                // shown.
                LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                resultLoader = pendingLoader;
            }
        } else {
            // fetchLoaders returns a pair. Index 0 is the possibly null replacement, and index 1
            // is passed only to launchAndLog. Unlike the non-bid path, a shown pending loader is
            // destroyed before being swapped out, and code 1 is reported when its cache is valid.
            AdLoader[] adLoaders = fetchLoaders(pendingLoader, hasCache);
            resultLoader = adLoaders[0];
            AdLoader adLoader1 = adLoaders[1];
            if (resultLoader != null) {
                if (pendingLoader.isShown()) {
                    pendingLoader.destroy();
                }
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(pendingLoader);
                appendLoader(resultLoader);
                if (!pendingLoader.isShown()) {
                    cacheLoader(requestId, pendingLoader);
                    getController().registerLoader(requestId);
                }
                if (AdCacheManager2.isCacheValid(pendingLoader)) {
                    EventReporter3.reportCode(pendingLoader.getLoadStats(), 1);
                }
                LogHelper.debug(logKey, logPrefix +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + resultLoader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.getEcpm() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (AdCacheManager2.isCacheValid(pendingLoader)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                LogHelper.warn(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (pendingLoader.isShown()) {
                    LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    pendingLoader.destroy();
                }
                EventReporter3.reportCode(pendingLoader.getLoadStats(), 1);
                usedFallback = false;
                if (callback != null) {
                    callback.onFailure(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                return;
            } else {
                LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                resultLoader = pendingLoader;
            }
            // launchAndLog runs only when the controller exists and does not report resultLoader
            // as below the bid limit.
            if (controller != null && !controller.isBelowBidLimit(null, resultLoader)) {
                LoaderController.launchAndLog(resultLoader, pendingLoader, adLoader1);
            }
        }
        // A clone from cloneForReuse, bound to this chain, is shown instead of resultLoader
        // itself. With no controller, or a loader below the bid limit, reportResult is called and
        // nothing is shown.
        if (controller != null && !controller.isBelowBidLimit(null, resultLoader)) {
            AdLoader adLoader = resultLoader.cloneForReuse(context, getController(), state, slotKey, callback);
            adLoader.setChain(this);
            adLoader.show(activity, activityId);
        } else {
            reportResult(resultLoader);
        }
    }

    /**
     * Releases nothing itself. For a non-empty chain it logs the head's unit id and queues
     * retryLoad on the main thread.
     */
    @Override
    public void destroy() {
        if (this.isEmpty()) {
            return;
        }
        LogHelper.info(logKey, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.head.getUnitId());
        ThreadUtils2.runOnMainThread(this::retryLoad, false);
    }

    /**
     * Left empty: this chain is driven by an attached loader through onLoaded, performLoad and
     * showAd.
     */
    @Override
    public void startLoading() {
    }

    @Override
    public void refreshAd() {
    }

    /**
     * Null loaders are ignored; any other loader is logged and routed to handleLoadResult.
     */
    @Override
    public void onLoaded(AdLoader adLoader) {
        if (null == adLoader) {
            return;
        }
        LogHelper.infoToFile(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getSourceName() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.getUnitId() + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        handleLoadResult(adLoader);
    }

    @Override
    public boolean hasReadyAd() {
        AdLoader adLoader = pollLoader();
        if (adLoader != null) {
            // && binds tighter than ||, so the test is (not shown, not showing, not shared) OR
            // (not loading and not expired). For example, a shared loader that is not loading and
            // not expired counts as ready.
            if (!adLoader.isShown() && !adLoader.isShowing() && !adLoader.isShared() || !adLoader.isLoading() && !CachedAdLoader.isLoaderExpired(adLoader)) {
                return true;
            }
            // A loader that fails the test is swapped for one from pickLoader with the same shared
            // flag, and the check repeats on it. If pickLoader returns null, the answer is false.
            AdLoader orgAdLoader = pickLoader(adLoader.isShared());
            if (null != orgAdLoader) {
                LogHelper.infoToFile(logKey, logPrefix +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + orgAdLoader.getUnitId(), sequenced);
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(adLoader);
                appendLoader(orgAdLoader);
                return hasReadyAd();
            }
        }
        return false;
    }

    @Override
    public AdLoader peekLoader(boolean b) {
        // Gives nothing until a successful load has set usedFallback.
        if (!usedFallback) {
            return null;
        }

        if (head != null) {
            // With a head present, the head's takeReadyLoader alone decides the result.
            return head.takeReadyLoader();
        }

        if (!b) {
            return null;
        }

        // Only with no head and b true is a non-shared loader picked and appended, then returned
        // through pollLoader.
        AdLoader loader = pickLoader(false);
        if (loader != null) {
            LogHelper.infoToFile(logKey, logPrefix +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getUnitId(), sequenced);
            appendLoader(loader);
            return pollLoader();
        }

        return null;
    }

    /**
     * The constructor attaches no loader; create installs the given loader through attachLoader.
     */
    public static AdChainLoader create(ViewState viewState, AdLoader adLoader) {
        AdChainLoader adChainLoader = new AdChainLoader(viewState);
        adChainLoader.attachLoader(adLoader);
        return adChainLoader;
    }

    /**
     * Makes the loader both head and tail. A loader not already bound to an AdChainLoader is
     * released, then set again as head and tail so they point at it whatever the release did, and
     * is bound to this chain.
     */
    private void attachLoader(AdLoader adLoader) {
        this.head = adLoader;
        this.tail = adLoader;
        if (adLoader.getChain() == null || !(adLoader.getChain() instanceof AdChainLoader)) {
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            releaseLoader(adLoader);
            this.head = adLoader;
            this.tail = adLoader;
            adLoader.setChain(this);
        }
    }
}
