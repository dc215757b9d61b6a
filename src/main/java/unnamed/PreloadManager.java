/*
 * Coordinates ad preloading through one shared instance. startPreload fetches a preload
 * configuration once. applyPreLoadBean starts a configured number of loads from the position list,
 * and each load's success or failure callback starts the next entry from that same list, so the
 * list drains a few loads at a time. A set of request ids, guarded by a read-write lock, stops the
 * same id from loading twice at once, both here and in requestAd, which handles single push or
 * fill requests built from an AdChain. When adQueue empties in auto mode, scheduleLoad hands off
 * to a batch preloader sized by queueSize, and loadFromCache serves an already cached loader to a
 * copy of the caller's controller.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载管理器（单例）
 * 功能：
 * <ul>
 *     <li>拉取预加载配置，按顺序预加载广告</li>
 *     <li>避免重复加载同一广告位</li>
 *     <li>加载成功后触发下一条广告加载</li>
 *     <li>支持从缓存直接构造AdController</li>
 * </ul>
 *
 * 线程安全：使用读写锁保护正在加载的key集合
 */
public class PreloadManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates INSTANCE, only on first
     * use, and class initialization runs once, so callers share one PreloadManager without
     * explicit locking.
     */
    public static class SingletonHolder {
        private static final PreloadManager INSTANCE = new PreloadManager();

        private SingletonHolder() {}

        public static PreloadManager get() {
            return INSTANCE;
        }
    }

    public static PreloadManager getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Request ids with a load in progress. This is a plain HashSet, so every access goes through
     * lock. Keys are the AdChain requestId in requestAd and vAdPosId-or-adPosId in loadAd, so both
     * paths share one dedupe space.
     */
    private final Set<String> loadingKeys = new HashSet<>();
    /**
     * Config entries whose load loadAd has started and whose callback has not yet removed them;
     * scheduleLoad treats an empty list as the end of the current batch. Copy-on-write lets
     * callbacks remove entries while other threads call size() and toString() for logging.
     */
    private final List<PreLoadBean.AdConfigBean> adQueue = new CopyOnWriteArrayList<>();

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Batch width, 3 until applyPreLoadBean overwrites it with the fetched adLoadQueueSize;
     * requestPreloadOnce passes it unchanged to HighEcpmPreloader.
     */
    private int queueSize = 3;

    /**
     * Start-once guards flipped by compareAndSet: requesting for the batch preloader,
     * preloadStarted for the config fetch (cleared again only on fetch error), pushStarted for the
     * bottom ad pool.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private final AtomicBoolean preloadStarted = new AtomicBoolean(false);
    private final AtomicBoolean pushStarted = new AtomicBoolean(false);

    /**
     * 启动PUSH广告（底部广告池自动填充）
     */
    public void startPush() {
        // Only the first call flips the flag and fills the bottom pool; later calls do nothing,
        // and no method shown here clears pushStarted.
        if (pushStarted.compareAndSet(false, true)) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            BottomAdPoolManager.getInstance().loadBottomAd();
        }
    }

    /**
     * 基于AdChain请求广告（PUSH模式：先检查push缓存，符合条件才填充）
     *
     * @param adChain 广告链配置
     */
    public void preloadAd(AdChain adChain) {
        // Always takes the push branch of requestAd.
        requestAd(adChain, true);
    }

    /**
     * 基于AdChain请求广告
     *
     * @param adChain 广告链配置
     * @param push    是否为推送广告：true-PUSH模式，先检查push缓存；false-填充模式，直接启动流程
     */
    public void requestAd(AdChain adChain, boolean push) {

        if (adChain == null) {
            LogHelper.warn(PreloadManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        String placeId = adChain.getGroupId();
        String requestId = adChain.requestId;

        // Push gate: when a cached position config exists, the request continues only if
        // isCacheEmptyAutoPush() and adChain.hasCycle() are both true. With no cached config it
        // falls through and loads. Example: a config with auto-push false returns at once,
        // whatever the cycle state.
        if (push) {
            // PUSH模式：先检查push缓存
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId,
                    adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            PositionConfigBean bean = AdCacheStore.getPositionConfigFromCache(placeId);
            if (bean != null) {
                if (bean.isCacheEmptyAutoPush()) {
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId,
                            adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    boolean hasCycle = adChain.hasCycle();
                    if (!hasCycle) {
                        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId,
                                adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    }
                } else {
                    // push为空时才推，不为空直接返回
                    LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId,
                            adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            } else {
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId,
                        adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId,
                    adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Dedupe on requestId: a second request for an id whose earlier load has not yet called
        // back is dropped, not queued.
        if (isLoading(requestId)) {
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId,
                    adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Mark before starting so that concurrent callers see the id; the listener set below
        // clears it on either loaded or failed.
        addLoading(requestId);
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId,
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adChain.logTag
                        + StringDecoder.decode(new byte[]{}, new byte[]{}));
        AdController slot = adChain.getController();

        // The listener and the start call below go on the copy returned by AdController.copy, not
        // on slot.
        AdController copy = AdController.copy(slot);
        copy.setAdListener(new AdLoadCallback() {
            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                removeLoading(requestId);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                removeLoading(requestId);
            }
        });

        // Four-way dispatch on slot's flag and push. Flag with push calls markExpired, flag
        // without push calls onAdFailed2, push alone calls finishLoad, and neither calls preload.
        // The flag is read from slot, not from the copy.
        if (slot.isFlagEight()) {
            if (push) {
                copy.markExpired();
            }else {
                copy.onAdFailed2();
            }
        } else {
            if (push) {
                copy.finishLoad();
            } else {
                copy.preload();
            }
        }
    }

    /**
     * 按顺序加载广告（线程安全）
     *
     * @param queue   剩余的广告列表
     * @param current 当前要加载的广告项
     */
    private void loadAd(List<PreLoadBean.AdConfigBean> queue, PreLoadBean.AdConfigBean current, boolean autoPreload) {
        String adPosId = current.adPosId;
        String vAdPosId = current.vAdPosId;

        // Dedupe key is vAdPosId when it is non-empty, else adPosId. Example: adPosId "100" with
        // an empty vAdPosId keys on "100"; with vAdPosId "v7" it keys on "v7", although the
        // controller below is still built from adPosId.
        String requestId;
        if (TextUtils.isEmpty(vAdPosId)) {
            requestId = adPosId;
        } else {
            requestId = vAdPosId;
        }

        // Entries already held in the silent-logger cache are skipped: they are removed from the
        // queue and the next head is tried at once, so one call can consume several entries
        // through this recursion.
        if (AdLoaderCache3.getSilentLogger().containsKey(requestId)) {
            LogHelper.info(PreloadManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
            queue.remove(current);
            loadNextAd(queue, autoPreload);
            return;
        }

        // Same skip for an id another path is already loading; the entry is dropped from this
        // queue rather than retried later.
        if (isLoading(requestId)) {
            LogHelper.info(PreloadManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
            queue.remove(current);
            loadNextAd(queue, autoPreload);
            return;
        }

        // 标记当前位置为加载中
        addLoading(requestId);

        // Both callbacks do the same work in the same order: clear the loading mark, drop current
        // from adQueue, start the next head of the shared queue, then let scheduleLoad decide
        // whether to request a new batch. A failure advances the queue exactly as a success does.
        AdController adController = new AdController(SdkCore.getApplication(), new TextHolder(adPosId), new ContainerState(), new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // 加载成功后移除加载标记
                removeLoading(requestId);
                adQueue.remove(current);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adQueue.size()
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + adQueue.toString());
                loadNextAd(queue, autoPreload);
                scheduleLoad(autoPreload);
            }

            @Override
            public void onAdFailed(String error) {
                super.onAdFailed(error);
                // 加载失败后移除加载标记
                removeLoading(requestId);

                adQueue.remove(current);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + adQueue.size()
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + adQueue.toString());
                loadNextAd(queue, autoPreload);
                scheduleLoad(autoPreload);
            }
        });
        // Start call follows the same emptiness test that chose requestId above: markDestroyed
        // when vAdPosId is set, pause otherwise.
        if (!TextUtils.isEmpty(vAdPosId)) {
            adController.markDestroyed();
        } else {
            adController.pause();
        }
        // Removing current is what advances this method's callers, applyPreLoadBean's loop and
        // loadNextAd, since both read queue.get(0). The entry then sits in adQueue until one of
        // the callbacks removes it.
        queue.remove(current);
        // 将当前广告添加到队列中
        adQueue.add(current);
        LogHelper.info(PreloadManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + vAdPosId);
        LogHelper.info(PreloadManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + adQueue.size()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + adQueue.toString());
    }

    /**
     * Write lock because HashSet is not thread-safe. Adding an id that is already present changes
     * nothing, so the mark is a flag, not a counter: one removeLoading clears it however many adds
     * came before.
     */
    private void addLoading(String requestId) {
        lock.writeLock().lock();
        try {
            loadingKeys.add(requestId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Exclusive lock for the same reason as addLoading; removing an absent id is a no-op, so a
     * late or repeated callback does no harm to the set.
     */
    private void removeLoading(String requestId) {
        lock.writeLock().lock();
        try {
            loadingKeys.remove(requestId);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 加载下一条广告
     *
     * @param queue 剩余的广告列表
     */
    private void loadNextAd(List<PreLoadBean.AdConfigBean> queue, boolean autoPreload) {
        // An empty queue ends the chain quietly; otherwise the head is loaded, and loadAd removes
        // it from queue on each of its three paths.
        if (!queue.isEmpty()) {
            PreLoadBean.AdConfigBean nextAd = queue.get(0);
            loadAd(queue, nextAd, autoPreload);
        }
    }

    /**
     * 启动广告加载
     */
    public void preloadAll() {
        // Auto mode, so once adQueue empties, scheduleLoad requests a new batch.
        startPreload(true);
    }

    /**
     * 启动广告预加载
     */
    public void startPreload(boolean autoPreload) {
        // 防止重复调用
        if (preloadStarted.compareAndSet(false, true)) {
            AdDebugLog.logInit();
            //进入预加载流程，从后台拉取预加载广告
            AdConfigManager adConfigManager = AdConfigManager.getInstance(SdkCore.getApplication());
            // The fetch is asynchronous. Success hands the config to applyPreLoadBean. An error
            // clears preloadStarted so a later startPreload can fetch again, whereas after success
            // further calls only log a warning.
            adConfigManager.fetchPreLoadConfig(new LoadCallback<PreLoadBean>() {
                @Override
                public void onSuccess(PreLoadBean preLoadBean) {
                    applyPreLoadBean(preLoadBean, autoPreload);
                }

                @Override
                public void onError(String error) {
                    preloadStarted.set(false);
                }
            });
        } else {
            LogHelper.warn(PreloadManager.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 调度加载下一批广告
     */
    private void scheduleLoad(boolean autoPreload) {
        // A batch is requested only in auto mode and only once every started entry has called
        // back. Example: 3 loads started and 2 finished leaves 1 in adQueue, so nothing is
        // requested; the third callback empties it and requestPreloadOnce runs.
        if (autoPreload && adQueue.isEmpty()) {
            requestPreloadOnce();
        } else {
            if (autoPreload) {
                LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    /**
     * 根据预加载配置开始加载广告
     */
    private void applyPreLoadBean(PreLoadBean preLoadBean, boolean autoPreload) {
        // The config is dropped if SdkCore is not initialized; preloadStarted stays set, so
        // startPreload does not fetch it again.
        if (!SdkCore.isInitialized()) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        int adLoadQueueSize = preLoadBean.adLoadQueueSize;
        // queueSize keeps the configured value even when the list is shorter, because only the
        // local count is clamped below. Example: adLoadQueueSize 3 with 2 positions runs the loop
        // twice, while queueSize stays 3 for the batch preloader.
        queueSize = adLoadQueueSize;
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + queueSize);

        List positionList = preLoadBean.positionList;
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionList.toString());
        // An empty list still goes through scheduleLoad, so in auto mode with an empty adQueue the
        // batch preloader is requested straight away.
        if (positionList.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            scheduleLoad(autoPreload);
            return;
        }

        if (positionList.size() < queueSize) {
            adLoadQueueSize = positionList.size();
        }
        // Starts up to adLoadQueueSize loads, each taking the current head. The emptiness check is
        // needed because loadAd consumes skipped entries recursively, so the list can run out
        // before the count does. The remaining entries are then started one per finished load by
        // the callbacks.
        for (int i = 0; i < adLoadQueueSize; i++) {
            if (positionList.isEmpty()) {
                break;
            }
            PreLoadBean.AdConfigBean adConfigBean = (PreLoadBean.AdConfigBean) positionList.get(0);
            loadAd(positionList, adConfigBean, autoPreload);
        }
    }

    /**
     * Read lock lets many threads check ids at once, while excluding addLoading and removeLoading
     * during the check.
     */
    private boolean isLoading(String requestId) {
        try {
            lock.readLock().lock();
            return loadingKeys.contains(requestId);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * 是否正在请求广告
     *
     * @return true表示正在请求，false表示空闲
     */
    public boolean isRequesting() {
        return requesting.get();
    }

    /**
     * 是否已启动广告预加载
     *
     * @return true表示已启动，false表示未启动
     */
    public boolean isPreloadStarted() {
        return preloadStarted.get();
    }

    /**
     * 触发一次批量预加载请求
     */
    public void requestPreload() {
        // Public entry into the same start-once guard that scheduleLoad uses; while requesting is
        // true, the call does nothing.
        requestPreloadOnce();
    }

    /**
     * 请求广告（线程安全）
     */
    private void requestPreloadOnce() {
        // 防止并发请求广告
        if (requesting.compareAndSet(false, true)) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Width passed is queueSize: the configured value from the last applied config, or 3
            // if none was applied.
            HighEcpmPreloader.getInstance().startPreload(queueSize);
        }
    }

    /**
     * 从缓存中加载广告
     *
     * @param adController 广告控制器
     */
    public void loadFromCache(AdController adController) {
        if (adController == null) {
            return;
        }
        // Serves only positions whose cached config reports isCacheNotEmptyAutoBidding() as true;
        // with no cached config the method returns without doing anything.
        String placeId = adController.getPositionKey();
        PositionConfigBean bean = AdCacheStore.getPositionConfigFromCache(placeId);
        if (bean != null) {
            if (bean.isCacheNotEmptyAutoBidding()) {
                AdLoader loader = null;

                // 优先从常规缓存加载
                AdLoader handleLoader = AdLoaderCache3.getNullLogger().findLoader(adController.getIndexString(), adController.getPositionKey(), adController.getCustomName(), false);
                // The primary lookup is keyed by index string, position key and custom name. The
                // fallback, keyed only by display name, is used only when the primary lookup
                // returns null.
                if (handleLoader != null) {
                    LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    loader = handleLoader;
                } else {
                    LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 回退到备用缓存加载
                    handleLoader = AdLoaderCache3.getSilentLogger().findFallback(adController.getDisplayName());
                    if (handleLoader != null) {
                        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        loader = handleLoader;
                    } else {
                        LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
                // No loader in either cache: nothing is loaded and the caller's controller is left
                // untouched.
                if (loader == null) {
                    return;
                }
                LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}) + placeId,
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getSourceInfo().getId()
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getTitle()
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPrice());

                // The caller's controller is not loaded directly. A copy receives a Book filled
                // from the cached loader: title, source id as isbn, price, detail author and
                // timestamp.
                AdController copy = AdController.copy(adController);

                Book book = new Book();
                book.setTitle(loader.getTitle());
                book.setIsbn(loader.getSourceInfo().getId());
                book.setPrice(loader.getPrice());
                book.setAuthor(loader.getDetail().getAuthor());
                book.setTimestamp(loader.getTimestamp());
                LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getPrice());

                copy.loadWithListener(book);

            } else {
                LogHelper.debug(TAG,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }
}
