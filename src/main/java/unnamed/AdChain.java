/*
 * Keeps one slot request's ad loaders as a doubly linked list, using each loader's next and
 * previous links, with head and tail held here, and offers append, move-to-front, detach, search
 * and ordering operations over it. The constructor copies all request settings from a ViewState.
 * Load-start and loaded events are posted to the main thread, guarded by the loader's loadStarted
 * flag, and passed on to overridable hooks such as onLoaderDone, onLoaderResult, dispatchIfReady
 * and nextLoader. tryFallback can swap the head for a cached or pooled loader, and updateResults
 * turns per-source values into selection results shared up the parent chain. Each list change
 * appends text to logBuffer, which is reported when a cycle is found.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

/**
 * Doubly linked chain of ad loaders belonging to one slot request.
 */
public abstract class AdChain {
    public boolean bidStrategy;
    public final AdController controller;
    @Nullable
    public AdCallback4 callback;
    public String slotKey;
    /**
     * First loader of the list; null means the chain is empty (see isEmpty), and every scan starts
     * here.
     */
    public AdLoader head;
    /**
     * Last loader; addLoader links new loaders after it. clearLoaders leaves it unchanged.
     */
    public AdLoader tail;
    public final int priority;
    public final int autoStrategyType;
    public int fillCount;
    public boolean tracked;
    /**
     * Trace of chain changes built by addLoader, appendLoader, dropLoader, setHead and
     * tryFallback; isChainReady sends it to EventReporter3 when it finds a cycle.
     */
    public StringBuffer logBuffer;
    public boolean logEnabled;
    public long startTime;
    /**
     * Set only by stop(); isDestroyed() returns it.
     */
    public boolean stopped;
    public List<AdLoader> loaders;
    public boolean closed;
    public final String requestId;
    public final String groupId;
    public final String positionId;
    public String logTag;
    public String logPrefix;
    public String logKey;
    public final ContainerState state;
    public final Context context;
    /**
     * Enclosing chain of the same runtime class (enforced by setParent); stop() and updateResults
     * both walk up these links.
     */
    public AdChain parent;
    /**
     * Set when tryFallback installs a cached loader while no loader was passed in; the ecpm swap
     * branch leaves it unchanged.
     */
    public boolean usedFallback;
    public boolean autoStrategy;
    @Nullable
    public final String autoStrategyId;
    public boolean finished;
    /**
     * Selection results keyed by source key, written by updateResults on this chain and its
     * ancestors; null when updateResults got an empty map.
     */
    public Map<String, SlotSelector.SelectionResult> results;
    private final int positionType;
    public ViewState.BidConfig bidConfig;
    public boolean sequenced;

    public boolean restarted;
    public boolean selected;
    /** 链在广告位广告源顺序里的位置 (AdLoaderFactory6) */
    public int order;
    /** 自动策略进度的监听, 未设置时为 null */
    public AdStrategyListener strategyListener;
    public long timeoutMillis;

    /**
     * requestId comes from the controller's position key, not from the request. It is the default
     * key for cacheLoader(AdLoader) and for tryFallback's re-caching.
     */
    public AdChain(ViewState request) {
        controller = request.getController();
        slotKey = request.getPositionKey();
        priority = request.getPriority();
        groupId = request.getGroupId();
        positionId = request.getPositionId();
        requestId = controller.getPositionKey();
        callback = request.getListener();
        state = request.getState();
        context = request.getContext();
        positionType = request.getPositionType();
        bidConfig = request.getBidConfig();
        fillCount = request.getFillCount();
        closed = false;
        // logKey is the tag passed to every LogHelper call in this class.
        logKey = controller.getLogTag() + StringDecoder.decode(new byte[]{}, new byte[]{});
        loaders = new ArrayList<>();
        tracked = AdConfigManager3.getInstance().isForcedOn();
        logBuffer = new StringBuffer();
        autoStrategy = request.isAutoStrategy();
        bidStrategy = request.isBidStrategy();
        autoStrategyId = request.getAutoStrategyId();
        autoStrategyType = request.getAutoStrategyType();
        restarted = false;
        // overTime is taken in seconds from the ad source config for this position type.
        int overTime = AdConfigManager3.getInstance().getAdSource(positionType).overTime;
        // Example: an overTime of 5 gives 5000 ms. An overTime of 0 or less falls back to
        // AdController.timeoutMillis. startTime and timeoutMillis both start with this value.
        startTime = timeoutMillis = overTime > 0 ? overTime * 1000L : AdController.timeoutMillis;
    }

    /**
     * Clears the callback, so later dispatchEvent calls do nothing, then stops each ancestor in
     * turn through the recursive parent call.
     */
    public void stop() {
        stopped = true;
        callback = null;
        AdChain parent = this.parent;
        if (parent != null) {
            parent.stop();
        }
    }

    /**
     * Shares the loadStarted flag with startLoading. Whichever of the two runs first for a loader
     * wins, and the other returns at once, so a loader is handed to onLoaded or performLoad once
     * at most.
     */
    private void handleLoaded(AdLoader loader) {
        if (loader.loadStarted) {
            return;
        }
        loader.markLoadStart();
        loader.loadStarted = true;
        onLoaded(loader);
        // With logging on, records a bid entry holding the loader's source name, session, source
        // type, identity, group and bid price, stamped with the current time.
        if (logEnabled) {
            BidRecordCache.getInstance().recordBid(false, loader.getAdInfo().getSourceName(),
                    loader.getSessionId(), loader.getSourceInfo().getSourceType(), loader.getIdentity(),
                    loader.getGroupId(), loader.getAdInfo().getBidPrice(),
                    loader.getAdInfo().getSourceName(), false, System.currentTimeMillis());
        }
    }

    /**
     * Posts handleLoaded to the main thread, so the loadStarted check and the hook run there
     * rather than on the caller's thread.
     */
    public void scheduleLoaded(AdLoader loader) {
        ThreadUtils2.runOnMainThread(() -> handleLoaded(loader), false);
    }

    public AdChain getParent() {
        return parent;
    }

    public void setParent(AdChain parent) {
        // Accepts only a parent of exactly this runtime class, so mixed chain types cannot link. A
        // null argument fails here with NullPointerException from getClass.
        if (parent.getClass() != getClass()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        this.parent = parent;
    }

    public void addObserver(Observer observer) {

    }

    /**
     * Runs {@link #onChainReady()} on a root chain whose loaders are all ready.
     */
    public void notifyIfReady() {
        // Only a root chain, one with no parent, can fire. isChainReady may also cut a cycle as a
        // side effect before onChainReady runs.
        if (parent == null && isChainReady()) {
            LogHelper.debug(logKey,
                    logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            onChainReady();
        }
    }

    public void scheduleStart(AdLoader loader) {
        ThreadUtils2.runOnMainThread(() -> startLoading(loader), false);
    }

    public boolean isEmpty() {
        return head == null;
    }

    /**
     * Counts by following next links from head; returns 0 for an empty chain.
     */
    public int countLoaders() {
        AdLoader itr = head;
        int count = 0;
        while (itr != null) {
            itr = itr.getNext();
            count++;
        }
        return count;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Marks the loader as started and performs its load only once.
     */
    private void startLoading(AdLoader loader) {
        if (loader.loadStarted) {
            return;
        }
        loader.markLoadStart();
        loader.loadStarted = true;
        performLoad(loader);
    }

    /** 链上的加载器加载结束 (链管理器的 onLoaderDone) */
    public void performLoad(AdLoader loader) {
        // Base class forwards to the empty onLoaderDone hook; subclasses supply the behaviour.
        onLoaderDone(loader);
    }

    public void onLoaderDone(AdLoader loader) {
    }

    /** 链上的加载器报告结果 (链管理器的 onLoaderResult) */
    public void onLoaded(AdLoader loader) {
        // Forwards to onLoaderResult, which does nothing in this class.
        onLoaderResult(loader);
    }

    public void onLoaderResult(AdLoader loader) {
    }

    public void onChainReady() {
        // Forwards to dispatchIfReady, which is empty here, so this chain does nothing once ready
        // unless a subclass overrides it.
        dispatchIfReady();
    }

    public void dispatchIfReady() {
    }

    /**
     * Base class has no data source and returns null.
     */
    public AdSelection getDataSource() {
        return null;
    }

    public abstract void showAd(Activity activity, int index);

    public AdLoader pollLoader() {
        // Goes through peekLoader(true) to nextLoader, which returns null in this class.
        return peekLoader(true);
    }

    public AdLoader pickLoader(boolean castCache) {
        return findLoader(castCache, false);
    }

    public AdLoader findLoader(boolean castCache, boolean isSkip) {
        // Picking the best loader is left entirely to the controller.
        return controller.selectBestLoader(castCache, isSkip);
    }

    public AdLoader getLoader(String key, int index) {
        // Asks the controller to create an ad under slotKey. fetchLoader does the same under
        // positionId.
        return controller.createAd(key, slotKey, index);
    }

    /**
     * log each loader from {@code from} up to {@code end}
     */
    public void appendChain(AdLoader from, AdLoader end) {
        while (from != null) {
            logBuffer.append(from.getIdentity());
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (from == end) {
                from = null;
                continue;
            }
            from = from.getNext();
        }
    }

    /**
     * Checks that every loader is ready; a cycle in the chain is logged, reported and cut.
     */
    public boolean isChainReady() {
        AdLoader itr = head;
        Set<AdLoader> visited = new HashSet<>();
        while (itr != null) {
            if (!isReady(itr)) {
                return false;
            }
            // Revisiting a loader means the next links form a loop. The chain from head up to that
            // loader is logged, one link is cut and the trace is reported.
            if (visited.contains(itr)) {
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                appendChain(head, itr);
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Clears the next link of the repeated loader's previous node, which removes the
                // loop from that node onward.
                AdLoader previous = itr.getPrevious();
                if (previous != null) {
                    previous.setNext(null);
                }
                EventReporter3.reportCodeMessage(1, logBuffer.toString());
                // Ends the walk after the cut, so a chain that had a cycle and whose loaders were
                // all ready up to that point still counts as ready.
                itr = null;
                continue;
            }
            visited.add(itr);
            itr = itr.getNext();
        }
        return true;
    }

    /**
     * Returns false if any loader ahead of current has not finished, or has succeeded but has not
     * been consumed. When current is head the loop never runs and the result is true.
     */
    public boolean allPrecedingFinished(AdLoader current) {
        AdLoader itr = head;
        while (itr != current) {
            if (!itr.loadFinished) {
                return false;
            }
            if (itr.loadSucceeded && !itr.consumed) {
                return false;
            }
            itr = itr.getNext();
            // The scan also stops at the first loader with a higher level than current. Example:
            // A(level 1, finished and consumed), then B(level 2), then current C(level 1): after
            // A, B has a higher level, so the result is true and B is never checked.
            if (itr == null || itr.getLevel() > current.getLevel()) {
                break;
            }
        }
        return true;
    }

    public boolean isUsedFallback() {
        return usedFallback;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * True only when every loader has finished and none succeeded, meaning all failed. An empty
     * chain also gives true.
     */
    public boolean allFinished() {
        for (AdLoader itr = head; itr != null; itr = itr.getNext()) {
            if (!itr.loadFinished) {
                return false;
            }
            if (itr.loadSucceeded) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when the chain is empty or every loader has finished.
     */
    public AdLoader firstUnfinished() {
        for (AdLoader itr = head; itr != null; itr = itr.getNext()) {
            if (!itr.loadFinished) {
                return itr;
            }
        }
        return null;
    }

    public boolean containsLoader(AdLoader loader) {
        for (AdLoader itr = head; itr != null; itr = itr.getNext()) {
            if (itr == loader) {
                return true;
            }
        }
        return false;
    }

    public String getSourceKey() {
        return autoStrategyId;
    }

    /** 控制器保存本次请求统计用的请求 key */
    public String getChannelId() {
        return slotKey;
    }

    /**
     * Zero-based position from head; -1 for an empty chain.
     */
    public int indexOf(AdLoader loader) {
        AdLoader itr = head;
        if (itr == null) {
            return -1;
        }
        int index = 0;
        // A loader that is not in the list makes the walk run off the end, so the result is the
        // loader count. Example: 3 loaders, absent loader gives 3.
        while (itr != null && itr != loader) {
            itr = itr.getNext();
            index++;
        }
        return index;
    }

    /**
     * Appends the loader to the tail of the chain.
     *
     * @param append loader
     */
    public void addLoader(AdLoader append) {
        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(append.getIdentity())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(append.getLevel())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // On an empty chain the loader becomes head, and tail below also points to it.
        if (head == null) {
            head = append;
        } else {
            // Links both ways so that the previous-based unlinking in detachLoader works.
            tail.setNext(append);
            append.setPrevious(tail);
        }
        tail = append;
        append.setChain(this);
        append.setIndex(indexOf(append));
    }

    /**
     * 把已经存在的 loader 横着拔出来插到链首上。
     *
     * @param pu loader
     */
    public void appendLoader(AdLoader pu) {
        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(pu.getIdentity())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(pu.getLevel())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A loader that is already head is left in place, after the first log entry.
        if (pu == head) {
            return;
        }
        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Unlinks the loader without destroying it. If it belongs to another chain, that chain
        // unlinks it.
        dropLoader(pu, false);
        if (head != null) {
            head.setPrevious(pu);
            pu.setNext(head);
            // If the old head has no successor it was the only loader, so it becomes the tail
            // behind the new head.
            if (head.getNext() == null) {
                tail = head;
            }
        } else {
            // Chain emptied or never filled: the loader becomes the only element, with both links
            // cleared.
            pu.setPrevious(null);
            pu.setNext(null);
            tail = pu;
        }
        head = pu;
        pu.setChain(this);
        pu.setIndex(indexOf(pu));
    }

    /** 链没有拿到广告: 交给下一条链 (链管理器的 notifyAllFailed) */
    public void refreshAd() {
        notifyAllFailed();
    }

    public void notifyAllFailed() {
    }

    /**
     * remove loader from chain
     *
     * @param pu loader
     * @param abort whether the loader is destroyed as well
     */
    public void dropLoader(AdLoader pu, boolean abort) {
        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(pu.getIdentity())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(pu.getLevel())
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        detachLoader(pu, abort);
    }

    /**
     * If the loader's chain is this one, it is unlinked here. If it is another chain, that chain
     * does the detaching, destroy included. A loader with no chain but with stray links is only
     * logged. The loader's chain field is not cleared in any case.
     */
    private void detachLoader(AdLoader loader, boolean abort) {
        if (loader == null) {
            return;
        }
        AdChain loaderChain = loader.getChain();
        if (loaderChain == this) {
            AdLoader current = head;
            // For a loader other than head, confirm it is in this list by walking from head. A
            // null result means it is not.
            if (loader != current) {
                // make sure this loader in my loader chain
                while (current != null && current != loader) {
                    current = current.getNext();
                }
                // After the walk this holds only when head is null, and then the loader is treated
                // as absent.
                if (current == head) {
                    current = null;
                }
            }
            if (current != null) {
                // in my loader chain
                if (current == head) {
                    // Removing the head moves head to its successor.
                    head = current.getNext();
                } else if (current == tail) {
                    // Removing the tail moves tail back one and cuts that loader's next link.
                    tail = current.getPrevious();
                    if (current.getPrevious() != null) {
                        current.getPrevious().setNext(null);
                    }
                } else {
                    if (current.getPrevious() != null) {
                        current.getPrevious().setNext(current.getNext());
                    }
                    if (current.getNext() != null) {
                        current.getNext().setPrevious(current.getPrevious());
                    }
                }
                // The removed loader keeps its chain field but loses both links.
                current.setPrevious(null);
                current.setNext(null);
            }
            // The loader is destroyed whenever its chain is this one, even if the walk did not
            // find it in the list.
            if (abort) {
                loader.destroy();
            }
        } else if (loaderChain != null) {
            // not our chain
            loaderChain.detachLoader(loader, abort);
        } else if (loader.getPrevious() != null || loader.getNext() != null) {
            // A loader with no chain but with next or previous links set is only logged; nothing
            // is unlinked.
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public void releaseLoader(AdLoader loader) {
        // Unlinks without destroying, so the loader can be cached or reused, as tryFallback does.
        dropLoader(loader, false);
    }

    public abstract boolean hasReadyAd();

    public AdLoader[] fetchLoaders(AdLoader loader, boolean stripNetwork) {
        // Loader selection goes to AdLoaderSelector, scoped by this chain's groupId and
        // controller.
        return AdLoaderSelector.selectAdLoaders(groupId, controller, loader, stripNetwork, false);
    }

    public AdLoader obtainLoader(AdLoader loader, boolean castCache) {
        return AdLoaderSelector.selectLoader(groupId, controller, loader, castCache);
    }

    /**
     * Only head is cleared. tail and the loaders' own links stay as they were, and with abort the
     * head's destroyAll is called first.
     */
    public void clearLoaders(boolean abort) {
        AdLoader loader = head;
        if (loader == null) {
            return;
        }
        if (abort) {
            loader.destroyAll();
        }
        head = null;
    }

    public AdController getController() {
        return controller;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public int getPriority() {
        return priority;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Hook used by isChainReady for every loader; the default asks the loader itself.
     */
    public boolean isReady(AdLoader pu) {
        return pu.isReady();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Stores the loader in the controller under the given key. The one-argument form uses
     * requestId.
     */
    public void cacheLoader(String key, AdLoader loader) {
        controller.setLoader(key, loader);
    }

    public void cacheLoader(AdLoader loader) {
        cacheLoader(requestId, loader);
    }

    public AdLoader fetchLoader(String key, int status) {
        return controller.createAd(key, positionId, status);
    }

    public void recordLoaded(AdLoader loader) {
        // Sets the status on the loader's own statistics object.
        loader.getStatistics().setStatus(1);
    }

    public AdStrategyListener getListener() {
        return strategyListener;
    }

    public AdStrategyListener getStateListener() {
        return strategyListener;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Returns the order value set through setOrder.
     */
    public int getObserver() {
        return order;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 不展示的加载器 (价格低于竞价下限) 放回请求的缓存池 */
    public void reportResult(AdLoader loader) {
        // Caches under requestId, the controller's position key.
        cacheLoader(loader);
    }

    /** 链选中的加载器按 key 放进请求的缓存池 */
    public void notifyWin(String key, AdLoader loader) {
        // Unlike reportResult, the key is chosen by the caller.
        cacheLoader(key, loader);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isDestroyed() {
        return stopped;
    }

    public StringBuffer getTrace() {
        return logBuffer;
    }

    /**
     * The loader argument is not used; the whole chain entry for slotKey is removed from the
     * controller.
     */
    public void detachFromSlot(AdLoader loader) {
        getController().removeChain(slotKey);
    }

    public void dispatchEvent(ErrorResult event) {
        // Reads the field once, so a stop() that clears it after the null check cannot leave a
        // null to be called.
        AdCallback4 callback = this.callback;
        if (callback == null) {
            return;
        }
        callback.onAdError(event);
    }

    public void notifyLoadFailed(AdLoader loader) {
        // The error code 515 goes to the callback even when loader is null. The event report below
        // needs a loader, and passes null statistics when the controller is null.
        ErrorResult event = new ErrorResult();
        event.setCode(515);
        event.setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        dispatchEvent(event);
        if (loader == null) {
            return;
        }
        AdPositionInfo info = loader.getAdInfo();
        AdController controller = this.controller;
        EventReporter3.reportAdEvent(info, controller != null ? controller.getStatistics() : null, 515,
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Points head and tail at the loader without unlinking the loaders that were there. The
     * loader's own next and previous links are kept, so later walks still follow them.
     */
    public void setHead(AdLoader firstLoader) {
        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        head = firstLoader;
        tail = firstLoader;
        // A loader with no chain goes through releaseLoader, which only logs if it has stray
        // links, and is then claimed by this chain. A loader owned by another chain keeps that
        // chain field.
        if (firstLoader.getChain() == null) {
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            releaseLoader(firstLoader);
            head = firstLoader;
            tail = firstLoader;
            firstLoader.setChain(this);
        }
    }

    /**
     * Returns true only when a replacement loader was installed as head. Every other path,
     * including the ones that only log, returns false.
     */
    public boolean tryFallback(AdLoader loader) {
        if (controller == null) {
            return false;
        }
        // A controller that has not started never uses a fallback.
        if (!controller.isStarted()) {
            LogHelper.info(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        // Looks up a cached loader by the controller's index string, position key and custom name,
        // without taking it out of the cache.
        AdLoader bottomLoader = AdLoaderCache3.getInstance().findLoader(controller.getIndexString(), controller.getPositionKey(), controller.getCustomName(), false);
        if (bottomLoader != null) {
            // A cached loader owned by this same controller is not reused; the method only logs.
            if (bottomLoader.getController() == this.controller) {
                // cached loader already belongs to this controller
                LogHelper.info(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                // check fallback
                LogHelper.info(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                // With no current loader, the cached one is taken from the cache and installed as
                // head.
                if (loader == null) {
                    AdLoader loader2 = AdLoaderCache3.getInstance().pollLoader(controller.getIndexString(), controller.getPositionKey(), controller.getCustomName());
                    if (loader2 != null) {
                        LogHelper.info(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        setHead(loader2);
                        usedFallback = true;
                        return true;
                    }
                } else if (loader.getEcpm() < bottomLoader.getEcpm()) {
                    // Swap happens only when the cached ecpm is strictly higher. Example: current
                    // 8 against cached 12 swaps, while 12 against 12 keeps the current loader.
                    LogHelper.info(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    AdLoader bottom = AdLoaderCache3.getInstance().pollLoader(controller.getIndexString(), controller.getPositionKey(), controller.getCustomName());
                    if (bottom != null) {
                        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // The losing loader is unlinked, not destroyed, and is cached under
                        // requestId.
                        releaseLoader(loader);
                        cacheLoader(requestId, loader);
                        // The loader is also stored with its own controller under its cache key.
                        if (loader.getController() != null) {
                            loader.getController().setLoader(loader.getCacheKey(), loader);
                        }
                        logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        setHead(bottom);
                        return true;
                    }
                }
            }
        } else {
            // check online fallback
            LogHelper.info(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // With nothing cached, the pool manager decides whether this position may draw a
            // pooled ad.
            boolean canRequest = BottomAdPoolManager.getInstance().checkAdAllowed(controller.getPositionKey(), AdCacheStore.getPositionConfig(controller.getPositionKey()));
            // If a loader is passed in and the pool allows it, nothing happens and the method
            // returns false.
            if (loader == null && canRequest) {
                LogHelper.info(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                AdLoader loader2 = AdLoaderCache3.now().findCachedLoader(controller.getCountString());
                if (loader2 != null) {
                    LogHelper.info(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader2.getIdentity()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + loader2.getAdapterName());
                    logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    setHead(loader2);
                    usedFallback = true;
                    return true;
                }
            } else if (!canRequest) {
                // Refusal by the pool is only logged, with the position key.
                LogHelper.debug(logKey,
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + controller.getPositionKey()
                                +
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return false;
    }

    /**
     * Builds selection results from the given values. Negative values are left out of the
     * maximum and average and are replaced by the maximum when selecting.
     */
    public void updateResults(Map<String, Double> values, AdChain chain) {
        String maxKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        AdController.AdActions recorder = new AdController.AdActions(controller);
        SlotSelector.SelectionResult best;
        double average;
        double max;
        Map<String, SlotSelector.SelectionResult> resultMap;
        if (values.size() > 0) {
            resultMap = new HashMap<>();
            double sum = 0.0;
            max = 0.0;
            int count = 0;
            for (Map.Entry<String, Double> entry : values.entrySet()) {
                double value = entry.getValue().doubleValue();
                String key = entry.getKey();
                // Negative values stay out of the count, sum and maximum. Example: {a:2, b:4,
                // c:-1} gives count 2, sum 6, max 4 with maxKey b, and average 3.
                if (value < 0.0) {
                    continue;
                }
                count++;
                if (max < value) {
                    maxKey = key;
                    max = value;
                }
                sum += value;
            }
            // If all values are negative, or they sum to zero, the average is 0.0, so a zero count
            // never divides.
            if (sum > 0.0) {
                average = sum / count;
            } else {
                average = 0.0;
            }
            values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), average);
            best = null;
            for (Map.Entry<String, Double> entry : values.entrySet()) {
                String key = entry.getKey();
                String displayKey;
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {
                    displayKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    displayKey = key;
                }
                SlotSelector.SelectionResult result;
                if (chain != null) {
                    double value = entry.getValue().doubleValue();
                    boolean substituted;
                    // Negative entries are selected with the maximum instead. In the example, c is
                    // selected with 4 and its result gets substituteKey b.
                    if (value < 0.0) {
                        substituted = true;
                        value = max;
                    } else {
                        substituted = false;
                    }
                    LogHelper.info(logKey,
                            logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + autoStrategyId
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + displayKey
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + value
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Selection uses this chain's strategy type, id and position type, not those
                    // of the chain argument.
                    result = SlotSelector.select(autoStrategyType, autoStrategyId, positionType, value, key);
                    // The first entry seen is the default best, but the maxKey entry always
                    // overrides it, even when its result is null.
                    if (best == null || key.equals(maxKey)) {
                        best = result;
                    }
                    if (result == null) {
                        LogHelper.warn(logKey,
                                logTag + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + autoStrategyId + StringDecoder.decode(new byte[]{}, new byte[]{}) + displayKey
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + value
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // A missing result is logged, and the chain's group may be requested from
                        // config.
                        AdConfigManager3.getInstance().requestPositionIfNew(chain.getGroupId());
                    } else {
                        // Every result found carries the same max, average and maxKey, for later
                        // selection.
                        result.maxValue = max;
                        result.averageValue = average;
                        result.maxKey = maxKey;
                        if (substituted) {
                            result.substituteKey = maxKey;
                        }
                        LogHelper.info(logKey,
                                logTag + StringDecoder.decode(new byte[]{}, new byte[]{})
                                        + autoStrategyId + StringDecoder.decode(new byte[]{}, new byte[]{}) + displayKey
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + value
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + result.describe());
                        recorder.setConfig(result);
                    }
                } else {
                    result = null;
                }
                resultMap.put(key, result);
            }
            // Only priority-0 chains push results onto their own loaders, matched by each loader's
            // config source key.
            if (priority == 0) {
                for (AdLoader itr = head; itr != null; itr = itr.getNext()) {
                    SlotSelector.SelectionResult result = resultMap.get(itr.getConfig().getSourceKey());
                    if (result == null) {
                        // A loader with no matching result gets one built from max, average and
                        // maxKey.
                        result = SlotSelector.SelectionResult.create(autoStrategyId, max, average, maxKey);
                    }
                    itr.applySelection(result, null);
                }
            }
        } else {
            resultMap = null;
            best = null;
            max = 0.0;
            average = 0.0;
        }
        // Set even when null (empty input), replacing any earlier results.
        results = resultMap;
        // The controller always gets a selection; without a best result one is built from max and
        // average.
        SlotSelector.SelectionResult selection = best == null
                ? SlotSelector.SelectionResult.create(autoStrategyId, max, average, maxKey) : best;
        if (getController() != null) {
            getController().applyConfig(slotKey, selection);
        }
        // Shares the same map with the chain argument and each ancestor. adResult is assigned only
        // after moving up, so the chain argument itself never gets it, only its ancestors that are
        // AbstractPositionAdLoader.
        AdChain current = chain;
        while (current != null) {
            current.results = resultMap;
            current = current.parent;
            if (current instanceof AbstractPositionAdLoader) {
                ((AbstractPositionAdLoader) current).adResult = selection;
            }
        }
    }

    /** 链上的加载器是否都已加载结束 */
    public boolean hasCycle() {
        // An empty chain counts as all finished and returns true.
        for (AdLoader itr = head; itr != null; itr = itr.getNext()) {
            if (!itr.loadFinished) {
                return false;
            }
        }
        return true;
    }

    public boolean isRestarted() {
        return restarted;
    }

    public int getPositionType() {
        return positionType;
    }

    public boolean isTopLoader(AdLoader pu) {
        // Compares by identity with peekLoader(false). In this class nextLoader gives null, so the
        // result stays false until a subclass supplies a loader.
        AdLoader topLoader = peekLoader(false);
        return topLoader != null && topLoader == pu;
    }

    /** 链将要展示的加载器 (链管理器的 nextLoader) */
    public AdLoader peekLoader(boolean poll) {
        return nextLoader(poll);
    }

    public AdLoader nextLoader(boolean poll) {
        return null;
    }

    /**
     * Picks the succeeded loader with the highest ecpm, then weight, then level.
     */
    public AdLoader selectBest(List<AdLoader> list) {
        AdLoader best = null;
        if (list != null && list.size() != 0) {
            for (AdLoader candidate : list) {
                if (candidate.loadSucceeded && (best == null || best.getEcpm() < candidate.getEcpm() || best.getEcpm()
                        == candidate.getEcpm() && (best.getWeight() < candidate.getWeight()
                        || best.getWeight() == candidate.getWeight() && best.getLevel() < candidate.getLevel()))) {
                    best = candidate;
                }
            }
        }
        return best;
    }

    /**
     * Positive when le ranks higher by ecpm, then weight, then level, and nulls rank lowest. Two
     * non-null loaders equal on all three give -1, so 0 is returned only when both are null.
     */
    public int compareLoaders(AdLoader le, AdLoader ri) {
        if (le == null || ri == null) {
            if (le != null && ri == null) {
                return 1;
            } else if (le == null && ri != null) {
                return -1;
            }
            return 0;
        }
        if (le.getEcpm() == ri.getEcpm()) {
            if (le.getWeight() == ri.getWeight()) {
                return le.getLevel() > ri.getLevel() ? 1 : -1;
            }
            return le.getWeight() > ri.getWeight() ? 1 : -1;
        }
        return le.getEcpm() > ri.getEcpm() ? 1 : -1;
    }

    public void onShow() {
    }

    /** 检查链是否加载完成 (瀑布流链) */
    public void startLoading() {
    }

    /** 加载链上的加载器 (链管理器) */
    public void startLoad() {
    }

    /** 开始这一层链: 加载它的加载器; 链管理器自己的开始是 {@link #startLoad()} */
    public void destroy() {
    }

    /** 开始请求的链 (AdController 建好链后调用) */
    public void reset() {
        // In this class reset only calls the empty destroy hook.
        destroy();
    }

    /** 链上加载器的超时时间, 取自全局配置里广告位类型的设置 */
    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isSlotAvailable() {
        // False without a controller; otherwise the controller decides whether slotKey is ready.
        return getController() != null && getController().isReadyForKey(slotKey);
    }
}
