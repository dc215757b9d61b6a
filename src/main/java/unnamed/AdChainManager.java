/*
 * Runs an auction over a linked chain of ad loaders, starting at head and following getNext.
 * startLoad starts every loader. Each result comes back through onLoaderResult, onLoaderDone or
 * processLoader and is routed to handleParallelResult or handleSerialResult, depending on
 * parallelMode. Those methods then schedule loadNext (parallel) or loadChain (serial), which
 * compare bid prices and eCPM against the loader polled from an attached group chain and against a
 * parent chain, then hand one loader out. SdkSettings events received through update can restart
 * selection, attach the group, or set a price floor. The flags loading, active, groupAttached,
 * groupEmpty, needsRefresh and usedFallback gate every step. Once a loader has been handed out,
 * loading stays true, and later selection calls only re-register the request.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Subclasses supply onLoaderSelected, which receives each biddable or server-bidding loader that
 * is handed out, together with the current group loader.
 */
public abstract class AdChainManager extends AdChain implements Observer {
    public static final int STATUS_NONE = -1;
    public static final int STATUS_READY = 1;
    /**
     * Caps the walks in canFinishChain, isAllLoaded and findBestReadyLoader at 25 nodes, so a
     * chain whose getNext links loop back cannot hang them. A chain of exactly 25 also brings the
     * counter to zero, so it logs the debug trace as well.
     */
    private static final int MAX_CHAIN_SCAN = 25;
    /**
     * When set, results only update statistics, processLoader zeroes prices, and the selection
     * guards in loadNext, loadChain and dispatchIfReady let work proceed even when hasCycle is
     * false.
     */
    public boolean active;
    /**
     * Loader polled from the attached group chain in onGroupLoaded. Its price is the bar the own
     * candidate must meet, and it is moved into this chain when the group wins. It is non-null
     * whenever groupEmpty was computed false from a non-null group.
     */
    public AdLoader currentLoader;
    public AbstractAdChain adGroup;
    /**
     * Set by the two timeout callbacks before resetAndLoad. It lets loadChain run when neither
     * active nor hasCycle holds, and it makes handleSerialResult ignore a late result from
     * pendingLoader.
     */
    public boolean chainRetryPending;
    /**
     * Set only by resetAndLoad. After a reset, loadChain skips the candidate search and goes
     * straight to the group fallback, and dispatchIfReady stops waiting on needsRefresh.
     */
    private boolean skipChain;
    /**
     * Bidding AdBase loader that received a second load call after being picked.
     * handleSerialResult matches its next result against this field, and onPendingTimeout commits
     * it if no result arrives in time.
     */
    private AdLoader pendingLoader;
    /**
     * Raised when the picked loader is both biddable and still bidding. It asks for the
     * second-stage load in loadChain and for recording pendingLoader in loadNext, and loadChain
     * clears it when the candidate falls below the controller floor.
     */
    private boolean needsRefresh;
    private AdChainListener listener;
    /**
     * Candidate that loadChain reloads after losing to the group on price while still meeting the
     * floor by eCPM. handleSerialResult consumes its next result, and onDelayedLoad handles the
     * timeout.
     */
    private AdLoader delayedLoader;
    public AdChain parentChain;
    public boolean loading;
    public boolean groupAttached;
    public boolean groupEmpty;
    /**
     * Lets switchToBest complete only once per instance. No shown code clears it.
     */
    private boolean finished2 = false;
    /** 竞价和自动策略的链同时加载所有加载器 (见 setListener) */
    public boolean parallelMode;
    private boolean hasResult;
    /**
     * Holds pendingLoader results that arrive after a retry has already begun. startLoad empties
     * it.
     */
    private final List<AdLoader> cachedLoaders = new ArrayList<>();
    /**
     * Carries the timeout runnables, including the listener timeout task posted in startLoad.
     * Every removeCallbacksAndMessages(null) on it cancels all of them at once, not just one.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Handles message what == 1, which scheduleReport posts with a loader timeoutMillis after its
     * second bid load. When it fires, the loader is marked TRUE in reportedLoaders, so isAllLoaded
     * counts it as finished and handleParallelResult treats its later success as final.
     */
    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            if (message.what == 1) {
                AdLoader loader = (AdLoader) message.obj;
                AdChainManager.getReportedLoaders(AdChainManager.this).put(loader, Boolean.TRUE);
                LogHelper.infoToFile(AdChainManager.this.logKey,
                        AdChainManager.this.logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + loader.getSourceInfo().getSourceId()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + loader.getName()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}),
                        AdChainManager.this.sequenced);
            }
        }
    };
    /**
     * Bid-wait state per loader. Absent means no second load has been issued, FALSE means
     * scheduleReport is waiting, and TRUE means the delayed message fired. handleParallelResult
     * removes the entry once the result is processed.
     */
    private final Map<AdLoader, Boolean> reportedLoaders = new HashMap<>();
    /**
     * A negative value means no floor. applyPriceFloor sets it, and loadNext without an attached
     * group only hands out a ready loader when this is at least zero.
     */
    private double priceFloor = -1.0;
    public boolean expired = false;

    public AdChainManager(ViewState viewState) {
        super(viewState);
    }

    /**
     * 处理延迟加载
     *
     * @param loader 广告执行者
     */
    private void onDelayedLoad(AdLoader loader) {
        chainRetryPending = true;
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        resetAndLoad(loader);
    }

    /**
     * 判断链是否能完成
     * <p>
     * 通过遍历链中的加载器，判断是否都已完成加载且未过期
     *
     * @return 如果链可以完成，则返回true；否则返回false
     */
    private boolean canFinishChain() {
        // Walks from head and returns false at the first loader that is not loaded or that has
        // expired set. For example, with three loaders where the second has loaded false, the walk
        // stops there and returns false. An empty chain returns true. handleParallelResult calls
        // this only after finding no usable result, and a true answer ends the chain through
        // listener.onChainFinished.
        int remaining = MAX_CHAIN_SCAN;
        AdLoader current = head;
        while (current != null && remaining > 0) {
            if (!current.loaded) {
                return false;
            }
            if (current.expired) {
                return false;
            }
            remaining--;
            current = current.getNext();
        }
        // Exhausted scan budget; log and treat as complete to avoid infinite loop
        if (remaining == 0 && LogHelper.isEnabled()) {
            LogHelper.debugWithThrowable(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), new Throwable());
        }
        return true;
    }

    /**
     * 通知广告加载完成
     *
     * @param loader 广告加载器
     */
    private void notifyLoaded(AdLoader loader) {
        // Posted to the main thread by notifyNoAd when a loader can be handed out. The loader
        // argument only feeds the log line.
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        AdListener callback = this.callback;
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    /**
     * 检查并分发广告
     * <p>
     * 检查是否所有广告已加载完成，根据加载情况和广告策略决定是否加载广告
     */
    private void checkAndDispatch() {
        // Parallel-mode gate for dispatchIfReady. The slot is requested only when results are
        // complete and this chain is free to dispatch.
        LogHelper.debug(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Active mode skips the completeness wait. Otherwise isAllLoaded must see every loader
        // finished.
        boolean allLoaded = active || isAllLoaded();
        boolean noParent = parentChain == null;
        // Becomes true when onGroupLoaded received a null group, which means no group loader will
        // ever arrive.
        boolean groupMissing = groupAttached && this.adGroup == null;
        AdChain group = this.adGroup;
        boolean groupDone = group != null && (group.hasCycle() || this.adGroup.logEnabled);
        // Dispatch is allowed with no parent chain, with a group announced as null, or when the
        // group itself has a cycle or logEnabled set. For example, with parentChain set and no
        // group announced yet, this is false and nothing is requested.
        boolean canDispatch = noParent || groupMissing || groupDone;
        LogHelper.debug(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + allLoaded
                + StringDecoder.decode(new byte[]{},
                new byte[]{}) + canDispatch);
        if (allLoaded && canDispatch) {
            getController().loadAdForKey(slotKey);
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * 查找最佳的加载器。
     *
     * @return 返回最优价格的加载器，如果链表为空则返回null。
     */
    private AdLoader findBestLoader() {
        // Picks the usable loader with the highest non-null bidPrice. Usable loaders without a bid
        // price are never picked, and a tie keeps the earlier loader because the comparison is
        // strict. For example, bids 1.2, null, 3.0 pick the third, and 3.0, 3.0 pick the first.
        AdLoader current = head;
        AdLoader best = null;
        if (current == null) {
            return null;
        }
        for (; current != null; current = current.getNext()) {
            if (isUsable(current)) {
                // With no best yet and a priced loader, the check is skipped and the loader is
                // taken. A null bid always continues. Otherwise the bid must exceed the best so
                // far, which has a non-null bidPrice by construction.
                if (best != null || current.bidPrice == null) {
                    Double bidPrice = current.bidPrice;
                    if (bidPrice == null || !(bidPrice > best.bidPrice)) {
                        continue;
                    }
                }
                best = current;
            }
        }
        return best;
    }

    /**
     * Static accessor used by the anonymous messageHandler to reach the map.
     */
    public static Map getReportedLoaders(AdChainManager manager) {
        return manager.reportedLoaders;
    }

    /**
     * 报告并通知广告加载状态
     * <p>
     * 该方法用于通知广告加载完成，并记录相关日志信息
     */
    private void reportAndNotifyLoaded() {
        // Posted to the main thread at the end of loadChain. When both the controller and a polled
        // loader exist, it writes the loader's source, placement and slot ids, the controller
        // state and the name to the controller log, then fires onAdLoaded.
        AdLoader loader = pollLoader();
        AdController controller = this.controller;
        if (controller != null && loader != null) {
            controller.appendLog(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSourceInfo().getSourceId());
            this.controller.appendLog(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getPlacementId());
            this.controller.appendLog(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSlotId());
            this.controller.appendLog(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + this.controller.isInitializedState());
            this.controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName());
        }
        String loaderName = loader != null ? loader.getName() : "";
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderName
                + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        AdListener callback = this.callback;
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    /**
     * 加载下一个广告
     * <p>
     * 根据已就绪的加载器和当前加载器的价格决定使用哪个加载器
     */
    private void loadNext() {
        // A loader was already handed out, so only the request is registered again. This keeps
        // repeated triggers from selecting twice.
        if (loading) {
            LogHelper.info(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (getController() != null) {
                getController().registerLoader(requestId);
            }
            return;
        }
        // Without active mode, selection waits until hasCycle reports true.
        if (!active && !hasCycle()) {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
            return;
        }
        LogHelper.info(logKey,
                logTag + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // candidate is any usable loader, which may still be bidding. readyBest must also be
        // loaded with expired set, so only it can be handed out straight away.
        AdLoader candidate = findBestLoader();
        AdLoader readyBest = findBestReadyLoader();
        if (readyBest == null) {
            LogHelper.info(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LogHelper.info(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + readyBest.getName()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + readyBest.getPrice());
        }
        boolean shouldLoadReady;
        boolean replaceNeeded;
        // No group is attached yet, so only the price floor can release a result. For example,
        // with floor 2.0, a readyBest at 2.5 is appended, while one at 1.5 returns and waits for
        // the group or a new floor.
        if (!groupAttached) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            double bestPrice;
            if (priceFloor >= 0.0 && readyBest != null && (bestPrice = readyBest.getPrice()) >= priceFloor) {
                LogHelper.info(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestPrice
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + priceFloor
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                shouldLoadReady = true;
            } else {
                shouldLoadReady = false;
            }
            if (!shouldLoadReady) {
                LogHelper.debug(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                return;
            }
            replaceNeeded = false;
        } else {
            boolean hasCandidate = candidate != null;
            // The group wins outright when its loader's eCPM exceeds the candidate's price. For
            // example, a group eCPM of 5 against a candidate of 3 moves the group loader in. The
            // !groupEmpty check guarantees currentLoader is set.
            replaceNeeded = hasCandidate && !groupEmpty && currentLoader.getEcpm() > candidate.getPrice();
            if (replaceNeeded) {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + currentLoader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.getPrice()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
            } else if (!hasCandidate) {
                LogHelper.debug(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            shouldLoadReady = false;
        }
        // Moving the group loader means detaching it from its own chain first with dropLoader and
        // then appending it here. usedFallback lets nextLoader and getBestLoaded read from head.
        if (replaceNeeded) {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + currentLoader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.getPrice()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    sequenced);
            usedFallback = true;
            AdChain adChain = currentLoader.getChain();
            if (adChain != null) {
                logBuffer.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                adChain.dropLoader(currentLoader, false);
            }
            appendLoader(currentLoader);
        } else if (shouldLoadReady) {
            if (readyBest.isBiddable() && readyBest.isBidding()) {
                needsRefresh = true;
            }
            appendLoader(readyBest);
        } else {
            // Only the attached-group case reaches this point, because the no-group path either
            // set shouldLoadReady or returned. It keeps waiting until every loader has finished
            // unless active.
            if (!isAllLoaded() && !active) {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
                return;
            }
            if (readyBest != null) {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
                // With an empty group there is nothing to compare against, so the ready loader is
                // taken as is.
                if (this.groupAttached && groupEmpty) {
                    LogHelper.infoToFile(logKey,
                            logTag + StringDecoder.decode(new byte[]{},
                            new byte[]{}), sequenced);
                    if (readyBest.isBiddable() && readyBest.isBidding()) {
                        needsRefresh = true;
                    }
                    appendLoader(readyBest);
                } else {
                    LogHelper.infoToFile(logKey,
                            logTag + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + readyBest.getPrice()
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + currentLoader.getPrice(), sequenced);
                    // Own ready loader against the group loader by price. A tie goes to the own
                    // chain. For example, 2.0 against 2.0 appends readyBest, while 1.8 against 2.0
                    // moves the group loader in.
                    if (readyBest.getPrice() >= currentLoader.getPrice()) {
                        LogHelper.infoToFile(logKey,
                                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
                        if (readyBest.isBiddable() && readyBest.isBidding()) {
                            needsRefresh = true;
                        }
                        appendLoader(readyBest);
                    } else {
                        LogHelper.infoToFile(logKey,
                                logTag + StringDecoder.decode(new byte[]{},
                                new byte[]{}), sequenced);
                        usedFallback = true;
                        AdLoader fallback = currentLoader;
                        if (fallback != null) {
                            AdChain adChain = fallback.getChain();
                            if (adChain != null) {
                                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                adChain.dropLoader(currentLoader, false);
                            }
                        }
                        appendLoader(currentLoader);
                    }
                }
            } else {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                        sequenced);
                // No ready loader and no group loader, so the request ends through notifyNoAd,
                // which reports either the remaining polled loader or a failure.
                if (groupEmpty) {
                    notifyNoAd();
                    return;
                }
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + groupId, sequenced);
                usedFallback = true;
                AdLoader fallback = currentLoader;
                if (fallback != null) {
                    AdChain adChain = fallback.getChain();
                    if (adChain != null) {
                        logBuffer.append(StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        adChain.dropLoader(currentLoader, false);
                    }
                }
                appendLoader(currentLoader);
            }
        }
        // usedFallback follows whether any ready loader exists, and that decides whether
        // getBestLoaded returns anything. A bidding AdBase result is recorded as pendingLoader,
        // but unlike loadChain this path does not load it again.
        if (needsRefresh) {
            usedFallback = findBestReadyLoader() != null;
            AdLoader best = getBestLoaded();
            if (best instanceof AdBase && best.isBiddable() && best.isBidding()) {
                pendingLoader = best;
            }
        }
        // Every branch that did not return has appended a loader, and refreshChain hands it out.
        refreshChain();
    }

    /**
     * Posted by handleSerialResult when pendingLoader succeeded. pollLoader is called separately
     * for the controller log and for the callback log.
     */
    private void notifyPendingLoaded() {
        if (controller != null) {
            AdLoader loader = pollLoader();
            if (loader != null) {
                controller.appendLog(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + loader.getSourceInfo().getSourceId());
                controller.appendLog(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + loader.getPlacementId());
                controller.appendLog(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + loader.getSlotId());
                controller.appendLog(StringDecoder.decode(new byte[]{},
                        new byte[]{}) + controller.isInitializedState());
                controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName());
            }
        }
        if (callback != null) {
            AdLoader loader = pollLoader();
            String loaderName = loader != null ? loader.getName() : "";
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderName
                    + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            callback.onAdLoaded();
        }
    }

    private void markHandled(AdLoader loader) {
        loader.setHandled(true);
    }

    /**
     * Hands out the selected loader. It informs the subclass for bidding or server-bidding
     * loaders, runs onSelected and dispatchIfReady, calls setResult, and logs the polled loader
     * before and after.
     */
    private void refreshChain() {
        AdLoader loader = pollLoader();
        if (loader != null) {
            if (loader.isBiddable() || loader.isServerBidding()) {
                onLoaderSelected(loader, currentLoader);
            }
            loader.onSelected();
        }
        String before = loader != null
                ? StringDecoder.decode(new byte[]{},
                new byte[]{}) + loader.getSourceType()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getPrice()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + before, sequenced);
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{},
                new byte[]{}), sequenced);
        dispatchIfReady();
        setResult(loader);
        AdLoader result = pollLoader();
        String after = result != null
                ? StringDecoder.decode(new byte[]{},
                new byte[]{}) + result.getSourceType()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + result.getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + result.getPrice()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + after, sequenced);
        // The listener is notified through the main thread after the state below is updated.
        ThreadUtils.runOnMain(() -> notifyRefreshLoaded());
        // From now on, loadNext and loadChain return early. Only resetAndLoad clears this flag.
        loading = true;
        AdController controller = this.controller;
        if (controller != null) {
            controller.registerLoader(requestId);
        }
        AdLoader last = pollLoader();
        String lastName = last != null ? last.getName() : "";
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastName
                + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
    }

    /**
     * Posted by notifyNoAd when no loader can be handed out. It appends to the controller log and
     * reports onAdFailed.
     */
    private void notifyFailed() {
        AdController controller = this.controller;
        if (controller != null) {
            controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{},
                new byte[]{}), sequenced);
        AdListener callback = this.callback;
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Counterpart of reportAndNotifyLoaded for the parallel refreshChain path.
     */
    private void notifyRefreshLoaded() {
        AdLoader loader = pollLoader();
        AdController controller = this.controller;
        if (controller != null && loader != null) {
            controller.appendLog(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSourceInfo().getSourceId());
            this.controller.appendLog(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getPlacementId());
            this.controller.appendLog(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + loader.getSlotId());
            this.controller.appendLog(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + this.controller.isInitializedState());
            this.controller.appendLog(StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName());
        }
        String loaderName = loader != null ? loader.getName() : "";
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderName
                + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        AdListener callback = this.callback;
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    // 只执行一次：把其余竞价加载器的胜出者设为最佳已加载的加载器
    private void switchToBest() {
        // Returns without setting finished2 when there is no head or no best loaded loader, so a
        // later loadChain can try again. getBestLoaded is null until usedFallback is set.
        if (finished2) {
            return;
        }
        LogHelper.info(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.head == null) {
            return;
        }
        AdLoader best = getBestLoaded();
        if (best == null) {
            return;
        }
        // Each other biddable loader learns the winner while it is still bidding or after it
        // loaded with expired set. Loaders that finished without expired set are skipped.
        for (AdLoader current = this.head; current != null; current = current.getNext()) {
            if (current != best && current.isBiddable()) {
                if (current.isBidding()) {
                    current.setWinner(best);
                } else if (current.loaded && current.expired) {
                    current.setWinner(best);
                }
            }
        }
        // Clears the finished state before putting the best loader at the end of the chain.
        setFinished(false);
        appendLoader(best);
        LogHelper.info(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        finished2 = true;
    }

    /**
     * Serial selection counterpart of loadNext. It chooses between the own candidate, the parent
     * chain's loaders and the group loader, then either starts a second bid load or hands the
     * result out.
     */
    private void loadChain() {
        // A result was already handed out. If it is not the group loader, the group loader's own
        // chain is told that loader won and the request is registered again.
        if (loading) {
            if (currentLoader != null) {
                AdLoader result = pollLoader();
                if (result != null && result == currentLoader) {
                    return;
                }
                if (currentLoader.getChain() != null) {
                    currentLoader.getChain().notifyWin(requestId, currentLoader);
                    if (currentLoader.getAdController() != null) {
                        currentLoader.getAdController().registerLoader(requestId);
                    }
                }
            }
            return;
        }
        // chainRetryPending lets a timeout-driven retry proceed even when the cycle and active
        // checks would block it.
        if (!active && !chainRetryPending && !hasCycle()) {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
            return;
        }
        LogHelper.info(logKey,
                logTag + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        AdLoader candidate;
        // After resetAndLoad the search is skipped, which leads to the group-fallback branch
        // further down.
        if (skipChain) {
            candidate = null;
        } else {
            candidate = findBestLoader();
        }
        if (candidate == null) {
            LogHelper.info(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            LogHelper.info(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.getName()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + candidate.getPrice());
        }
        AdLoader alternative;
        boolean beatsParent;
        // Without a group, the candidate must beat the parent chain's data source or the method
        // returns. pair.first is compared first, and pair.best is used when the candidate loses to
        // first while first has expired unset.
        if (!groupAttached) {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
            if (candidate != null) {
                AdChain parent = this.parentChain;
                if (parent != null) {
                    AdSelection pair = parent.getDataSource();
                    AdLoader parentBest = pair.first;
                    alternative = pair.best;
                    double ecpm = candidate.getEcpm();
                    if (parentBest != null) {
                        double parentEcpm = parentBest.getEcpm();
                        LogHelper.info(logKey,
                                logTag + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + parentBest.getName()
                                + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + parentEcpm);
                        // For example, with candidate 4, first 6 with expired unset, and best 3,
                        // beatsParent becomes true and alternative becomes best. With first 6 and
                        // expired set, beatsParent stays false and the method returns.
                        if (!(ecpm >= parentEcpm)) {
                            if (!parentBest.expired) {
                                if (alternative == null) {
                                    LogHelper.info(logKey,
                                            logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    beatsParent = true;
                                    parentBest = null;
                                } else {
                                    double alternativeEcpm = alternative.getEcpm();
                                    LogHelper.info(logKey,
                                            logTag + StringDecoder.decode(new byte[]{},
                                            new byte[]{})
                                            + alternative.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + alternativeEcpm);
                                    if (ecpm >= alternativeEcpm) {
                                        LogHelper.info(logKey,
                                                logTag + StringDecoder.decode(new byte[]{},
                                                new byte[]{}));
                                        parentBest = alternative;
                                        beatsParent = true;
                                    } else {
                                        beatsParent = false;
                                        parentBest = null;
                                    }
                                }
                            } else {
                                beatsParent = false;
                                parentBest = null;
                            }
                        } else {
                            LogHelper.info(logKey,
                                    logTag + StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            beatsParent = true;
                        }
                        // alternative now holds the parent loader the candidate beat, or null. It
                        // is later offered as the candidate's fallback.
                        alternative = parentBest;
                    } else if (alternative != null) {
                        double alternativeEcpm = alternative.getEcpm();
                        LogHelper.info(logKey,
                                logTag + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + alternative.getName()
                                + StringDecoder.decode(new byte[]{},
                                new byte[]{}) + alternativeEcpm);
                        if (ecpm >= alternativeEcpm) {
                            LogHelper.info(logKey,
                                    logTag + StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            beatsParent = true;
                        } else {
                            beatsParent = false;
                            alternative = null;
                        }
                    } else {
                        beatsParent = false;
                        alternative = null;
                    }
                } else {
                    beatsParent = false;
                    alternative = null;
                }
            } else {
                beatsParent = false;
                alternative = null;
            }
            if (!beatsParent) {
                return;
            }
        } else {
            // With a group attached, the parent chain is not consulted. The group loader is the
            // only comparison.
            beatsParent = false;
            alternative = null;
        }
        if (candidate != null) {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
            // checkPrice ends up true when the controller has no floor, when the floor is null, or
            // when the candidate's price meets it.
            boolean checkPrice = !this.controller.hasFloorPrice();
            boolean hasFloor = this.controller.hasFloorPrice();
            Double floor = this.controller.getFloorPrice();
            if (hasFloor) {
                if (floor != null && candidate.getPrice() < floor) {
                    LogHelper.infoToFile(logKey,
                            logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + candidate.requestTag
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.controller.getFloorPrice()
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{}), sequenced);
                    // The walk starts at the candidate, not at head. Only loaders from the
                    // candidate onward are told it won, and then the group loader takes its place.
                    for (AdLoader current = candidate; current != null; current = current.getNext()) {
                        if (current.isBiddable()) {
                            if (current.isBidding()) {
                                current.setWinner(candidate);
                            } else if (current.loaded && current.expired) {
                                current.setWinner(candidate);
                            }
                        }
                    }
                    setFinished(false);
                    usedFallback = true;
                    needsRefresh = false;
                    AdLoader fallback = currentLoader;
                    if (fallback != null) {
                        AdChain adChain = fallback.getChain();
                        if (adChain != null) {
                            logBuffer.append(StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            adChain.dropLoader(currentLoader, false);
                        }
                        appendLoader(currentLoader);
                    }
                } else {
                    LogHelper.infoToFile(logKey,
                            logTag + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + this.controller.getFloorPrice(),
                            sequenced);
                    checkPrice = true;
                }
            }
            if (checkPrice) {
                // Reached with beatsParent false only when a group is attached and non-empty, so
                // currentLoader is set for the price comparison.
                if (!beatsParent && (!groupAttached || !groupEmpty)) {
                    LogHelper.infoToFile(logKey,
                            logTag + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + candidate.getPrice()
                            + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + currentLoader.getPrice(), sequenced);
                    if (candidate.getPrice() >= currentLoader.getPrice()) {
                        LogHelper.infoToFile(logKey,
                                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
                        AdLoader fallback = findFallbackLoader(candidate);
                        AdLoader current = currentLoader;
                        // The candidate's fallback is the best other loader when that one is
                        // priced above the group loader, otherwise the group loader. For example,
                        // with candidate 5 and group 3, another bidder at 4 becomes the fallback,
                        // while one at 2 leaves the group loader.
                        candidate.setFallbackLoader(fallback == null || !(fallback.getPrice() > currentLoader.getPrice()) ? current
                                : fallback);
                        if (candidate.isBiddable() && candidate.isBidding()) {
                            needsRefresh = true;
                        }
                        appendLoader(candidate);
                    } else {
                        LogHelper.infoToFile(logKey,
                                logTag + StringDecoder.decode(new byte[]{},
                                new byte[]{}), sequenced);
                        usedFallback = true;
                        // The candidate lost on price but still meets the floor by eCPM. It leaves
                        // the chain, and either it reloads under a timeout while still bidding, or
                        // its existing success is recorded as a win.
                        if (this.controller.hasFloorPrice() && this.controller.getFloorPrice() != null
                                && candidate.getEcpm() >= this.controller.getFloorPrice()) {
                            LogHelper.infoToFile(logKey,
                                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + this.controller.getFloorPrice(), sequenced);
                            logBuffer.append(StringDecoder.decode(new byte[]{},
                                    new byte[]{}));
                            dropLoader(candidate, false);
                            candidate.setFallbackLoader(null);
                            if (candidate.isBidding()) {
                                if (!candidate.expired) {
                                    loading = true;
                                    delayedLoader = candidate;
                                    AdLoader delayed = candidate;
                                    // If no successful result arrives within timeoutMillis,
                                    // onDelayedLoad commits this candidate and restarts selection.
                                    mainHandler.postDelayed(() -> onDelayedLoad(delayed), timeoutMillis);
                                    candidate.load();
                                }
                            } else if (candidate.expired) {
                                LogHelper.infoToFile(logKey,
                                        logTag + StringDecoder.decode(new byte[]{},
                                        new byte[]{}), sequenced);
                                notifyWin(requestId, candidate);
                                recordSuccess(candidate);
                            }
                        }
                        AdLoader fallback = currentLoader;
                        if (fallback != null) {
                            AdChain adChain = fallback.getChain();
                            if (adChain != null) {
                                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                adChain.dropLoader(currentLoader, false);
                            }
                        }
                        appendLoader(currentLoader);
                    }
                } else {
                    if (beatsParent) {
                        LogHelper.infoToFile(logKey,
                                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
                    }
                    if (groupAttached && groupEmpty) {
                        LogHelper.infoToFile(logKey,
                                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
                    }
                    AdLoader fallback = findFallbackLoader(candidate);
                    // The parent alternative becomes the fallback only when it is loaded with
                    // expired set and either no own fallback exists or it is priced higher. For
                    // example, an alternative at 3 beats an own fallback at 2 but not one at 4.
                    candidate.setFallbackLoader(alternative == null || !alternative.loaded || !alternative.expired
                            || fallback != null && !(alternative.getPrice() > fallback.getPrice()) ? fallback : alternative);
                    if (candidate.isBiddable() && candidate.isBidding()) {
                        needsRefresh = true;
                    }
                    appendLoader(candidate);
                }
            }
        } else {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            // No candidate and an empty group end the request. When no group was ever attached,
            // groupEmpty is false and currentLoader may be null, which the checks below allow.
            if (groupEmpty) {
                notifyNoAd();
                return;
            }
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + groupId, sequenced);
            usedFallback = true;
            AdLoader fallback = currentLoader;
            if (fallback != null) {
                AdChain adChain = fallback.getChain();
                if (adChain != null) {
                    logBuffer.append(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    adChain.dropLoader(currentLoader, false);
                }
            }
            appendLoader(currentLoader);
        }
        // Runs after every branch that did not return, so the winner announcement and final append
        // happen once per instance.
        switchToBest();
        if (needsRefresh) {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
            AdLoader best = getBestLoaded();
            if (best == null) {
                if (!usedFallback) {
                    LogHelper.warn(logKey,
                            logTag + StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
            } else {
                best.onSelected();
            }
            // A still-bidding AdBase winner gets a second load with a timeout. Its next result
            // arrives in handleSerialResult's pending branch, and onPendingTimeout restarts
            // selection if none comes. Handing out is skipped for now.
            if (best instanceof AdBase && best.isBiddable() && best.isBidding() && !best.expired) {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
                pendingLoader = best;
                loading = true;
                mainHandler.postDelayed(() -> onPendingTimeout(), timeoutMillis);
                pendingLoader.load();
                pendingLoader.getStatistics().setShowStartTime(SystemClock.uptimeMillis());
                return;
            }
        }
        // Same hand-out sequence as refreshChain, but the main-thread notification goes through
        // reportAndNotifyLoaded.
        AdLoader result = pollLoader();
        if (result != null) {
            if (result.isBiddable() || result.isServerBidding()) {
                onLoaderSelected(result, currentLoader);
            }
            result.onSelected();
        }
        dispatchIfReady();
        String before = result != null
                ? StringDecoder.decode(new byte[]{},
                new byte[]{}) + result.getSourceType()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + result.getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + result.getPrice()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + before, sequenced);
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{},
                new byte[]{}), sequenced);
        setResult(result);
        AdLoader after = pollLoader();
        String afterInfo = after != null
                ? StringDecoder.decode(new byte[]{},
                new byte[]{}) + after.getSourceType()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + after.getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + after.getPrice()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + afterInfo, sequenced);
        ThreadUtils.runOnMain(() -> reportAndNotifyLoaded());
        loading = true;
        AdController controller = this.controller;
        if (controller != null) {
            controller.registerLoader(requestId);
        }
    }

    /**
     * Walks the whole chain except the excluded loader. It returns at once the first biddable,
     * still-bidding loader with a bid price when nothing is chosen yet, or one that outbids the
     * best so far. Otherwise it keeps the highest-bid loader that is loaded with expired set. For
     * example, with A (loaded, expired set, 2.0) and B (bidding, 1.0), the result is A. If B bids
     * 3.0, B is returned.
     */
    private AdLoader findFallbackLoader(AdLoader excluded) {
        AdLoader current = this.head;
        AdLoader fallback = null;
        if (current == null) {
            return null;
        }
        for (; current != null; current = current.getNext()) {
            if (current != excluded) {
                if (current.isBiddable() && current.isBidding()) {
                    if (fallback == null && current.bidPrice != null) {
                        return current;
                    }
                    Double bidPrice = current.bidPrice;
                    if (bidPrice != null && bidPrice > fallback.bidPrice) {
                        return current;
                    }
                }
                if (current.loaded && current.expired) {
                    if (fallback != null || current.bidPrice == null) {
                        Double bidPrice = current.bidPrice;
                        if (bidPrice == null || !(bidPrice > fallback.bidPrice)) {
                            continue;
                        }
                    }
                    fallback = current;
                }
            }
        }
        return fallback;
    }

    /**
     * Called for the group event in update. A null group leaves currentLoader untouched and marks
     * the group empty. Otherwise groupEmpty reflects whether the group's pollLoader returned
     * anything.
     */
    private void onGroupLoaded(AbstractAdChain adGroup) {
        this.adGroup = adGroup;
        groupAttached = true;
        if (adGroup == null) {
            groupEmpty = true;
        } else {
            groupEmpty = (currentLoader = adGroup.pollLoader()) == null;
        }
        // The group is recorded either way, but selection restarts only when the chain has a cycle
        // or is active.
        if (!hasCycle() && !active) {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
        } else if (parallelMode) {
            startParallel();
        } else {
            startSerial();
        }
    }

    /**
     * Copies the group's trace into this chain's log buffer, wrapped by two markers. It runs
     * before onGroupLoaded changes any state.
     */
    private void appendGroupTrace(AbstractAdChain adGroup) {
        StringBuffer buffer;
        if (adGroup != null) {
            buffer = adGroup.getTrace();
        } else {
            buffer = null;
        }
        if (buffer != null) {
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            logBuffer.append(buffer);
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * The message carries the loader so that removeMessages(1, loader) in handleParallelResult can
     * cancel it when the result comes back first.
     */
    private void scheduleReport(AdLoader loader) {
        Message message = Message.obtain(messageHandler, 1, loader);
        messageHandler.sendMessageDelayed(message, timeoutMillis);
    }

    /**
     * The floor is stored even when the method returns early, so a later loadNext still applies
     * it. A loader is handed out only when nothing is handed out yet, the chain is not active,
     * every loader has finished, and the ready loader's price meets a non-negative floor. For
     * example, floor 1.0 with a ready loader at 1.2 hands it out at once.
     */
    private void applyPriceFloor(double priceFloor) {
        this.priceFloor = priceFloor;
        if (loading) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + priceFloor + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        if (active) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + priceFloor + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (!isAllLoaded()) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + priceFloor + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        AdLoader loader = findBestReadyLoader();
        if (loader != null) {
            if (loader.getPrice() >= priceFloor && priceFloor >= 0.0) {
                LogHelper.debug(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + priceFloor
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPrice()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                appendLoader(loader);
                refreshChain();
            } else {
                LogHelper.debug(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + priceFloor
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPrice()
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + priceFloor + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    /**
     * The event's scale value is the floor. update posts this call to the main thread.
     */
    private void onPriceEvent(SdkSettings event) {
        applyPriceFloor(event.scale);
    }

    /**
     * Makes the given loader the head, then clears loading and usedFallback so the guards in
     * loadNext and loadChain let selection run again. skipChain routes loadChain straight to the
     * group fallback.
     */
    private void resetAndLoad(AdLoader loader) {
        if (loader != null) {
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            commitLoader(loader);
        }
        loading = false;
        usedFallback = false;
        skipChain = true;
        if (parallelMode) {
            startParallel();
        } else {
            startSerial();
        }
    }

    /**
     * Runs timeoutMillis after loadChain's second-stage load of pendingLoader, unless
     * handleSerialResult cleared mainHandler first.
     */
    private void onPendingTimeout() {
        chainRetryPending = true;
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        resetAndLoad(pendingLoader);
    }

    /**
     * True only when no biddable loader is still bidding and ready, and every loader is loaded
     * with expired unset. An empty chain also counts as failed. Unlike the capped walks, this one
     * follows the chain to its end.
     */
    private boolean isAllFailed() {
        for (AdLoader current = this.head; current != null; current = current.getNext()) {
            if (current.isBiddable() && current.isBidding() && current.isReady()) {
                return false;
            }
            if (!current.loaded) {
                return false;
            }
            if (current.expired) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void dispatchIfReady() {
        if (parallelMode) {
            checkAndDispatch();
            return;
        }
        AdChain group = this.adGroup;
        if (group != null) {
            if (!groupAttached) {
                LogHelper.debug(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            if (!group.logEnabled && !group.hasCycle()) {
                LogHelper.debug(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        } else if (!groupAttached && !active) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        // While a second-stage load is pending, dispatch happens only once a result was handed
        // out, or after resetAndLoad set skipChain.
        if (needsRefresh) {
            if (loading && pollLoader() != null) {
                LogHelper.debug(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                getController().loadAdForKey(slotKey);
                return;
            }
            if (!skipChain) {
                LogHelper.debug(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        }
        if (!active && !hasCycle()) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        LogHelper.debug(logKey,
                logTag + StringDecoder.decode(new byte[]{},
                new byte[]{}));
        getController().loadAdForKey(slotKey);
    }

    @Override
    public void onLoaderDone(AdLoader loader) {
        LogHelper.infoToFile(logKey,
                logTag + StringDecoder.decode(new byte[]{},
                new byte[]{}) + loader.getIndex()
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getSlotId())
                .append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (parallelMode) {
            handleParallelResult(loader);
        } else {
            handleSerialResult(loader);
        }
        if (!active || groupAttached) {
            dispatchIfReady();
        }
    }

    /** 链已选定: 此后交出链头, 没有链头时交出缓存的加载器 */
    private void setResult(AdLoader loader) {
        usedFallback = true;
    }

    private void recordSuccess(AdLoader loader) {
        recordLoaded(loader);
    }

    /** 胜出的加载器作为链交出的加载器 */
    private void commitLoader(AdLoader loader) {
        setHead(loader);
    }

    private void onChainComplete() {
        dispatchIfReady();
    }

    public void setParentChain(AdChain parentChain) {
        this.parentChain = parentChain;
    }

    /**
     * Entry for loaders marked as cached. In active mode the price is zeroed before routing, and
     * status 2 is set after the handlers run.
     */
    public void processLoader(AdLoader loader) {
        if (active) {
            loader.setPrice(0.0);
        }
        loader.markCached();
        markHandled(loader);
        if (parallelMode) {
            handleParallelResult(loader);
        } else {
            handleSerialResult(loader);
        }
        if (active) {
            loader.setStatus(2);
        }
    }

    /**
     * Ends a request. It dispatches, marks the result as set, then notifies loaded when pollLoader
     * still yields a loader, or failed when it does not. Both outcomes set loading and register
     * the request, so later selection calls return early.
     */
    public void notifyNoAd() {
        dispatchIfReady();
        setResult(null);
        AdLoader loader = pollLoader();
        if (loader != null) {
            hasResult = true;
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
            ThreadUtils.runOnMain(() -> notifyLoaded(loader));
        } else {
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + groupId, sequenced);
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
            ThreadUtils.runOnMain(() -> notifyFailed());
        }
        loading = true;
        AdController controller = this.controller;
        if (controller != null) {
            controller.registerLoader(requestId);
        }
    }

    /**
     * A still-bidding loader counts as usable only when ready and not marked below the floor. A
     * finished loader counts only when loaded with expired set.
     */
    public boolean isUsable(AdLoader loader) {
        if (loader.isBiddable() && loader.isBidding() && loader.isReady() && !loader.belowFloor) {
            return true;
        }
        return loader.loaded && loader.expired;
    }

    @Override
    public AdLoader nextLoader(boolean allowLookup) {
        if (usedFallback) {
            AdLoader head = this.head;
            if (head != null) {
                return head.nextShowable();
            }
            if (!allowLookup) {
                return null;
            }
            AdLoader loader = pickLoader(false);
            if (loader != null) {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName(), sequenced);
                appendLoader(loader);
                return pollLoader();
            }
        }
        return null;
    }

    /**
     * Parallel result handling runs in stages. These are final results, active-mode statistics,
     * floor marking, a second load for fresh bids, and finally picking or finishing once a usable
     * or final state is reached.
     */
    public void handleParallelResult(AdLoader loader) {
        if (isDestroyed()) {
            return;
        }
        Boolean reported = reportedLoaders.get(loader);
        if (loader.expired) {
            boolean finish;
            // A success is final when its bid wait already timed out, or in active mode for
            // biddable or server-bidding loaders. For example, an inactive, biddable loader with
            // no timed-out wait falls through.
            if (loader.isBidding() && Boolean.TRUE.equals(reported)) {
                reportedLoaders.remove(loader);
                finish = true;
            } else if (!loader.isBiddable() && !loader.isServerBidding() || !active) {
                finish = false;
            } else {
                finish = true;
            }
            if (finish) {
                LogHelper.warn(logKey,
                        logKey + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + loader.getName());
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                commitLoader(loader);
                notifyWin(requestId, loader);
                if (loading) {
                    AdController controller = this.controller;
                    if (controller != null) {
                        controller.registerLoader(requestId);
                    }
                }
                return;
            }
        }
        // Active mode only records load and bid end times and reports code 500 for fresh bids,
        // then checks dispatch.
        if (active) {
            if (loader.isBidding() && loader.isReady() && !reportedLoaders.containsKey(loader)) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getLoadStats().setLoadEndTime(uptimeMillis);
                if (loader.isBidding()) {
                    loader.getLoadStats().setBidEndTime(uptimeMillis);
                }
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
                EventReporter3.reportInternal(loader.getLoadStats(), 500,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
            }
            onChainComplete();
            return;
        }
        // A biddable loader priced under the controller floor is marked finished without success
        // and below floor, so isUsable rejects it while isAllLoaded counts it.
        if (this.controller.hasFloorPrice() && loader.isBiddable()) {
            Double floor = this.controller.getFloorPrice();
            if (loader.getPrice() < floor) {
                loader.loaded = true;
                loader.expired = false;
                loader.belowFloor = true;
            }
        }
        if (hasCycle()) {
            // Clears every mainHandler callback, including the listener timeout task, and tells
            // the listener to cancel its timeout.
            mainHandler.removeCallbacksAndMessages(null);
            listener.cancelTimeout();
        }
        // The first result from a fresh bidding AdBase starts a second load and a bid-wait report.
        // The method returns, and the next result finds the map entry present.
        if (!reportedLoaders.containsKey(loader) && loader instanceof AdBase && loader.isBiddable() && loader.isBidding()
                && !loader.expired && !loader.belowFloor) {
            reportedLoaders.put(loader, Boolean.FALSE);
            scheduleReport(loader);
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + loader.getSourceType() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
            loader.load();
            loader.getStatistics().setShowStartTime(SystemClock.uptimeMillis());
            return;
        }
        LogHelper.debug(logKey,
                logTag + StringDecoder.decode(new byte[]{}, new byte[]{})
                + loader.getSourceType() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName()
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The result arrived, so the scheduled report and the map entry are dropped.
        messageHandler.removeMessages(1, loader);
        reportedLoaders.remove(loader);
        // A successful result is detached, reported as won and cached. The best ready loader moves
        // to the end when nothing is handed out yet, and selection starts once every loader has
        // finished.
        if (isUsable(loader)) {
            if (loader.expired) {
                recordSuccess(loader);
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                dropLoader(loader, false);
                notifyWin(requestId, loader);
                logBuffer.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                cacheLoader(loader);
            }
            AdLoader best = findBestReadyLoader();
            if (best != null) {
                best.setManager(this);
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getName()
                        + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + best.getPrice(), sequenced);
                if (!loading) {
                    logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    dropLoader(best, false);
                    appendLoader(best);
                }
            }
            if (isAllLoaded()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (best != null) {
                    usedFallback = true;
                    LogHelper.infoToFile(logKey,
                            logTag + best.getName() + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + best.getSourceInfo().getSourceId()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + best.getChain(), sequenced);
                }
                startParallel();
            } else {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            }
            return;
        }
        // A non-usable result can still complete the chain when all loaders are finished and some
        // ready loader exists.
        if (isAllLoaded() && findBestReadyLoader() != null) {
            mainHandler.removeCallbacksAndMessages(null);
            usedFallback = true;
            startParallel();
            return;
        }
        if (canFinishChain()) {
            mainHandler.removeCallbacksAndMessages(null);
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    sequenced);
            listener.onChainFinished();
        }
    }

    /**
     * Parallel mode is chosen by the listener's type. startLoad dereferences the listener, so this
     * must be called first.
     */
    public void setListener(AdChainListener listener) {
        this.listener = listener;
        parallelMode = listener instanceof AdLoadController2 || listener instanceof AdLoadController;
    }

    /** 停止等待链上的加载器 (all 时连同排队的加载消息) */
    public void cancel(boolean all) {
        mainHandler.removeCallbacksAndMessages(null);
        if (all) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    public void startParallel() {
        ThreadUtils.runTask(() -> loadNext(), false);
    }

    @Override
    public void destroy() {
        super.destroy();
        AdChain parentChain = this.parentChain;
        if (parentChain != null) {
            parentChain.destroy();
        }
        mainHandler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reset() {
        startLoad();
    }

    @Override
    public void startLoad() {
        cachedLoaders.clear();
        if (!listener.canStart()) {
            return;
        }
        AdLoader current = this.head;
        LogHelper.info(logKey,
                new StringBuilder().append(logTag)
                .append(StringDecoder.decode(new byte[]{},
                new byte[]{}))
                .append(parallelMode
                ? StringDecoder.decode(new byte[]{},
                new byte[]{})
                : StringDecoder.decode(new byte[]{},
                new byte[]{})).toString());
        for (; current != null; current = current.getNext()) {
            String type = current.isServerBidding()
                    ? StringDecoder.decode(new byte[]{},
                    new byte[]{})
                    : current.isBidding()
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : current.isBiddable()
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{},
                    new byte[]{});
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + current.getIndex()
                    + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + current.getName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + current.getSourceInfo().getSourceId() + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + type + StringDecoder.decode(new byte[]{},
                    new byte[]{}), sequenced);
            current.load();
            getController().incrementRequest(slotKey);
        }
        mainHandler.postDelayed(listener.getTimeoutTask(), timeoutMillis);
        new AdController.AdActions(controller).onShow();
    }

    @Override
    public void notifyAllFailed() {
        listener.onAllFailed();
    }

    public AdChain getParentChain() {
        return parentChain;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onLoaderResult(AdLoader loader) {
        LogHelper.infoToFile(logKey,
                String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), logTag,
                Integer.valueOf(loader.getIndex()), loader.bidPrice, loader.getName(), loader.getSourceInfo().getSourceId()),
                sequenced);
        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(loader.getName())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(loader.getSlotId())
                .append(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        if (parallelMode) {
            handleParallelResult(loader);
        } else {
            handleSerialResult(loader);
        }
        if (!active || groupAttached) {
            dispatchIfReady();
        }
        markHandled(loader);
    }

    /**
     * A loader counts as finished when loaded, or when bidding and its bid wait already timed out
     * (TRUE). A FALSE entry still counts as waiting. An empty chain returns true.
     */
    public boolean isAllLoaded() {
        AdLoader current = this.head;
        int remaining = MAX_CHAIN_SCAN;
        while (current != null && remaining > 0) {
            Boolean reported = reportedLoaders.get(current);
            boolean reportedBid = current.isBidding() && Boolean.TRUE.equals(reported);
            if (!current.loaded && !reportedBid) {
                return false;
            }
            remaining--;
            current = current.getNext();
        }
        if (remaining == 0 && LogHelper.isEnabled()) {
            LogHelper.debugWithThrowable(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), new Throwable());
        }
        return true;
    }

    /**
     * Serial result handling checks, in order, the pending second-stage loader, the delayed
     * candidate, active mode, a usable result, any usable loader, and total failure.
     */
    public void handleSerialResult(AdLoader loader) {
        if (isDestroyed()) {
            return;
        }
        AdLoader pending = this.pendingLoader;
        if (pending != null && loader == pending) {
            // A retry has already started, so a late success is only kept in cachedLoaders.
            if (chainRetryPending) {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
                if (loader.isBiddable() && loader.isBidding() && loader.expired) {
                    cachedLoaders.add(loader);
                }
                return;
            }
            // Success from the second-stage load hands it out immediately. Any other outcome
            // commits it through resetAndLoad. A pendingLoader that is not biddable and bidding
            // falls through to the later checks.
            if (loader.isBiddable() && loader.isBidding()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (loader.expired) {
                    recordSuccess(loader);
                    onLoaderSelected(loader, currentLoader);
                    AdLoader result = pollLoader();
                    String before = result != null
                            ? StringDecoder.decode(new byte[]{},
                            new byte[]{}) + result.getSourceType()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + result.getName()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + result.getPrice()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
                    LogHelper.infoToFile(logKey,
                            logTag + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + before, sequenced);
                    LogHelper.infoToFile(logKey,
                            logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
                    setResult(result);
                    AdLoader after = pollLoader();
                    String afterInfo = after != null
                            ? StringDecoder.decode(new byte[]{},
                            new byte[]{}) + after.getSourceType()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + after.getName()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + after.getPrice()
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
                    LogHelper.infoToFile(logKey,
                            logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + afterInfo,
                            sequenced);
                    ThreadUtils.runOnMain(() -> notifyPendingLoaded());
                    loading = true;
                    AdController controller = this.controller;
                    if (controller != null) {
                        controller.registerLoader(requestId);
                    }
                    return;
                }
                LogHelper.info(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + this.pendingLoader.getName());
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + this.pendingLoader.getName(), sequenced);
                resetAndLoad(this.pendingLoader);
                return;
            }
        }
        AdLoader delayed = this.delayedLoader;
        // The delayed candidate's result is consumed here. Success cancels the timeout and
        // announces the win, while failure leaves delayedLoader set for onDelayedLoad.
        if (delayed != null && loader == delayed) {
            if (loader.expired) {
                mainHandler.removeCallbacksAndMessages(null);
                notifyWin(requestId, loader);
                this.delayedLoader = null;
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            } else {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
            }
            return;
        }
        if (active) {
            // Statistics are recorded only for a ready bid whose loaded flag is still false.
            if (loader.isBidding() && loader.isReady() && !loader.loaded) {
                long uptimeMillis = SystemClock.uptimeMillis();
                loader.getLoadStats().setLoadEndTime(uptimeMillis);
                if (loader.isBidding()) {
                    loader.getLoadStats().setBidEndTime(uptimeMillis);
                }
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
                EventReporter3.reportInternal(loader.getLoadStats(), 500,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{},
                        new byte[]{}), sequenced);
            }
            if (groupAttached) {
                onChainComplete();
            }
            return;
        }
        // A usable result moves the best usable loader to the end of the chain. This includes one
        // that is still bidding, unlike the ready-only pick in parallel mode. Selection starts
        // only once hasCycle holds.
        if (isUsable(loader)) {
            if (loader.expired) {
                recordSuccess(loader);
            }
            AdLoader best = findBestLoader();
            if (best != null) {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
                logBuffer.append(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                dropLoader(best, false);
                appendLoader(best);
            }
            if (hasCycle()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (best != null) {
                    usedFallback = true;
                    LogHelper.infoToFile(logKey,
                            logTag + best.getName() + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + best.getSourceInfo().getSourceId(),
                            sequenced);
                }
                startSerial();
            } else {
                LogHelper.infoToFile(logKey,
                        logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            }
            return;
        }
        if (hasCycle() && hasUsableLoader()) {
            mainHandler.removeCallbacksAndMessages(null);
            usedFallback = true;
            startSerial();
            return;
        }
        // Everything finished without success, so the finished flag is set and the listener is
        // told all loaders failed.
        if (isAllFailed()) {
            mainHandler.removeCallbacksAndMessages(null);
            LogHelper.infoToFile(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    sequenced);
            setFinished(true);
            notifyAllFailed();
        }
    }

    public void startSerial() {
        ThreadUtils.runTask(() -> loadChain(), false);
    }

    /**
     * Delegates to head's own search, but only after a result has been set.
     */
    public AdLoader getBestLoaded() {
        if (usedFallback) {
            AdLoader head = this.head;
            if (head != null) {
                return head.findBestLoaded();
            }
        }
        return null;
    }

    /**
     * Same pick as findBestLoader, restricted to loaded loaders with expired set and capped at
     * MAX_CHAIN_SCAN nodes. For example, a bidding ready loader at 5.0 is ignored, while a loaded
     * one at 2.0 is picked.
     */
    public AdLoader findBestReadyLoader() {
        AdLoader current = this.head;
        AdLoader best = null;
        if (current == null) {
            return null;
        }
        int remaining;
        for (remaining = MAX_CHAIN_SCAN; current != null && remaining > 0; remaining--, current = current.getNext()) {
            if (isUsable(current) && current.loaded && current.expired) {
                if (best != null || current.bidPrice == null) {
                    Double bidPrice = current.bidPrice;
                    if (bidPrice == null || !(bidPrice > best.bidPrice)) {
                        continue;
                    }
                }
                best = current;
            }
        }
        if (remaining == 0 && LogHelper.isEnabled()) {
            LogHelper.debugWithThrowable(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new Throwable());
        }
        return best;
    }

    public boolean hasUsableLoader() {
        return findBestLoader() != null;
    }

    @Override
    public void update(Observable observable, Object o) {
        if (!(o instanceof SdkSettings)) {
            return;
        }
        SdkSettings event = (SdkSettings) o;
        String type = event.label;
        if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(type)) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (parallelMode) {
                startParallel();
            } else {
                startSerial();
            }
            dispatchIfReady();
        } else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(type)) {
            appendGroupTrace(event.config);
            onGroupLoaded(event.config);
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{})
                .equals(type)) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + event.scale);
            ThreadUtils.runOnMain(() -> onPriceEvent(event));
        } else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(type)) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (parallelMode) {
                startParallel();
            } else {
                startSerial();
            }
        }
    }

    /**
     * Called from refreshChain, loadChain and handleSerialResult with the handed-out loader and
     * the group loader, which may be null.
     */
    public abstract void onLoaderSelected(AdLoader loader, AdLoader current);
}
