/*
 * Keeps backup ad pools filled by loading one configured pool at a time and retrying on a timer. A
 * config is stored through setBottomConfig or setHighEcpmConfig. refreshConfig or loadBottomAd
 * then flattens its success and error items into one list, and loadItems and loadFirstConfigItem
 * work through that list head first, with each ad callback resuming the rest of it. A position
 * type is loaded only while its cap is below its minimum cache count and its in-flight loads are
 * under that minimum. When the list runs out, a 30 second delay may be scheduled that calls
 * refreshConfig again, at most maxRetryCount times; checkAdAllowed separately answers whether a
 * source id may serve a position type.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One instance, INSTANCE, is created eagerly and returned by getInstance, and the constructor is
 * private, so the fields below are shared by every caller.
 */
public class BottomAdPoolManager {
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Used both as the starting maxRetryCount and as the margin added above each minimum cache
     * count in setHighEcpmConfig.
     */
    private static final int BASE_OFFSET = 2;
    /**
     * Wait before the next refreshConfig after a pass ends with a position still short; the log
     * shows 30000 ms as 30 seconds.
     */
    private static final int RETRY_DELAY_MS = 30000;
    public static final int DEFAULT_POOL_SIZE = 2;
    private BottomAdPoolConfig bottomConfig;
    /**
     * Set by scheduleDelay and cleared by clearDelay; while it is true, loadBottomAd returns
     * without starting a pass.
     */
    private boolean delayScheduled = false;
    /**
     * Counts passes that ended with a retryable position; it resets to zero when it reaches
     * maxRetryCount or when no position needs more ads.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Guards failCounts: isFailLimitReached takes the read lock, and incrementFailCount and
     * decrementFailCount take the write lock.
     */
    private final ReadWriteLock countLock = new ReentrantReadWriteLock();
    /**
     * Holds the position types of the current config's success items only; retryIfAnyRetryable
     * checks these, so error-item types never trigger a retry.
     */
    private final Set<Integer> positionTypes = new HashSet<>();
    /**
     * Only setHighEcpmConfig changes this, and only upward; setBottomConfig leaves it as it is.
     */
    private int maxRetryCount = BASE_OFFSET;
    /**
     * Keyed by the decimal string of a position type. It holds loads started and not yet answered:
     * each load adds one, and each callback, success or failure, takes one off.
     */
    private final Map<String, Integer> failCounts = new HashMap<>();
    /**
     * True from the first item of a pass until loadItems finds the list empty; it stops
     * loadBottomAd from starting a second pass.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();

    private BottomAdPoolManager() {
    }

    public static BottomAdPoolManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null config is ignored and the previous one is kept. Otherwise the config is replaced and
     * positionTypes rebuilt, but maxRetryCount is untouched and no loading starts.
     */
    public void setBottomConfig(BottomAdPoolConfig config) {
        if (config == null) {
            return;
        }
        this.bottomConfig = config;
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        registerPositionTypes(config);
    }

    public void setHighEcpmConfig(HighEcpmPositionConfigBean config) {
        if (config == null) {
            return;
        }
        // Builds a pool config from the bean's success and error lists; the bean itself is not
        // kept.
        this.bottomConfig = new BottomAdPoolConfig(config.bottomAdPoolConfigs, config.errorBottomAdPoolConfigs);
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        registerPositionTypes(bottomConfig);
        // Raises maxRetryCount so a type that needs more cached ads gets more delayed passes. E.g.
        // min cache 3 gives max(2, 3 + 2) = 5, so handleRetry allows four delayed passes before it
        // stops.
        for (Integer positionType : positionTypes) {
            maxRetryCount = Math.max(maxRetryCount, getMinCacheCount(positionType) + BASE_OFFSET);
        }
    }

    /**
     * True once the loads in flight for this type reach its minimum cache count. A type with
     * minimum 0 is always at the limit, since the count never goes below 0.
     */
    private boolean isFailLimitReached(String positionKey, int positionType) {
        try {
            countLock.readLock().lock();
            Integer count = failCounts.get(positionKey);
            int current = count != null ? count : 0;
            return current >= getMinCacheCount(positionType);
        } finally {
            countLock.readLock().unlock();
        }
    }

    /**
     * Works as a per-position-type block list. It returns false only when the first matching
     * config item lists sdkId in its sourceIds; missing input or config, no matching item, or an
     * item without source ids all allow the ad.
     */
    public boolean checkAdAllowed(String sdkId, PositionConfigBean first) {
        AdConfig2 tagEcpm = AdCacheStore.getShowCountList();
        if (first == null || tagEcpm == null
                || tagEcpm.basePoolConfigs == null || tagEcpm.basePoolConfigs.size() == 0) {
            LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        // The config dump is built only in debug mode, so other builds skip the string work.
        if (SdkCore.isDebug()) {
            StringBuilder configStr = new StringBuilder();
            configStr.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (AdConfig2.HighEcpmConfigItem item : tagEcpm.basePoolConfigs) {
                configStr.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                configStr.append(item.positionType);
                configStr.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (item.sourceIds != null) {
                    for (String sourceId : item.sourceIds) {
                        configStr.append(sourceId);
                        configStr.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                configStr.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            LogHelper.debug(LOG_TAG, configStr.toString());
        }
        int postType = first.getAdPositionType();
        // Only the first item with this position type is consulted; later items with the same type
        // are ignored.
        for (AdConfig2.HighEcpmConfigItem item : tagEcpm.basePoolConfigs) {
            if (postType == item.positionType) {
                if (item.sourceIds == null || item.sourceIds.isEmpty()) {
                    LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + postType + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return true;
                }
                boolean allowed = !item.sourceIds.contains(sdkId);
                LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkId + StringDecoder.decode(new byte[]{}, new byte[]{}) + postType + StringDecoder.decode(new byte[]{}, new byte[]{}) + allowed);
                return allowed;
            }
        }
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + postType + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return true;
    }

    /**
     * When hasHighEcpmConfig is true, the high-eCPM config is fetched again first. Loading follows
     * on both success and error, so a failed fetch still loads with the current config.
     */
    public void refreshConfig() {
        if (hasHighEcpmConfig()) {
            LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            HighEcpmPreloader.getInstance().fetchConfigRemote(new LoadCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                @Override
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                    loadBottomAd();
                }

                @Override
                public void onError(String msg) {
                    loadBottomAd();
                }
            });
        } else {
            loadBottomAd();
        }
    }

    /**
     * Three guards, in order: no config yet, a pass already running, or a retry delay pending. Any
     * one of them makes the call a no-op.
     */
    public void loadBottomAd() {
        if (bottomConfig == null) {
            LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (isLoading()) {
            LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (isDelayScheduled()) {
            LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Success items come first and error items after them, so within one pass success pools
        // are tried first.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = collectConfigItems(bottomConfig);
        if (!items.isEmpty()) {
            loadItems(items);
        } else {
            LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Reads the cap for a type from AdLoaderCache3's trace logger, keyed by the type as a decimal
     * string.
     */
    private int getPositionCap(int postionType) {
        return AdLoaderCache3.getTraceLogger().getCap(String.valueOf(postionType), false);
    }

    /**
     * Finds the minimum number of ads to cache for a type: the first success item with that type
     * supplies minCacheAdCount. A type found only among error items, or not at all, yields 0,
     * which makes it retryable only if its cap is negative.
     */
    private int getMinCacheCount(int postionType) {
        if (bottomConfig != null && bottomConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : bottomConfig.poolConfigs) {
                if (postionType == item.getAdPositionType()) {
                    int count = item.minCacheAdCount;
                    LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + postionType + StringDecoder.decode(new byte[]{}, new byte[]{}) + count);
                    return count;
                }
            }
        }
        if (bottomConfig != null && bottomConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem item : bottomConfig.errorPoolConfigs) {
                if (postionType == item.getAdPositionType()) {
                    LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdPoolId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.errorMsg + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return 0;
                }
            }
        }
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + postionType + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return 0;
    }

    /**
     * Returns a new LinkedList on each call, so loadFirstConfigItem can remove entries without
     * changing the config's own lists; a null or empty list adds nothing.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> collectConfigItems(BottomAdPoolConfig mockBottomConfig) {
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = new LinkedList<>();
        if (mockBottomConfig.poolConfigs != null && !mockBottomConfig.poolConfigs.isEmpty()) {
            items.addAll(mockBottomConfig.poolConfigs);
        }
        if (mockBottomConfig.errorPoolConfigs != null && !mockBottomConfig.errorPoolConfigs.isEmpty()) {
            items.addAll(mockBottomConfig.errorPoolConfigs);
        }
        return items;
    }

    private boolean isLoading() {
        return loading.get();
    }

    /**
     * Each call takes the head item of the pass. An empty list ends the pass, clearing loading
     * before it decides on a retry.
     */
    private void loadItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        if (items == null || items.isEmpty()) {
            loading.set(false);
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            retryIfAnyRetryable();
            return;
        }
        loading.set(true);
        loadFirstConfigItem(items);
    }

    /**
     * A missing key counts as 0, so the first load for a type stores 1.
     */
    private void incrementFailCount(String positionKey) {
        countLock.writeLock().lock();
        try {
            Integer currentCount = failCounts.get(positionKey);
            int newCount = (currentCount != null ? currentCount : 0) + 1;
            failCounts.put(positionKey, newCount);
        } finally {
            countLock.writeLock().unlock();
        }
    }

    private void decrementFailCount(String positionKey) {
        countLock.writeLock().lock();
        try {
            // Clamped at zero. This runs only from callbacks of loads that incrementFailCount
            // already counted, so the key is present.
            int newCount = Math.max(0, failCounts.get(positionKey) - 1);
            failCounts.put(positionKey, newCount);
        } finally {
            countLock.writeLock().unlock();
        }
    }

    /**
     * Handles the head item. A type is loaded only if it still lacks ads and has room for another
     * in-flight load; otherwise the item is dropped and the next one is tried at once.
     */
    private void loadFirstConfigItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        BottomAdPoolConfig.BottomAdPoolConfigItem item = items.get(0);
        int positionType = item.getAdPositionType();
        String poolId = item.getAdPoolId();
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + poolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
        String positionKey = String.valueOf(positionType);
        boolean retryable = isPositionRetryable(positionType);
        // E.g. cap 1, min cache 3 and one load in flight: 1 < 3 makes it retryable and 1 < 3 keeps
        // it under the limit, so a load starts and the count becomes 2.
        if (retryable && !isFailLimitReached(positionKey, positionType)) {
            incrementFailCount(positionKey);
            TextHolder holder = new TextHolder(poolId);
            // Both callbacks first release the in-flight slot and then continue the same pass with
            // the shared list, so the pass advances one ad at a time whatever the outcome.
            AdController bottomAd = new AdController(SdkCore.getApplication(), holder, new ContainerState(), new AdLoadCallback() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    decrementFailCount(positionKey);
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + poolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
                    loadItems(items);
                }

                @Override
                public void onAdFailed(String msg) {
                    super.onAdFailed(msg);
                    decrementFailCount(positionKey);
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + poolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
                    loadItems(items);
                }
            });
            bottomAd.setCacheConfig(new AdLoadListener2(item));
            // Removing the head keeps this item from being picked again when a callback continues
            // the pass.
            items.remove(item);
            LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + poolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
        } else {
            String reason = !retryable ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
            LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + poolId + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
            // A skipped item leads straight into loadItems, so a run of skipped items is handled
            // in one call chain without waiting for any ad.
            items.remove(item);
            loadItems(items);
        }
    }

    private boolean isDelayScheduled() {
        return delayScheduled;
    }

    /**
     * A retry is considered only if some registered success type is still below its minimum cache
     * count; otherwise the retry counter starts over.
     */
    private void retryIfAnyRetryable() {
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean anyRetryable = false;
        for (Integer type : positionTypes) {
            if (isPositionRetryable(type)) {
                anyRetryable = true;
            }
        }
        if (anyRetryable) {
            handleRetry();
        } else {
            LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            retryCount.set(0);
        }
    }

    /**
     * E.g. with maxRetryCount 2: the first pass end gives count 1 and schedules a delay. The next
     * pass end gives count 2, which resets the counter and stops retrying.
     */
    private void handleRetry() {
        int count = retryCount.incrementAndGet();
        if (count >= maxRetryCount) {
            LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + maxRetryCount + StringDecoder.decode(new byte[]{}, new byte[]{}));
            retryCount.set(0);
        } else {
            scheduleDelay(RETRY_DELAY_MS);
            LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + count + StringDecoder.decode(new byte[]{}, new byte[]{}) + maxRetryCount);
        }
    }

    /**
     * Retryable means the type's cap is below its minimum cache count. E.g. cap 1 with min 2 is
     * retryable, and cap 2 with min 2 is not.
     */
    private boolean isPositionRetryable(int positionType) {
        int positionCap = getPositionCap(positionType);
        int minCacheCount = getMinCacheCount(positionType);
        final boolean retryable = positionCap < minCacheCount;
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionCap + StringDecoder.decode(new byte[]{}, new byte[]{}) + minCacheCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + retryable);
        return retryable;
    }

    /**
     * The flag is set before posting, so loadBottomAd rejects new passes until the delayed
     * clearDelay runs on the main thread.
     */
    private void scheduleDelay(long delayMillis) {
        delayScheduled = true;
        ThreadUtils2.postMainDelayed(() -> clearDelay(), delayMillis);
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + delayMillis / 1000 + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The flag is cleared before refreshConfig; in the other order, loadBottomAd would still see
     * the delay pending and return.
     */
    private void clearDelay() {
        delayScheduled = false;
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        refreshConfig();
    }

    /**
     * Reads success items only. positionTypes is cleared first, so a config with null success
     * items leaves it empty, and then no retry can be triggered.
     */
    private void registerPositionTypes(BottomAdPoolConfig config) {
        List<BottomAdPoolConfig.SuccessPositionConfigItem> configItems = config.poolConfigs;
        this.positionTypes.clear();
        if (configItems != null) {
            for (PositionConfigBean item : configItems) {
                int positionType = item.getAdPositionType();
                this.positionTypes.add(positionType);
                LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionType);
            }
        }
    }

    /**
     * True when HighEcpmPreloader judges the cached high-eCPM bean expired; that is when
     * refreshConfig fetches the config again before loading.
     */
    private boolean hasHighEcpmConfig() {
        HighEcpmPositionConfigBean cacheBean = AdCacheStore.getHighEcpmPositionConfig();
        return HighEcpmPreloader.getInstance().isConfigExpired(cacheBean);
    }
}
