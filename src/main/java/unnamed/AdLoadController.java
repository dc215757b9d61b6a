/*
 * Drives one round of remote ad-position configuration for an ad chain session. It gathers the
 * best price each loader source has reached and sends those prices, with the slot's current state,
 * to AdConfigManager, then waits for onConfigLoaded or onError. A delayed timeoutTask posted on
 * the session's messageHandler turns a slow reply into onError, and the started flag lets only the
 * first cancelTimeout call send a request. Every handled outcome ends in loadNext, which either
 * destroys the parent chain after a valid config or marks the session ready and restarts loading
 * in parallel or serial mode.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController implements AdChainListener, AdCallback2 {

    private final AdChainManager session;
    private final String logTag;
    private final AdController adSlot;
    private String logPrefix;
    /**
     * Flipped once by cancelTimeout through compareAndSet, so at most one config request is sent
     * per controller.
     */
    private final AtomicBoolean started;
    /**
     * Set only after a valid config is applied to a ConfigurableAdHolder; loadNext then destroys
     * the parent chain instead of restarting loading.
     */
    private volatile boolean loaded;

    /**
     * Uptime at which sendRequest issued the request; used for the reported error window and for
     * the delay handed to the holder.
     */
    private long startTime;

    public static final int timeoutMillis = 5000;

    private final Runnable timeoutTask;
    /**
     * Once true, later onError and onConfigLoaded calls return early.
     */
    private volatile boolean timedOut;

    public AdLoadController(AdChainManager session) {
        this.session = session;
        this.logTag = session.logKey;
        this.adSlot = session.controller;
        this.started = new AtomicBoolean(false);
        this.timedOut = false;
        this.timeoutTask = () -> onTimeout();
    }

    private void onTimeout() {
        // onError runs before timedOut is set, so this call still reports the failure and reaches
        // loadNext; only replies arriving afterwards are dropped.
        onError(500, StringDecoder.decode(new byte[]{}, new byte[]{}));
        timedOut = true;
    }

    // Walks the loader chain, keeping the highest price per source and reporting the overall best.
    private Map<String, Double> collectPrices() {
        Map<String, Double> collected = new HashMap<>();
        AdLoader cursor = session.head;
        String bestNetwork = StringDecoder.decode(new byte[]{}, new byte[]{});
        double bestPrice = 0;
        while (cursor != null) {
            // Only loaders that succeeded or hold a cached ad count; any other loader leaves no
            // map entry.
            if (cursor.isLoadSucceeded() || cursor.isCached()) {
                String networkKey = cursor.getSource().getSourceType();
                boolean isReady = cursor.isReady();
                // Loaders that are neither ready nor bidding are recorded at -1, so they never
                // beat bestPrice, which starts at 0.
                double currentPrice = (isReady || cursor.bidding)
                        ? cursor.getEcpm() : -1;
                // A later loader of the same source replaces the stored value only when strictly
                // higher, e.g. 3.0 then 2.5 keeps 3.0; a null stored value counts as -1.
                if (!collected.containsKey(networkKey)) {
                    collected.put(networkKey, currentPrice);
                } else {
                    Double stored = collected.get(networkKey);
                    double storedPrice = stored == null ? -1 : stored;
                    if (currentPrice > storedPrice) {
                        collected.put(networkKey, currentPrice);
                    }
                }
                if (currentPrice > bestPrice) {
                    bestPrice = currentPrice;
                    bestNetwork = networkKey;
                }
            }
            cursor = cursor.getNextLoader();
        }
        // When no loader has a positive price, bestPrice stays 0 and bestNetwork keeps its initial
        // value.
        reportBest(bestPrice, bestNetwork);
        return collected;
    }

    private String toJson(Map<?, ?> data) {
        // Serialization happens only when logging is enabled, so the prices are not converted to
        // JSON for log lines that would be discarded.
        boolean safe = data != null && LogHelper.isEnabled();
        return safe ? JSON.toJSONString(data) : "";
    }

    private void reportBest(double bestPrice, String adSource) {
        new AdController.AdActions(adSlot).setBidEcpm(bestPrice, adSource);
    }

    private void markReady() {
        session.groupEmpty = true;
        session.groupAttached = true;
    }

    private void finishRequest() {
        session.active = true;
        LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        cancelTimeout();
    }

    private boolean isLoaded() {
        return loaded;
    }

    @Override
    public Runnable getTimeoutTask() {
        // The returned task calls finishRequest, which marks the session active and then sends the
        // config request through cancelTimeout.
        return () -> finishRequest();
    }

    @Override
    public void loadNext() {
        // A config was applied to the parent chain only when loaded is true, so only then is the
        // parent destroyed.
        boolean shouldDestroy = session.parentChain != null && isLoaded();
        if (shouldDestroy) {
            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            session.parentChain.destroy();
        } else {
            String msg = !isLoaded()
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{});
            LogHelper.info(logTag, logPrefix + msg);
            // Clears the fallback flag and marks the group ready before restarting, choosing
            // parallel loading for tracked sessions and serial loading otherwise.
            session.usedFallback = false;
            markReady();
            if (session.tracked) {
                session.startParallel();
            } else {
                session.startSerial();
            }
        }
    }

    @Override
    public void cancelTimeout() {
        // Later calls return immediately, so price collection, onClose and the request all happen
        // once.
        if (!started.compareAndSet(false, true)) return;
        Map<String, Double> priceMap = collectPrices();
        new AdController.AdActions(session.controller).onClose();
        // The timeout is posted before the request is sent, and each reply path removes it before
        // doing anything else.
        session.messageHandler.postDelayed(timeoutTask, timeoutMillis);
        sendRequest(priceMap, this);
    }

    @Override
    public void onError(int code, String msg) {
        LogHelper.debug(logTag,
                logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
        session.messageHandler.removeCallbacks(timeoutTask);
        // When the timeout already fired, there is no slot, or the slot reports isStarted2,
        // nothing is reported and loadNext is skipped.
        if (timedOut || adSlot == null || adSlot.isStarted2()) return;
        long endTime = SystemClock.uptimeMillis();
        AdPositionInfo info = new AdPositionInfo();
        info.setHostHash(adSlot.hashCode());
        info.setSlotKey(session.slotKey);
        info.setPositionKey(adSlot.getPositionKey());
        info.setStartTime(startTime);
        info.setEndTime(endTime);
        info.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        info.setStatusCode(code);
        info.setErrorMessage(msg);
        info.setExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        info.setSource(adSlot.getFlagsBinary());
        info.setFlags(4);
        EventReporter3.reportFull(info);
        loadNext();
    }

    @Override
    public void onConfigLoaded(PositionConfigBean config) {
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        session.messageHandler.removeCallbacks(timeoutTask);
        if (timedOut) {
            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // An absent config, a missing ad config list and an empty list all fail with code -500.
        boolean invalid = config == null ||
                config.getAdConfig() == null ||
                config.getAdConfig().size() == 0;
        if (invalid) {
            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            onError(-500, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // The config can only be applied to a ConfigurableAdHolder parent; a null parent also
        // fails this instanceof check.
        if (!(session.parentChain instanceof ConfigurableAdHolder)) {
            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            onError(-500, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        loaded = true;
        // The delay is the time from sendRequest to this reply, e.g. a request sent at uptime
        // 10000 and answered at 10350 gives 350.
        long duration = SystemClock.uptimeMillis() - startTime;
        ConfigurableAdHolder holder = (ConfigurableAdHolder) session.parentChain;
        holder.setDelay(duration);
        holder.setPositionConfig(config);
        loadNext();
    }

    @Override
    public void onChainFinished() {
        // Existing loaders are kept only when one of them is ready; otherwise clearLoaders(true)
        // runs before parallel loading restarts.
        session.usedFallback = session.findBestReadyLoader() != null;
        if (!session.usedFallback) {
            session.clearLoaders(true);
        }
        session.startParallel();
    }

    @Override
    public void onAllFailed() {
        // The expired flag makes this run once per session, and that first call starts the config
        // request.
        if (session.expired) return;
        session.expired = true;
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        cancelTimeout();
    }

    public void sendRequest(Map<String, Double> prices, AdCallback2 callback) {
        LogHelper.debug(logTag,
                logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + toJson(prices));
        // The request carries the slot's current price and status code, the collected per-source
        // prices, and this controller as the callback for the reply.
        AdResult result = AdResult.builder()
                .withSlotId(session.positionId)
                .withRequestId(session.groupId)
                .withToken(session.slotKey)
                .withEcpm(session.controller.getPrice())
                .withErrorCode(session.controller.getStatusCode())
                .withState(AdResult.STATE_READY)
                .withPrices(prices)
                .withBidInfo(callback)
                .build();
        // startTime is taken after the result is built, just before the request is issued.
        startTime = SystemClock.uptimeMillis();
        AdConfigManager
                .getInstance(session.context)
                .requestConfig(result);
    }

    @Override
    public boolean canStart() {
        logPrefix = session.logTag;
        // With no parent chain, the session is marked ready up front.
        if (session.parentChain == null) markReady();
        LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // An empty session skips configuration: it is marked ready, loading restarts through
        // loadNext, and false tells the caller not to start.
        if (session.isEmpty()) {
            LogHelper.info(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            markReady();
            loadNext();
            return false;
        }
        return true;
    }
}
