/*
 * Keeps ad caches filled for high-eCPM ad positions, using a position config that is reused from
 * local storage while fresh or otherwise fetched from the server. startPreload copies the config
 * items into the queue `items`, starts up to `parallel` loads, and each finished load starts the
 * next queued item. When the queue is empty and no load is pending, the run ends and
 * PreloadManager.startPush is called. After each load, scheduleLoad posts a delayed reload on the
 * main thread, and that delay grows per position until the cache reaches the item's minimum count.
 * requestPosition and refreshAndLoad serve a single position on demand, outside a batch run.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 高 eCPM 广告预加载管理器。
 *
 * <p>根据远端配置将高 eCPM 广告位加入预加载队列，并按递增延时补充缓存。</p>
 */
public final class HighEcpmPreloader {

    /**
     * 单例持有者。
     */
    public static class InstanceHolder {
        /**
         * Holder idiom: the JVM creates the instance when InstanceHolder is first initialized, so
         * creation is lazy and happens once even under concurrent first calls.
         */
        private static final HighEcpmPreloader instance = new HighEcpmPreloader();

        public static HighEcpmPreloader getInstance() {
            return instance;
        }
    }

    /**
     * 获取单例实例。
     *
     * @return 单例对象
     */
    public static HighEcpmPreloader getInstance() {
        return InstanceHolder.getInstance();
    }

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Work queue for the current batch run. startPreload replaces it, and loadItem always takes
     * index 0 and removes each item once its load is started or skipped.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = new ArrayList<>();
    /**
     * Set only after a successful remote fetch. It starts at 0, so isConfigExpired reports true
     * until the first remote fetch succeeds in this process, even if a stored config exists.
     */
    private long configTime;
    /**
     * Stamped whenever a fetch finishes (success or failure) or a fresh cached config is reused.
     * It is passed with lastFetchTime to every controller through setHighEcpm.
     */
    private long lastRequestTime;
    /**
     * Stamped at the start of every fetch, before it is known whether the network is used.
     */
    private long lastFetchTime;

    /**
     * Positions with a load in flight. They are added after setHighEcpm and cleared in either load
     * callback, and the set is always accessed under `lock`.
     */
    private final Set<String> pendingPositions = new HashSet<>();
    /**
     * Per-position counter that drives computeDelay. A successful load resets it to 0, and runLoad
     * stores the step it just used, so consecutive failures push the delay higher.
     */
    private final Map<String, Integer> positionSteps = new HashMap<>();
    /**
     * Positions that have a delayed reload posted but not yet run. It blocks a second reload for
     * the same position and also blocks requestPosition.
     */
    private final Set<String> runningKeys = Collections.synchronizedSet(new HashSet<>());
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final List<ResultCallback<AdLoaderSnapshot>> listeners = new ArrayList<>();
    /**
     * True during a batch run started by startPreload. requestPosition refuses to act while it is
     * set.
     */
    private final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * 启动预加载任务。
     *
     * @param parallel 同时请求的广告位数量
     */
    public void startPreload(int parallel) {
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The compareAndSet result is not checked, so a call made during an active run still
        // fetches and replaces `items`.
        running.compareAndSet(false, true);
        fetchConfig(new LoadCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                // The list comes from collectItems and is a fresh copy, so removing items from the
                // queue does not change the config bean.
                items = data;
                processBatch(parallel);
            }

            @Override
            public void onError(String error) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
                // Clears the run flag so on-demand requests through requestPosition are accepted
                // again.
                running.compareAndSet(true, false);
            }
        });
    }

    /**
     * 为指定广告位请求预加载（单次）。
     *
     * @param positionKey 广告位类型
     */
    public void loadAdPosition(String positionKey) {
        // Single-position loads go ahead only while PreloadManager reports that it is requesting;
        // otherwise the request is logged and dropped. runLoad reaches this method too, so this
        // check can also end a reload chain.
        if (!PreloadManager.getInstance().isRequesting()) {
            LogHelper.warn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey);
        // fetchConfig reuses the stored config when it is not expired, so this path usually avoids
        // the network.
        fetchConfig(new LoadCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                boolean found = false;
                if (data == null || data.isEmpty()) {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : data) {
                    // The key is compared with the position type as a decimal string, so type 101
                    // matches "101". Only the first matching item is used.
                    if (positionKey.equals(String.valueOf(item.getAdPositionType()))) {
                        // loadItemDirect does not touch the batch queue `items`, so this works
                        // during a run as well as outside one.
                        if (!hasEnoughCache(item)) {
                            loadItemDirect(item);
                        } else {
                            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdPositionType() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onError(String error) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
            }
        });
    }

    /**
     * 按配置判断广告位是否允许预加载。
     * <p>规则：若远端 sourceIds 含当前 positionKey，则不该预加载；否则该预加载。</p>
     *
     * @param positionKey   广告位类型
     * @param poolConfig   当前广告池配置
     * @return true = 该预加载，false = 不该预加载
     */
    public boolean isPositionAllowed(String positionKey, PositionConfigBean poolConfig) {
        // Missing inputs never block a preload: a null pool config, a null stored config, or an
        // empty highPoolConfigs list all return true.
        AdConfig2 configBean = AdCacheStore.getShowCountList();
        if (poolConfig == null || configBean == null) {
            LogHelper.warn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        if (configBean.highPoolConfigs == null || configBean.highPoolConfigs.size() == 0) {
            LogHelper.warn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        // In debug builds, dumps every position type with its sourceIds before the decision is
        // made.
        if (SdkCore.isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (AdConfig2.HighEcpmConfigItem spoc : configBean.highPoolConfigs) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(spoc.positionType).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (spoc.sourceIds != null) {
                    for (String id : spoc.sourceIds) {
                        sb.append(id).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            LogHelper.debug(TAG, sb.toString());
        }
        int type = poolConfig.getAdPositionType();
        // The first entry whose positionType equals the pool's type decides. For example, with
        // type 3 and sourceIds ["a","b"], key "a" gives false and key "c" gives true.
        for (AdConfig2.HighEcpmConfigItem item : configBean.highPoolConfigs) {
            if (type == item.positionType) {
                // A null or empty sourceIds list excludes nothing.
                if (item.sourceIds == null || item.sourceIds.isEmpty()) {
                    LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return true;
                }
                boolean allowed = !item.sourceIds.contains(positionKey);
                LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + allowed);
                return allowed;
            }
        }
        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // No entry for this position type means the preload is allowed.
        return true;
    }

    /**
     * 拉取并消费最新的高 eCPM 配置。
     */
    public void refreshAndLoad(String positionKey) {
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey);
        // Like loadAdPosition, but it always goes to the network through fetchConfigRemote and has
        // no PreloadManager check. It falls back to the stored config only when the remote request
        // fails.
        fetchConfigRemote(new LoadCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            @Override
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                boolean found = false;
                if (data == null || data.isEmpty()) {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : data) {
                    if (positionKey.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!hasEnoughCache(item)) {
                            loadItemDirect(item);
                        } else {
                            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onError(String error) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + error);
            }
        });
    }

    /**
     * Builds a new snapshot for each listener. Callers pass the item's position type as `status`,
     * and the middle argument is fixed at 2.
     */
    private void notifyListeners(AdInfo4 info, int status) {
        for (ResultCallback<AdLoaderSnapshot> listener : listeners) {
            listener.onResult(new AdLoaderSnapshot(info, 2, status));
        }
    }

    /**
     * Takes the remote path only when isConfigExpired is true, either because the last successful
     * fetch is over 12 hours old or because nothing is stored. Otherwise the stored config is
     * delivered synchronously.
     */
    private void fetchConfig(LoadCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        lastFetchTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean cached = AdCacheStore.getHighEcpmPositionConfig();
        if (isConfigExpired(cached)) {
            AdConfigManager.getInstance(SdkCore.getApplication()).fetchHighEcpmConfig(new LoadCallback<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean data) {
                    // configTime is updated only here and in fetchConfigRemote, which is what
                    // makes a successful remote config count as fresh for 12 hours.
                    configTime = System.currentTimeMillis();
                    lastRequestTime = System.currentTimeMillis();
                    BottomAdPoolManager.getInstance().setHighEcpmConfig(data);
                    // The callback receives the items before the new config is persisted.
                    callback.onSuccess(collectItems(data));
                    AdCacheStore.saveHighEcpmPositionConfig(data);
                }

                @Override
                public void onError(String error) {
                    lastRequestTime = System.currentTimeMillis();
                    ConfigError bean = new ConfigError();
                    bean.type = StringDecoder.decode(new byte[]{}, new byte[]{});
                    bean.message = error;
                    EventReporter3.reportBean(bean);
                    // On failure, the error is reported and the stored config is used even if it
                    // is old. configTime is not updated, so the next call tries the network again.
                    if (cached != null) {
                        BottomAdPoolManager.getInstance().setHighEcpmConfig(cached);
                        callback.onSuccess(collectItems(cached));
                    } else {
                        callback.onError(error);
                    }
                }
            });
        } else {
            lastRequestTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().setHighEcpmConfig(cached);
            callback.onSuccess(collectItems(cached));
        }
    }

    /**
     * Always requests the config remotely, whatever its age. Success and fallback behave the same
     * as in fetchConfig's remote branch.
     */
    public void fetchConfigRemote(LoadCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        lastFetchTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean cached = AdCacheStore.getHighEcpmPositionConfig();
        AdConfigManager.getInstance(SdkCore.getApplication()).fetchHighEcpmConfig(new LoadCallback<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean data) {
                configTime = System.currentTimeMillis();
                lastRequestTime = System.currentTimeMillis();
                BottomAdPoolManager.getInstance().setHighEcpmConfig(data);
                callback.onSuccess(collectItems(data));
                AdCacheStore.saveHighEcpmPositionConfig(data);
            }

            @Override
            public void onError(String error) {
                lastRequestTime = System.currentTimeMillis();
                ConfigError bean = new ConfigError();
                bean.type = StringDecoder.decode(new byte[]{}, new byte[]{});
                bean.message = error;
                EventReporter3.reportBean(bean);
                if (cached != null) {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    BottomAdPoolManager.getInstance().setHighEcpmConfig(cached);
                    callback.onSuccess(collectItems(cached));
                } else {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Runs after each batch load ends and starts the next queued item. The run finishes only when
     * the queue is empty and no position is pending, so the last load to finish triggers
     * startPush. For example, with parallel 2 and 3 items, the first load to finish starts the
     * third one.
     */
    private void processNextItem() {
        if (!items.isEmpty()) {
            loadItem(items.get(0));
        } else if (!hasPending()) {
            LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            running.compareAndSet(true, false);
            PreloadManager.getInstance().startPush();
        }
    }

    /**
     * markNext is true after a successful load and resets the step counter, so the next delay
     * starts again at minDuration. A failure keeps the counter, so the delay grows.
     */
    private void scheduleLoad(boolean markNext, final String positionKey,
                              final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        if (markNext) {
            markStarted(positionKey);
        }
        // The reload chain stops once the cache reaches minCacheCount.
        if (hasEnoughCache(item)) {
            LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdPositionType() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        int stepCount;
        // Only one delayed reload per position can be waiting at a time.
        if (runningKeys.contains(positionKey)) {
            LogHelper.warn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // The first reload after a reset uses step 1, which is minDuration seconds.
        stepCount = nextStep(positionKey) + 1;
        int delay = computeDelay(stepCount, item);
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + delay + StringDecoder.decode(new byte[]{}, new byte[]{}) + stepCount);
        final String key = positionKey;
        final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem config = item;
        final int step = stepCount;
        // The key is added to runningKeys after posting; runLoad removes it when the delayed task
        // runs.
        ThreadUtils2.postMainDelayed(() -> runLoad(config, key, step), delay);
        runningKeys.add(positionKey);
    }

    /**
     * Rechecks the cache, because it may have filled during the delay. If it is full, the counter
     * is reset; otherwise the step is stored so that a failure in the following loadAdPosition
     * schedules step + 1.
     */
    private void runLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item,
                         String positionKey, int stepCount) {
        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdPositionType() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (hasEnoughCache(item)) {
            LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + item.getAdPositionType() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            markStarted(positionKey);
            runningKeys.remove(positionKey);
        } else {
            putStep(positionKey, stepCount);
            runningKeys.remove(positionKey);
            // Leads to loadItemDirect, whose callbacks call scheduleLoad again, so reloads form a
            // chain until the cache is full or a guard stops it.
            loadAdPosition(positionKey);
        }
    }

    /**
     * Loads one position outside the batch queue; its callbacks do not touch `items` or
     * processNextItem. The request is skipped if the position is already pending.
     */
    private void loadItemDirect(final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        final String id = String.valueOf(item.getAdPositionType());
        final String adPoolId = item.getAdPoolId();
        final TextHolder holder = new TextHolder(adPoolId);
        if (isPending(id)) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
            return;
        }
        final AdController controller = new AdController(SdkCore.getApplication(), holder, null);
        controller.setAdListener(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
                removePending(id);
                notifyListeners(controller.getAdInfo2(), item.getAdPositionType());
                // A success notifies listeners and schedules the next top-up with the step counter
                // reset.
                scheduleLoad(true, id, item);
            }

            @Override
            public void onAdFailed(String error) {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
                removePending(id);
                // A failure keeps the step counter, so the next delay is longer.
                scheduleLoad(false, id, item);
            }
        });
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
        controller.setHighEcpm(item, lastFetchTime, lastRequestTime);
        addPending(id);
    }

    /**
     * Batch load for the queue head. Every path removes `item` from `items`, which is why
     * processBatch can keep taking index 0.
     */
    private void loadItem(final HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        final String id = String.valueOf(item.getAdPositionType());
        final String adPoolId = item.getAdPoolId();
        // A position already in flight is dropped from the queue and the next item starts, so
        // duplicates do not stall the run.
        if (isPending(id)) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
            items.remove(item);
            processNextItem();
            return;
        }
        final TextHolder holder = new TextHolder(adPoolId);
        final AdController controller = new AdController(SdkCore.getApplication(), holder, new ContainerState());
        controller.setAdListener(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
                removePending(id);
                // The queue moves on before listeners are notified.
                processNextItem();
                notifyListeners(controller.getAdInfo2(), item.getAdPositionType());
                scheduleLoad(true, id, item);
            }

            @Override
            public void onAdFailed(String error) {
                LogHelper.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
                removePending(id);
                processNextItem();
                List<PositionConfigBean.PositionConfigItem> adCfgs = item.getAdConfig();
                List<PositionConfigBean.PositionConfigItem> bidCfgs = item.getBidConfigs();
                // After a failure, a reload is scheduled only when the item has at least one ad
                // config or bid config.
                boolean hasNextInBatch = (adCfgs != null && !adCfgs.isEmpty()) || (bidCfgs != null && !bidCfgs.isEmpty());
                if (hasNextInBatch) {
                    scheduleLoad(false, id, item);
                }
            }
        });
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
        controller.setTag(StringDecoder.decode(new byte[]{}, new byte[]{}) + adPoolId);
        controller.setHighEcpm(item, lastFetchTime, lastRequestTime);
        items.remove(item);
        addPending(id);
    }

    /**
     * An empty queue ends the run at once and calls startPush.
     */
    private void processBatch(int parallel) {
        if (items == null || items.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            running.compareAndSet(true, false);
            PreloadManager.getInstance().startPush();
            return;
        }
        // Items whose cache is already full are removed first. If none remain, the run ends the
        // same way as for an empty queue.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> cached = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
            if (hasEnoughCache(item)) {
                cached.add(item);
            }
        }
        items.removeAll(cached);
        if (items.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            PreloadManager.getInstance().startPush();
            running.compareAndSet(true, false);
            return;
        }
        // Starts at most `parallel` loads, and processNextItem starts the rest. For example,
        // parallel 3 with 5 items starts 3 now. A parallel of 0 or less starts nothing and leaves
        // `running` set.
        int batch = Math.min(parallel, items.size());
        for (int i = 0; i < batch; i++) {
            // loadItem can start several items through processNextItem when it skips pending
            // positions, so the queue may empty before `batch` iterations.
            if (items.isEmpty()) break;
            loadItem(items.get(0));
        }
    }

    /**
     * The pending-set helpers take the write lock to change the set and the read lock to query it.
     */
    private void addPending(String positionKey) {
        lock.writeLock().lock();
        try {
            pendingPositions.add(positionKey);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void removePending(String positionKey) {
        lock.writeLock().lock();
        try {
            pendingPositions.remove(positionKey);
        } finally {
            lock.writeLock().unlock();
        }
    }

    private boolean isPending(String positionKey) {
        lock.readLock().lock();
        try {
            return pendingPositions.contains(positionKey);
        } finally {
            lock.readLock().unlock();
        }
    }

    private boolean hasPending() {
        lock.readLock().lock();
        try {
            return pendingPositions.size() > 0;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Puts poolConfigs first and then errorPoolConfigs into a new list. Either list may be null or
     * empty; `data` itself must not be null.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectItems(HighEcpmPositionConfigBean data) {
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list = new ArrayList<>();
        if (data.poolConfigs != null && !data.poolConfigs.isEmpty()) {
            list.addAll(data.poolConfigs);
        }
        if (data.errorPoolConfigs != null && !data.errorPoolConfigs.isEmpty()) {
            list.addAll(data.errorPoolConfigs);
        }
        return list;
    }

    /**
     * Returns null when the config is expired or no item has this position type. requestPosition
     * then refreshes instead of checking the cache.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItem(String positionKey) {
        HighEcpmPositionConfigBean cfg = AdCacheStore.getHighEcpmPositionConfig();
        if (isConfigExpired(cfg)) {
            return null;
        }
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : collectItems(cfg)) {
            if (String.valueOf(item.getAdPositionType()).equals(positionKey)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 配置超过 12 小时或为空时视为过期。
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean data) {
        // 43200000 ms is 12 hours. Because configTime is only set by a successful remote fetch,
        // age is measured from that fetch and not from when the stored data was saved.
        return System.currentTimeMillis() - configTime > 43200000L || data == null;
    }

    private void markStarted(String positionKey) {
        positionSteps.put(positionKey, 0);
        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Makes sure the key maps to a non-null 0, so the unboxing in nextStep cannot fail.
     */
    private void initStep(String positionKey) {
        if (positionSteps.containsKey(positionKey)) {
            if (positionSteps.get(positionKey) == null) {
                positionSteps.put(positionKey, 0);
            }
        } else {
            positionSteps.put(positionKey, 0);
        }
    }

    private void putStep(String positionKey, int step) {
        positionSteps.put(positionKey, step);
    }

    private int nextStep(String positionKey) {
        initStep(positionKey);
        return positionSteps.get(positionKey);
    }

    /**
     * 按步数在 minDuration 与 maxDuration（秒）之间线性递增，返回毫秒。
     */
    public static int computeDelay(int step,
                                   HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        // For example, with min 10, max 60 and stepCount 6: maxStep is 5 and stepSize is 10, so
        // step 1 gives 10 s, step 3 gives 30 s and step 8 is capped at 60 s, returned as 60000 ms.
        // Integer division can stop short of the maximum: min 10, max 20 and stepCount 4 give a
        // stepSize of 3, so step 4 gives 19 s. Any stepCount of 2 or less gives a divisor of 1.
        int maxStep = Math.max(1, item.stepCount - 1);
        int range = item.maxDuration - item.minDuration;
        int stepSize = range / maxStep;
        int sec = Math.min(item.minDuration + (step - 1) * stepSize, item.maxDuration);
        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + item.minDuration + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.maxDuration + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.stepCount + StringDecoder.decode(new byte[]{}, new byte[]{}) + stepSize + StringDecoder.decode(new byte[]{}, new byte[]{}) + sec + StringDecoder.decode(new byte[]{}, new byte[]{}));
        return sec * 1000;
    }

    /**
     * The cache is full when the count for this position type reaches minCacheCount; a
     * minCacheCount of 0 or less is always full.
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String id = String.valueOf(item.getAdPositionType());
        int size = AdLoaderCache3.getVerboseLogger().count(id, true);
        boolean enough = size >= item.minCacheCount;
        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + id + StringDecoder.decode(new byte[]{}, new byte[]{}) + size + StringDecoder.decode(new byte[]{}, new byte[]{}) + item.minCacheCount);
        return enough;
    }

    /**
     * Listeners go into a plain list that notifyListeners walks on each successful load.
     */
    public void addListener(ResultCallback<AdLoaderSnapshot> listener) {
        listeners.add(listener);
    }

    public boolean removeListener(ResultCallback<AdLoaderSnapshot> listener) {
        return listeners.remove(listener);
    }

    /**
     * On-demand entry point. It does nothing during a batch run, while a reload is waiting for
     * this position, or when a fresh config shows the cache is already full. Otherwise it forces a
     * remote refresh and loads the position.
     */
    public void requestPosition(String positionKey, String triggerType) {
        if (running.get()) {
            LogHelper.warn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (runningKeys.contains(positionKey)) {
            LogHelper.warn(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem pos = findItem(positionKey);
        if (pos != null && hasEnoughCache(pos)) {
            return;
        }
        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + triggerType + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
        HighEcpmPreloader.getInstance().refreshAndLoad(positionKey);
    }

}
