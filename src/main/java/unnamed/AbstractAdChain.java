/*
 * Runs one tier of an ad-loading waterfall whose loaders form a linked list starting at head.
 * destroy() calls load() on each loader in that list and then, unless a selected priority already
 * covers this tier, schedules loadNextAd on the main thread after startTime. Results come back
 * through onLoaded or performLoad into offerAd, which caches ready loaders, keeps the best-priced
 * one in selectedAd, and either commits an ad through handleAdSelected or waits. The fields
 * usedFallback, logEnabled, cachedAdShown and selectedAd, together with bidConfig's count and
 * selected priority, decide each branch. When observers are registered, results go out as
 * SdkSettings notifications instead of through the callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * Every chain at any level shares this logic; the subclass hooks are onReset, onFlowEnd and
 * isHigherPrice.
 */
public abstract class AbstractAdChain extends AdChain {

    /**
     * Holds the first and best loader picks. linkFallbackAds fills both, destroy sets best to
     * head, and findRootSelection may return an ancestor's selection instead of this one.
     */
    public final AdSelection selection = new AdSelection();
    /**
     * Bound to the main looper. scheduleLoad is the only code here that posts to it, and every
     * commit path clears all of its pending messages with removeCallbacksAndMessages(null), which
     * cancels a delayed loadNextAd.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The best-priced ready loader that was not committed at once; tryReplaceAd may later commit
     * it when a load fails.
     */
    public AdLoader selectedAd;
    public AdObservable adObservable;
    /**
     * -1.0 means no price has been recorded. destroy sets it to the price of the last loader in
     * the list, and refreshAd forwards it to observers only when it is 0 or more.
     */
    public double lastPrice = -1.0;
    public volatile boolean running = false;
    /**
     * Once true, offerAd and tryReplaceAd stop committing ads through the all-preceding-finished
     * path; refreshAd sets it at the root chain.
     */
    public boolean cachedAdShown;

    public AbstractAdChain(final ViewState viewState) {
        super(viewState);
    }

    private boolean isWithinTimeWindow() {
        // True only when some priority has been selected (above 0) and it is at or below this
        // chain's priority: selected 2 with priority 3 gives true, so destroy skips scheduleLoad;
        // selected 0 always gives false.
        return AbstractAdChain.this.bidConfig.getSelectedPriority() > 0 && AbstractAdChain.this.bidConfig.getSelectedPriority() <= priority;
    }

    /**
     * 通知广告加载失败回调，发送错误日志及触发 onAdFailed 监听
     */
    private void notifyLoadFailed() {
        // 更新广告位日志信息
        if (controller != null) {
            // The controller log is updated only when a controller exists; the file log and the
            // callback run either way.
            controller.appendLog(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
        }
        // 打印错误日志到文件
        LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), sequenced);
        // 触发广告加载失败回调
        if (callback != null) {
            // startLoading2 posts this method to the main thread, so onAdFailed runs there.
            callback.onAdFailed(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
        }
    }

    /**
     * 加载下一个广告
     * 1. 先从缓存中取广告，若广告位当前广告与本流程匹配则优先使用它
     * 2. 若有可用广告，则将其应用于当前流程
     * 3. 若无可用广告且没有上级流程，则从各级流程中选择最佳广告
     * 4. 若未使用缓存广告或未达到最大加载数，则刷新广告
     */
    private void loadNextAd() {
        // 标记当前流程为启用状态
        logEnabled = true;
        // 重置广告使用标记
        usedFallback = false;
        // 1. 尝试从缓存中获取广告
        AdLoader nextAd = fetchLoader(requestId, 0);
        // 2. 检查当前广告位缓存中是否有广告
        final AdLoader slotAd = controller.getCurrentLoader();
        // 若当前广告位有缓存广告且流程匹配，覆盖 nextAd
        if (slotAd != null && slotAd.getSlotKey().equals(slotKey)) {
            // The slot's current loader replaces the cached one only when its slot key equals this
            // chain's slotKey.
            nextAd = slotAd;
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
        }

        // 3. 若有可用广告，应用于当前流程
        if (nextAd != null) {
            // When an ad is found it is appended, usedFallback is set, and it is handed out before
            // startLoading re-evaluates the chain.
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + nextAd.getUnitId(), sequenced);
            // 添加广告到当前流程
            appendLoader(nextAd);
            // 标记当前流程使用了缓存广告
            usedFallback = true;
            // 处理广告选中逻辑
            handleAdSelected(nextAd);
            LogHelper.debug(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            // 开始加载广告
            startLoading();
        } else {
            // Nothing is cached for this request; only the root chain (no parent) searches
            // further, and child chains fall through to the refresh check.
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
            // 4. 若没有上级流程，尝试从广告位缓存和各级流程中找最佳广告
            if (parent == null) {
                // Walks from the controller's loader holder up through each parent and stops at
                // the first chain whose loader list yields a best pick from selectBest.
                AdChain chain = getController().getLoaderHolder();
                while (chain != null) {
                    if (chain.loaders.size() > 0) {
                        final AdLoader ad = selectBest(chain.loaders);
                        if (ad != null) {
                            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                                    new byte[]{}, new byte[]{}
                            ) + ad.getUnitId(), sequenced);
                            appendLoader(ad);
                            // 标记当前流程使用了缓存广告
                            usedFallback = true;
                            // The loader list is cleared after the pick is appended, so the same
                            // loaders are not picked again.
                            loaders.clear();
                            handleAdSelected(ad);
                            break;
                        }
                    }
                    chain = chain.getParent();
                }
                LogHelper.debug(logKey, logTag + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ));
                // 重新加载广告
                startLoading();
            }
        }
        // 5. 若当前流程未使用缓存广告，或未达到最大广告数（fillCount），则刷新广告
        if (!usedFallback || bidConfig.getCount() < fillCount) {
            // Refreshes when no ad was used, or while fewer ads have been counted than fillCount:
            // with fillCount 3 and a count of 1 it refreshes even though usedFallback is true.
            refreshAd();
        }
    }

    /**
     * Logs the unit id and fires onAdLoaded; startLoading2 posts it to the main thread.
     */
    private void notifyAdLoaded(final AdLoader adLoader) {
        LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ) + adLoader.getUnitId() + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), sequenced);
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    @Override
    public void startLoading() {
        // With observers present, they are notified and the controller is never asked to reload
        // here.
        if (hasObservers()) {
            final SdkSettings sdkSettings = new SdkSettings(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            AbstractAdChain.this.adObservable.notifyObservers(sdkSettings);
            return;
        }

        // When all loaders have finished, only the root chain asks the controller to load the slot
        // again; child chains do nothing.
        if (allFinished()) {
            if (parent == null) {
                getController().loadAdForKey(slotKey);
            }
        } else {
            // When a cycle exists and no ad has been used, only the root reloads, but every chain
            // returns here.
            if (hasCycle() && !usedFallback) {
                if (parent == null) {
                    getController().loadAdForKey(slotKey);
                }
                return;
            }
            // logEnabled is set by loadNextAd. After that pass, a loader still waiting in
            // pollLoader triggers a reload at any level; without one, only the root reloads.
            if (logEnabled) {
                if (pollLoader() != null) {
                    getController().loadAdForKey(slotKey);
                    return;
                } else {
                    if (parent == null) {
                        getController().loadAdForKey(slotKey);
                        return;
                    }
                }
            }
            // Reaching here with a cycle reloads whatever the parent, so a child chain can still
            // trigger a reload.
            if (hasCycle()) {
                getController().loadAdForKey(slotKey);
            }
        }
    }

    public void scheduleLoad() {
        // postDelayed takes startTime in milliseconds. The pending loadNextAd is dropped whenever
        // mainHandler's messages are cleared, which happens in offerAd, tryReplaceAd and stop.
        mainHandler.postDelayed(this::loadNextAd, startTime);
    }

    public void offerAd(final AdLoader adLoader) {
        // An empty chain only caches: a ready, unexpired loader is released and stored under
        // requestId and registered if the slot is available. Failed or expired loaders are
        // dropped, and the method returns in every case.
        if (isEmpty()) {
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
            if (adLoader.isReady && !adLoader.isExpired()) {
                releaseLoader(adLoader);
                cacheLoader(requestId, adLoader);
                if (isSlotAvailable()) {
                    controller.registerLoader(requestId);
                }
            }
            return;
        }

        // Selection is refreshed before the result is recorded, so getDataSource sees the current
        // first and best loaders.
        linkFallbackAds();
        // 添加日志
        logBuffer.append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
        logBuffer.append(adLoader.getUnitId());
        logBuffer.append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
        logBuffer.append(adLoader.getPrice());
        logBuffer.append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
        if (adLoader.isReady) {
            // 加载成功
            recordLoaded(adLoader);
            // Counts each successful fill; loadNextAd and updateLoadSchedule compare this count
            // with fillCount.
            bidConfig.increment();
            // After loadNextAd has run, late arrivals only go to the cache through addCachedAd,
            // and the early return skips updateLoadSchedule.
            if (logEnabled) {
                addCachedAd(adLoader);
                return;
            } else if (shouldUseNewAd()) {
                // 使用新成功的广告
                LogHelper.info(logKey, logTag + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + AbstractAdChain.this.fillCount + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + AbstractAdChain.this.bidConfig.getCount());
                // shouldUseNewAd means another tier's priority is already selected, so this ad is
                // committed at once: pending work is cancelled, and the ad is cached, appended and
                // kept as selectedAd without calling handleAdSelected.
                mainHandler.removeCallbacksAndMessages(null);
                usedFallback = true;
                releaseLoader(adLoader);
                cacheLoader(requestId, adLoader);
                appendLoader(adLoader);
                selectedAd = adLoader;
                if (isSlotAvailable()) {
                    controller.registerLoader(requestId);
                }
            } else {
                // Otherwise the ad is committed only if nothing has been shown yet and every
                // loader ahead of it has finished. Recording this chain's priority afterwards
                // makes shouldUseNewAd and isWithinTimeWindow take it into account.
                if (!cachedAdShown && allPrecedingFinished(adLoader)) {
                    mainHandler.removeCallbacksAndMessages(null);
                    usedFallback = true;
                    logBuffer.append(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                    releaseLoader(adLoader);
                    cacheLoader(requestId, adLoader);
                    appendLoader(adLoader);
                    LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ) + adLoader.getSourceName() + StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ) + adLoader.getUnitId() + StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ) + adLoader.getUnitId(), sequenced);
                    selectedAd = adLoader;
                    handleAdSelected(adLoader);
                    cachedAdShown = true;
                    bidConfig.setSelectedPriority(priority);
                } else {
                    // When the ad cannot be committed, it is still cached, and selectedAd keeps
                    // whichever loader isHigherPrice prefers.
                    if (selectedAd == null || isHigherPrice(selectedAd, adLoader)) {
                        selectedAd = adLoader;
                    }
                    LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ) + adLoader.getSourceName() + StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ) + adLoader.getUnitId() + StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ) + adLoader.getUnitId(), sequenced);
                    logBuffer.append(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                    releaseLoader(adLoader);
                    cacheLoader(requestId, adLoader);
                }
            }
            // Every ready path that gets this far lets updateLoadSchedule decide whether to
            // refresh.
            updateLoadSchedule(adLoader);
        } else {
            // 加载失败
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getSourceName() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getUnitId() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getUnitId(), sequenced);
            LogHelper.info(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + fillCount + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getUnitId() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + bidConfig.getCount());
            // A failed load only logs once loadNextAd has run; before that, tryReplaceAd may
            // commit the held selectedAd instead.
            if (logEnabled) {
                LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ), sequenced);
            } else {
                tryReplaceAd(adLoader);
            }
        }
    }

    @Override
    public void performLoad(final AdLoader adLoader) {
        // The same steps as onLoaded: log, pass the loader to offerAd, then continue the flow
        // unless loadNextAd has already run.
        LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ) + adLoader.getSourceName() + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ) + adLoader.getUnitId() + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), sequenced);
        logBuffer.append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )).append(adLoader.getTagName()).append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )).append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )).append(adLoader.getUnitId()).append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )).append(adLoader.getPrice()).append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
        offerAd(adLoader);
        if (!logEnabled) {
            // With no loaders in the chain, only observers are told; otherwise startLoading
            // decides whether to reload.
            if (head == null) {
                if (hasObservers()) {
                    final SdkSettings sdkSettings = new SdkSettings(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                    AbstractAdChain.this.adObservable.notifyObservers(sdkSettings);
                }
            } else {
                startLoading();
            }
        }
    }

    public void updateLoadSchedule(final AdLoader adLoader) {
        // Acts only when a cycle exists. With fillCount 3 and a count of 2 it warns and refreshes;
        // with a count of 3 it only warns; with fillCount 1 it only logs. Without a cycle it does
        // nothing.
        if (bidConfig.getCount() < fillCount && hasCycle()) {
            LogHelper.warnBanner(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + bidConfig.getCount() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + fillCount + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            refreshAd();
        } else if (hasCycle() && fillCount > 1 && bidConfig.getCount() >= fillCount) {
            LogHelper.warnBanner(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + bidConfig.getCount() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + fillCount + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
        } else if (hasCycle() && fillCount <= 1) {
            LogHelper.info(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
        }
    }

    public AdLoader findCachedAd(boolean requeue) {
        // Returns something only after an ad has been used. With a head it takes a ready loader
        // from it; without one, and with requeue set, it appends a picked loader and recurses to
        // retry the lookup.
        if (usedFallback) {
            if (head != null) {
                return head.takeReadyLoader();
            } else {
                if (requeue) {
                    final AdLoader adLoader = pickLoader(false);
                    if (adLoader != null) {
                        LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                                new byte[]{}, new byte[]{}
                        ) + adLoader.getUnitId(), sequenced);
                        usedFallback = true;
                        appendLoader(adLoader);
                        return findCachedAd(requeue);
                    }
                }
            }
        }
        return null;
    }

    public StringBuffer getLogBuffer() {
        // Exposes the shared log text that the load, offer and cache steps append to.
        return logBuffer;
    }

    public void tryReplaceAd(final AdLoader adLoader) {
        // Runs after a failed load. If a held selectedAd exists, nothing has been shown and all
        // loaders ahead of it have finished, that ad is committed in place of the failed one.
        if (selectedAd != null && !cachedAdShown && allPrecedingFinished(selectedAd)) {
            mainHandler.removeCallbacksAndMessages(null);
            usedFallback = true;
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + selectedAd.getSourceName() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + selectedAd.getUnitId() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + selectedAd.getUnitId(), sequenced);
            appendLoader(selectedAd);
            handleAdSelected(selectedAd);
            cachedAdShown = true;
            bidConfig.setSelectedPriority(priority);
            updateLoadSchedule(adLoader);
            return;
        }
        // When every loader has finished and none succeeded, state is reset and the chain marked
        // selected; a refresh follows only if loadNextAd has not yet run.
        if (allFinished() && selectedAd == null) {
            mainHandler.removeCallbacksAndMessages(null);
            usedFallback = false;
            onReset();
            setSelected(true);
            if (!logEnabled) {
                LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ), sequenced);
                refreshAd();
            }
        }
        // Reached whenever no held ad was committed.
        startLoading();
    }

    @Override
    public AdLoader peekLoader(final boolean requeue) {
        // Searches this chain first, then each parent in turn; returns null when no chain up to
        // the root has a cached ad.
        final AdLoader adLoader = findCachedAd(requeue);
        if (adLoader != null) {
            return adLoader;
        }
        if (parent != null) {
            return parent.peekLoader(requeue);
        }
        return null;
    }

    public boolean shouldUseNewAd() {
        // True when a priority is selected and it is not this chain's own: selected 2 with own
        // priority 3 gives true, selected 3 gives false, and 0 (none selected) gives false.
        return bidConfig.getSelectedPriority() > 0 && AbstractAdChain.this.bidConfig.getSelectedPriority() != priority;
    }

    @Override
    public void refreshAd() {
        // Observers receive lastPrice as the scale only after destroy has recorded a price.
        if (hasObservers() && AbstractAdChain.this.lastPrice >= 0.0) {
            final SdkSettings sdkSettings = new SdkSettings(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            sdkSettings.scale = AbstractAdChain.this.lastPrice;
            AbstractAdChain.this.adObservable.notifyObservers(sdkSettings);
        }
        // A child chain clears its log buffer and calls destroy on its parent, which for this
        // class loads the parent's loaders, so control moves up one tier.
        if (parent != null) {
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
            logBuffer.setLength(0);
            parent.destroy();
        } else {
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
            // The root chain ends the flow through startLoading2 and sets cachedAdShown so no
            // later ad is committed through offerAd's waiting path.
            startLoading2();
            cachedAdShown = true;
        }
    }

    @Override
    public void onLoaded(final AdLoader adLoader) {
        // The same steps as performLoad, with the numeric price value in the file log.
        LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ) + adLoader.getSourceName() + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ) + adLoader.getUnitId() + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ) + adLoader.getPriceValue(), sequenced);
        logBuffer.append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )).append(adLoader.getTagName()).append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )).append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )).append(adLoader.getUnitId()).append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        )).append(adLoader.getPrice()).append(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
        offerAd(adLoader);
        if (!logEnabled) {
            if (head == null) {
                if (hasObservers()) {
                    final SdkSettings sdkSettings = new SdkSettings(StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ));
                    AbstractAdChain.this.adObservable.notifyObservers(sdkSettings);
                }
            } else {
                startLoading();
            }
        }
    }

    @Override
    public void addObserver(final Observer observer) {
        // The observable is created on first registration, so hasObservers stays false until then.
        if (adObservable == null) {
            adObservable = new AdObservable();
        }
        adObservable.addObserver(observer);
    }

    @Override
    public void stop() {
        // Pending delayed loads are cancelled and observers dropped before the base class stops.
        mainHandler.removeCallbacksAndMessages(null);
        if (adObservable != null) {
            adObservable.deleteObservers();
        }
        super.stop();
    }

    @Override
    public AdSelection getDataSource() {
        // Returns the nearest ancestor selection that has a first loader, falling back to this
        // chain's own.
        return findRootSelection();
    }

    @Override
    public void destroy() {
        // An empty chain refreshes at once, which for a child means loading its parent's loaders.
        loaders.clear();
        if (isEmpty()) {
            refreshAd();
            return;
        }
        AdLoader adLoader = head;
        // Loads each loader in list order and counts one request per loader with the controller;
        // the last loader's price becomes lastPrice.
        while (adLoader != null) {
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getSourceName() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getUnitId() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getAdConfig().getName() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
            logBuffer.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            )).append(getPriority()).append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            adLoader.load();
            getController().incrementRequest(slotKey);
            final AdLoader next = adLoader.getNext();
            if (next == null) {
                lastPrice = adLoader.getPriceValue();
            }
            adLoader = next;
        }
        // If a selected priority already covers this tier, the delayed loadNextAd is not
        // scheduled.
        if (isWithinTimeWindow()) {
            LogHelper.debug(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
        } else {
            scheduleLoad();
        }
        // The head is the default best pick until linkFallbackAds changes it.
        selection.best = head;
    }

    /**
     * Hook that tryReplaceAd calls when all loaders finished without success; empty by default.
     */
    public void onReset() {
    }

    /**
     * 流程结束时调用，子类可覆盖
     */
    public void onFlowEnd() {
    }

    public void handleAdSelected(final AdLoader adLoader) {
        // With observers, the chain passes itself as config and they handle the ad. Otherwise the
        // next loader is marked shown, tryFallback runs, the success report is posted to the main
        // thread and the request is registered. onFlowEnd runs in both cases.
        if (hasObservers()) {
            if (fillCount > 1) {
                LogHelper.debug(logKey, logTag + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + AbstractAdChain.this.fillCount + StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + AbstractAdChain.this.bidConfig.getCount());
            }
            final SdkSettings state = new SdkSettings(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            state.config = this;
            AbstractAdChain.this.adObservable.notifyObservers(state);
        } else {
            final AdLoader current = pollLoader();
            if (current != null) {
                current.markShown();
            }
            tryFallback(current);
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
            ThreadUtils2.postToMainThread(() -> AbstractAdChain.this.reportCachedAdLoaded());
            if (controller != null) {
                controller.registerLoader(requestId);
            }
        }
        onFlowEnd();
    }

    /**
     * 报告有缓存广告成功加载回调
     * 1. 当广告位存在时，更新广告位日志信息
     * 2. 打印广告加载完成信息到文件
     * 3. 触发广告加载成功回调 callback.onAdLoaded()
     */
    private void reportCachedAdLoaded() {
        // Controller log lines are added only when both a controller and a loader are present; the
        // file log and onAdLoaded always follow.
        if (controller != null) {
            // 尝试获取广告实例
            final AdLoader current = pollLoader();
            if (current != null) {
                // 更新广告位日志：广告名称
                controller.appendLog(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + current.getAdConfig().getName());
                // 更新广告位日志：优先级
                controller.appendLog(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + priority);
                // 更新广告位日志：广告价格
                controller.appendLog(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + current.getPrice());
                // 更新广告位日志：广告位的调试信息
                controller.appendLog(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + controller.getLogText());
                // 更新广告位日志：广告实例的ID
                controller.appendLog(StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ) + current.getUnitId());
            }
        }

        final AdLoader current = pollLoader();
        String unitId = "";
        if (current != null) {
            unitId = current.getUnitId();
        }

        LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ) + unitId + StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ), sequenced);
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    public boolean hasObservers() {
        // False both before any observer is added and after stop deletes them.
        return adObservable != null && adObservable.countObservers() > 0;
    }

    /** 后一个加载器是否优于前一个: 这里比价格, 级联按瀑布流顺序比 */
    public boolean isHigherPrice(AdLoader adLoader, AdLoader tbLoader) {
        // Strictly greater, so a tie keeps the current pick: 5.0 against 5.0 returns false.
        return tbLoader.getPrice() > adLoader.getPrice();
    }

    public void linkFallbackAds() {
        // Scans from head while loaders are linked. The first linked loader becomes first, and a
        // later loader with no bid replaces it while the current first is not ready.
        AdLoader adLoader = head;
        while (adLoader != null) {
            if (!adLoader.linked) {
                break;
            }
            if (selection.first == null) {
                selection.first = adLoader;
            } else {
                if (!selection.first.isReady && !adLoader.hasBid()) {
                    selection.first = adLoader;
                }
            }
            adLoader = adLoader.getNext();
        }
        // With no linked loader at the head, the existing best is left as it was.
        if (selection.first == null) {
            return;
        }
        // best prefers the held selectedAd, then the loader after first, then the parent chain's
        // head.
        if (selectedAd != null) {
            selection.best = selectedAd;
        } else {
            final AdChain parent2 = parent;
            AdLoader nextAd;
            if (selection.first != null && (nextAd = selection.first.getNext()) != null) {
                // 当前流程的兜底广告链
                selection.best = nextAd;
            } else if (parent2 != null && parent2.head != null) {
                // 上级流程的广告链作为兜底广告
                selection.best = parent2.head;
            }
        }
    }

    public AdSelection findRootSelection() {
        final AdChain parent = this.parent;
        // Recurses up through ancestors of this class; the first ancestor whose selection has a
        // first loader wins.
        if (parent != null && parent instanceof AbstractAdChain) {
            final AdSelection root = ((AbstractAdChain) parent).findRootSelection();
            if (root.first != null) {
                return root;
            }
        }
        return selection;
    }

    /**
     * 开始加载广告
     * 1. 若有观察者，通知观察者
     * 2. 否则尝试使用已加载的广告，有则回调加载成功，无则回调加载失败
     * 3. 结束加载流程
     */
    public void startLoading2() {
        // 1. 优先处理观察者回调
        if (hasObservers()) {
            // Observers take over the result, and the flow ends without using the callbacks.
            final SdkSettings state = new SdkSettings(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            AbstractAdChain.this.adObservable.notifyObservers(state);
            onFlowEnd();
            return;
        }

        // 2. 尝试使用待展示广告（fallback）
        if (tryFallback(null)) {
            // 标记当前流程使用了缓存广告
            usedFallback = true;
        }

        // 3. 尝试获取已加载的广告
        final AdLoader current = pollLoader();
        if (current != null) {
            // Marks the chain closed once a loader is available to report.
            closed = true;
            // 标记当前流程使用了缓存广告
            usedFallback = true;
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
            // 在主线程中发布广告加载完成回调
            ThreadUtils2.postToMainThread(() -> {
                notifyAdLoaded(current);
            });
        } else {
            // 4. 无可用广告，记录日志并通知加载失败
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
            // 在主线程中发布广告加载失败回调
            ThreadUtils2.postToMainThread(() -> {
                notifyLoadFailed();
            });
        }

        // The request is registered whether the load succeeded or failed, before onFlowEnd.
        if (controller != null) {
            controller.registerLoader(requestId);
        }
        onFlowEnd();
    }

    public void addCachedAd(final AdLoader adLoader) {
        // A null loader is only logged. A real one is cached, added to the loader list and marks
        // the chain finished, so loadNextAd's parent walk can pick it up later.
        if (adLoader != null) {
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getSourceName() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getUnitId() + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ) + adLoader.getUnitId(), sequenced);
            // 添加日志
            logBuffer.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            releaseLoader(adLoader);
            cacheLoader(requestId, adLoader);
            logBuffer.append(StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ));
            addLoader(adLoader);
            finished = true;
            loaders.add(adLoader);
            if (isSlotAvailable()) {
                controller.registerLoader(requestId);
            }
        } else {
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(
                    new byte[]{}, new byte[]{}
            ), sequenced);
        }
        // Always runs, so a late arrival can still trigger a controller reload.
        startLoading();
    }
}
