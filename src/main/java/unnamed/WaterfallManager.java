/*
 * Runs a tiered ad waterfall over waterfallItems: it starts items in windows of their order
 * values, watches each start with a delayed main-thread timeout, and ends the round when a started
 * item's loader is ready. startWaterfall allows one pass at a time through the loading flag; each
 * pass (doLoad) gets an order window from computeRange, and checkChannels starts the unstarted
 * items in it that their channel accepts. Load results and timeouts come back as mainHandler
 * messages, which either ask for another pass or, once cancelled, call tryFinish. waterfall()
 * picks the winner, sets cancelled and drops the unfinished loaders on the host chain. doLoad, the
 * result handler and waterfall all check cancelled, and nothing in this class clears it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class WaterfallManager implements WaterfallCallback {

    private final AbstractAdChain waterfallHost;
    /**
     * Read in list order; computeRange and the log code treat the last item's order as the
     * largest. Of the methods that read it, only waterfall checks for null, and destroy sets it to
     * null.
     */
    public List<AdItem> waterfallItems;
    private String placementId;
    private String logPrefix;
    private String debugTag;
    private String logTag;

    /**
     * True while a pass is queued or running; startWaterfall sets it with compareAndSet and
     * doLoad's finally block clears it, so two passes never overlap.
     */
    private final AtomicBoolean loading;
    /**
     * Set by cancel() or when waterfall() picks a winner. Once true, doLoad returns at once, load
     * results go to tryFinish, and waterfall() returns true.
     */
    private final AtomicBoolean cancelled;
    /**
     * Marks a pass asked for while another ran; doLoad clears it with compareAndSet and posts one
     * MSG_CALLBACK, so several such requests make a single follow-up pass.
     */
    public final AtomicBoolean pendingCallback = new AtomicBoolean(false);
    /**
     * Keys of loaders already passed to loadAd; only reset() and destroy() clear it, so each key
     * is loaded at most once between them.
     */
    public final Set<String> loadedIds;
    public final Handler mainHandler;
    private final AdStrategyResolver channelFactory;

    private static final int NO_INDEX = -1;

    public WaterfallManager(AbstractAdChain host) {
        this.waterfallHost = host;
        this.loading = new AtomicBoolean(false);
        this.cancelled = new AtomicBoolean(false);
        this.loadedIds = new HashSet<>();
        // All three message types are handled on the main looper, so the timeout, result and
        // re-run steps run one after another, never at the same time.
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // A result carries arg1 = STATE_LOADED or STATE_IDLE, arg2 = the loader's priority
                // and obj = its name. Only STATE_LOADED passes the priority on; STATE_IDLE sends
                // NO_INDEX.
                if (msg.what == MSG_LOAD_RESULT) {
                    boolean logWin = msg.arg1 == STATE_LOADED;
                    int orderNo = logWin ? msg.arg2 : NO_INDEX;
                    String adName = (String) msg.obj;
                    // After cancellation, results start no new pass; they only log and let
                    // tryFinish ask the host to go on.
                    if (cancelled.get()) {
                        String state = StringDecoder.decode(new byte[]{}, new byte[]{}) + adName + StringDecoder.decode(new byte[]{}, new byte[]{}) + StringDecoder.decode(
                                logWin ? new byte[]{(byte) -56, (byte) -112, (byte) -97, (byte) -46, (byte) -76, (byte) -79, (byte) -45, (byte) -70, (byte) -93, (byte) -47, (byte) -68, (byte) -78} : new byte[]{(byte) -56, (byte) -112, (byte) -97, (byte) -46, (byte) -76, (byte) -79, (byte) -48, (byte) -106, (byte) -126, (byte) -36, (byte) -126, (byte) -120},
                                new byte[]{});
                        LogHelper.info(logTag, logPrefix + state + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        tryFinish();
                        return;
                    }
                    // Re-posted as MSG_CALLBACK, so the loader name arrives in startWaterfall as
                    // its id argument and the priority or NO_INDEX arrives as its delay argument.
                    obtainMessage(MSG_CALLBACK, orderNo, 0, adName).sendToTarget();
                } else if (msg.what == MSG_CALLBACK) {
                    String placement = msg.obj == null ? null : (String) msg.obj;
                    int delay = msg.arg1;
                    // While RequestQueue2.disabled is true, the follow-up pass is skipped and the
                    // request is lost.
                    if (!RequestQueue2.disabled) {
                        startWaterfall(placement, delay);
                    }
                } else if (msg.what == MSG_LOAD_TIMEOUT) {
                    AdLoader loader = (AdLoader) msg.obj;
                    handleLoaded(loader);
                }
            }
        };
        this.channelFactory = new AdStrategyResolver();
    }

    /**
     * Timeout path: the loader is reset, sent through loadAd as a non-waterfall load, given a
     * chance to win in waterfall(), then handed to the host's tryReplaceAd. loadAd does nothing if
     * the loader's key is already in loadedIds.
     */
    private void handleLoaded(AdLoader loader) {
        LogHelper.warn(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        loader.resetState();
        loadAd(loader, false);
        waterfall(loader);
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        waterfallHost.tryReplaceAd(loader);
    }

    private void scheduleTimeout(AdLoader loader) {
        Handler handler = getMainHandler();
        Message msg = handler.obtainMessage(MSG_LOAD_TIMEOUT, loader);
        // The message's obj is the loader itself, so cancelTimeout can remove exactly this
        // loader's timeout.
        handler.sendMessageDelayed(msg, waterfallHost.timeoutMillis);
    }

    /**
     * Runs one pass: it gets the order window, starts what it can, and releases the loading flag
     * in finally even when it returns early or throws.
     */
    private void doLoad(String placement, int delay) {
        try {
            if (cancelled.get()) {
                if (isDebug()) {
                    String delayTag = delay > 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + placement + StringDecoder.decode(new byte[]{}, new byte[]{}) + delayTag;
                    LogHelper.info(logTag, logPrefix + msg + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                return;
            }

            // Null means computeRange found no item left to start, so the pass ends without
            // starting anything.
            int[] range = computeRange();
            if (range == null) {
                return;
            }
            checkChannels(range[0], range[1]);
            LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + placement + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } finally {
            loading.compareAndSet(true, false);
        }
        // Checked only after loading is cleared, so the follow-up MSG_CALLBACK can win the loading
        // flag in startWaterfall.
        if (pendingCallback.compareAndSet(true, false)) {
            if (cancelled.get()) {
                return;
            }
            LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            mainHandler.obtainMessage(MSG_CALLBACK, NO_INDEX, 0, null).sendToTarget();
        }
    }


    private Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Returns the order of the first item whose loader is available, ready and not expired, or
     * NO_INDEX; computeRange uses it as the upper bound of the window.
     */
    private int findReadyPriority() {
        for (AdItem item : waterfallItems) {
            AdLoader loader = item.loader;
            if (loader.isAvailable && loader.isReady && !loader.isExpired()) {
                LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.order + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return item.order;
            }
        }
        return NO_INDEX;
    }

    private void cancelTimeout(AdLoader loader) {
        Handler handler = getMainHandler();
        // Handler.removeMessages matches obj by identity, so only the timeout posted for this
        // loader is removed.
        handler.removeMessages(MSG_LOAD_TIMEOUT, loader);
    }

    @Override
    public boolean isHigherPriority(AdLoader candidate, AdLoader current) {

        if (candidate.priority == current.priority) {
            int i = 0;
            int candidatePos = 0;
            int currentPos = 0;
            for (AdItem item : waterfallItems) {
                i++;
                AdLoader loader = item.loader;
                if (loader == candidate) {
                    candidatePos = i;
                } else if (loader == current) {
                    currentPos = i;
                }
                if (candidatePos > 0 && currentPos > 0) {
                    break;
                }
            }
            return candidatePos > currentPos;
        }
        return candidate.priority > current.priority;
    }

    @Override
    public boolean isCancelled() {
        return cancelled.get();
    }

    @Override
    public void startLoad(AdLoader loader, boolean isRetry) {
        loadAd(loader, isRetry);
    }

    /**
     * The key goes into loadedIds before the channel load, so repeated calls for the same key are
     * ignored. The result message is always posted after channel.load returns.
     */
    public void loadAd(AdLoader loader, boolean fromWaterfall) {
        if (isLoaded(loader)) return;
        loadedIds.add(loader.getKey());
        AdLoaderSet channel = getChannel(loader);
        channel.load(loader, fromWaterfall);
        mainHandler.obtainMessage(
                MSG_LOAD_RESULT,
                fromWaterfall ? STATE_LOADED : STATE_IDLE,
                loader.priority,
                loader.getName()
        ).sendToTarget();
    }

    /**
     * The what codes for the three message types handled by mainHandler, and the two arg1 values a
     * result message carries.
     */
    private static final int MSG_LOAD_TIMEOUT = 4;
    private static final int MSG_LOAD_RESULT = 2;
    private static final int MSG_CALLBACK = 3;
    private static final int STATE_IDLE = 1;
    private static final int STATE_LOADED = 2;

    @Override
    public void onLoadFailed(AdLoader loader, boolean loaded) {
        // The timeout is removed first, so a failed loader does not also go through handleLoaded
        // later.
        cancelTimeout(loader);
        waterfall(loader);
    }

    @Override
    public void cancel() {
        cancelled.set(true);
    }

    @Override
    public boolean waterfall(AdLoader loader) {
        String name = loader != null ? loader.getName() : "";
        if (isDebug()) {
            LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (waterfallItems == null || waterfallItems.size() == 0 || cancelled.get()) {
            if (isDebug()) {
                LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return true;
        }

        // end is set at the first item that is unstarted or whose loader is not available. After
        // that, only items with the same order as the one before are checked. With orders [1,1,2],
        // an unavailable first item still lets the second order-1 item win, and the scan stops at
        // order 2.
        AdItem readyItem = null;
        boolean end = false;
        int lastPrio = 0;
        for (AdItem item : waterfallItems) {
            int orderNo = item.order;
            if (end) {
                if (isDebug()) {
                    LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastPrio + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                if (lastPrio != orderNo) {
                    if (isDebug()) {
                        LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastPrio + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    break;
                }
            }
            if (item.started.get()) {

                AdLoader currentLoader = item.loader;
                if (currentLoader.isAvailable) {
                    if (currentLoader.isReady) {
                        if (isDebug()) {
                            String state = describeLoader(item.loader);
                            LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + orderNo + StringDecoder.decode(new byte[]{}, new byte[]{}) + state + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        readyItem = item;
                        break;
                    } else {
                        if (isDebug()) {
                            String state = describeLoader(item.loader);
                            LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + orderNo + StringDecoder.decode(new byte[]{}, new byte[]{}) + state);
                        }
                    }
                } else {
                    if (isDebug()) {
                        LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + orderNo + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    end = true;
                }
            } else {
                if (isDebug()) {
                    LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + orderNo + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                end = true;
            }
            lastPrio = orderNo;
        }

        if (readyItem != null) {
            AdLoader outLoader = readyItem.loader;
            // Set before the host chain is walked, so results and passes that arrive during or
            // after the walk see the round as finished.
            cancelled.set(true);
            LogHelper.debug(logTag, logPrefix + placementId + StringDecoder.decode(new byte[]{}, new byte[]{}) + outLoader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + outLoader.priority + StringDecoder.decode(new byte[]{}, new byte[]{}) + outLoader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}));

            // the next loader is read before forceLoad may change the chain
            AdLoader next;
            // Walks the host's linked loaders from head and drops every one not yet done,
            // including the winner if its isDone() is false.
            for (AdLoader item = waterfallHost.head; item != null; item = next) {
                next = item.getNext();
                if (!item.isDone()) {
                    waterfallHost.dropLoader(item, true);
                    if (isDebug()) {
                        LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.priority + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {
        // Drops pending timeouts, results and follow-up passes, so none of them fires after
        // destroy.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
        loadedIds.clear();
        waterfallItems = null;
    }

    /**
     * Returns the first item that is unstarted or whose loader is not available. The order limit
     * is checked only after those two tests, so it can end the scan only at a started, available
     * item whose order exceeds a positive priority. NO_INDEX and 0 put no limit on the scan.
     */
    public AdItem findNextItem(int priority) {
        for (AdItem item : waterfallItems) {
            if (!item.started.get()) {
                return item;
            }
            if (!item.loader.isAvailable) {
                return item;
            }
            if (priority > 0 && item.order > priority) {
                LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            }
        }
        return null;
    }

    /**
     * Both bounds are inclusive. Items that are already started are only logged, so calling this
     * again for the same window starts nothing twice.
     */
    public void checkChannels(int min, int max) {
        for (AdItem item : waterfallItems) {
            int order = item.order;
            if (order < min || order > max) {
                continue;
            }
            if (!item.started.get()) {

                AdLoaderSet channel = getChannel(item.loader);
                if (channel.canLoad(item.loader)) {

                    waterfallHost.peekLoader(waterfallHost.autoStrategy);

                    // The item is marked started and its timeout is posted before load(), so a
                    // waterfall or findNextItem scan that runs during or after load sees it as
                    // started.
                    item.started.set(true);
                    scheduleTimeout(item.loader);
                    item.loader.load();
                    LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.order + StringDecoder.decode(new byte[]{}, new byte[]{}) + channel.getChannelName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.order + StringDecoder.decode(new byte[]{}, new byte[]{}) + channel.getChannelName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else if (LogHelper.isEnabled()) {
                String state = describeLoader(item.loader);
                LogHelper.debug(debugTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.order + StringDecoder.decode(new byte[]{}, new byte[]{}) + state + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    public void start() {
        // Passes an empty id, so none of the request logging runs.
        startWaterfall(null, NO_INDEX);
    }

    public boolean isLoaded(AdLoader loader) {
        return loadedIds.contains(loader.getKey());
    }

    @Override
    public void reset() {
        // Leaves the loading and cancelled flags and the item list as they are. Only loadAd's
        // record of loaded keys and the queued messages are dropped.
        loadedIds.clear();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void init(String placementId, String logPrefix, String debugTag) {
        this.logPrefix = logPrefix;
        this.debugTag = debugTag;
        // The placement id goes only into logTag; the placementId field is set through
        // setPlacementId.
        this.logTag = placementId;
    }

    public void tryFinish() {
        // Acts only when the host's hasCycle() returns true, in which case the host's
        // startLoading() is called.
        if (waterfallHost.hasCycle()) {
            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            waterfallHost.startLoading();
        }
    }

    private boolean isDebug() {
        return LogHelper.isEnabled();
    }

    public AdLoaderSet getChannel(AdLoader loader) {
        return channelFactory.selectStrategy(loader);
    }

    public void startWaterfall(String placementId, int delayMs) {
        // The compareAndSet admits a single pass. A request arriving while a pass is queued or
        // running takes the else-if branch, which may set pendingCallback for a later re-run.
        if (loading.compareAndSet(false, true)) {

            if (LogHelper.isEnabled() && !TextUtils.isEmpty(placementId)) {
                String delayTag = delayMs > 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) + delayMs + StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
                LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + placementId + StringDecoder.decode(new byte[]{}, new byte[]{}) + delayTag);
            }
            // doLoad is handed to ThreadUtils2.cancelTask as a lambda that captures the id and
            // delay.
            ThreadUtils2.cancelTask(() -> {
                doLoad(placementId, delayMs);
            });
        } else if (LogHelper.isEnabled() && !TextUtils.isEmpty(placementId)) {
            String delayTag = delayMs > 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) + delayMs + StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
            LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + placementId + StringDecoder.decode(new byte[]{}, new byte[]{}) + delayTag);
            pendingCallback.set(true);
        }
    }

    @Override
    public void onLoadStart(AdLoader loader, int readyIndex) {
        boolean state = loader.isAvailable;
        LogHelper.warnBanner(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @WorkerThread
    public int[] computeRange() {

        int[] result = new int[2];

        int readyIdx = findReadyPriority();
        AdItem item = findNextItem(readyIdx);
        if (item == null) {
            if (LogHelper.isEnabled()) {
                // Used only for the log message: with no ready item, the last item's order is
                // reported.
                int priority = readyIdx == NO_INDEX ? waterfallItems.get(waterfallItems.size() - 1).order : readyIdx;
                String state = readyIdx > 0 ? StringDecoder.decode(new byte[]{}, new byte[]{}) + priority + StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
                LogHelper.warn(logTag, logPrefix + state + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return null;
        }
        // A ready order of 0 fails this test and is treated like NO_INDEX.
        if (readyIdx > 0) {

            result[0] = item.order;
            result[1] = readyIdx;
            return result;
        }

        int needIndex = item.order;
        AdConfig2 config = AdCacheStore.getShowCountList();
        // Without a config, 3 is used. For example, with needIndex 2 the window ends at 5, or at
        // the last item's order if that is lower, such as 4.
        int giveRange = config != null ? config.rangeSize : 3;
        int maxPrio = needIndex + giveRange;
        maxPrio = Math.min(waterfallItems.get(waterfallItems.size() - 1).order, maxPrio);
        if (LogHelper.isEnabled()) {
            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.loader.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + needIndex + StringDecoder.decode(new byte[]{}, new byte[]{}) + giveRange + StringDecoder.decode(new byte[]{}, new byte[]{}) + needIndex + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxPrio + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        result[0] = needIndex;
        result[1] = maxPrio;
        return result;
    }

    @Override
    public void setWaterfallItems(List<AdItem> items) {
        this.waterfallItems = items;
    }

    @Override
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String describeLoader(AdLoader loader) {
        StringBuilder sb = new StringBuilder();
        if (loader.isExpired()) sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));

        if (loader.isAvailable) {
            if (loader.isReady) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (loader.isPending()) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            if (loader.isDone()) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return sb.toString();
    }

}
