/*
 * Holds the process-wide ad configuration: a show percentage with a whitelist that bypasses it,
 * price bounds, bidding switches, per-source configs, and two maps from product ID to position ID.
 * Display configuration comes from a persisted copy (loadCachedConfig) or the network
 * (fetchConfig), and both paths go through applyConfig, which sets the fields and posts a
 * ConfigReadyEvent on EventBus. A separate strategy file is fetched by requestConfig behind an
 * AtomicBoolean, so only one such request is in flight; its callbacks set lastRequestTime, which
 * refreshIfExpired and refreshConfigByTime read to decide on refetching. The position maps are
 * guarded by a read-write lock, and once the remote map is non-empty it wins over the local one in
 * getPositionId and hasPosition. init seeds the local map and either schedules the remote position
 * fetch or defers it until runPendingRefresh.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdConfigManager3 {

    /**
     * A value of -1 means nothing has loaded yet, so shouldShowAd skips its expiry check. A failed
     * fetch sets it to 0, which makes the next shouldShowAd refetch once elapsedRealtime passes
     * the interval.
     */
    private long lastLoadTime = -1L;  // 上次加载配置的时间

    /**
     * 12 × 60 × 60 × 1000 ms; both lastLoadTime and lastRequestTime are aged against it.
     */
    private static final long refreshIntervalMs = 43200000L; // 两次网络请求的间隔时间（12 小时）

    private static final long retryIntervalMs = 300000L; //重试间隔 5 分钟

    /**
     * A value of -1 means never requested, and refreshIfExpired then ignores it. A value of 0
     * marks a failed request and forces a retry on the next check.
     */
    private long lastRequestTime = -1L; // 上次网络请求的时间


    public List<String> whiteList;  // 白名单 ，白名单中广告位不走比例

    public int showPercent = 100;  // 广告展示比例

    private BigDecimal minPrice;  // 最低价

    private BigDecimal maxPrice;  // 最高价

    /**
     * Stored raw from the config; getRetryCount turns values below 1 into 3.
     */
    public int retryCount = 3;  // 当前频控模板的重试次数

    private String configId;  // 当前策略表的id

    private List<String> matchList;   // 命中的频控模板列表

    /**
     * Filled lazily by loadBidType; it stays null while no matching source config exists.
     */
    private Integer bidType;  // 竞价类型，默认1

    private boolean forcedOn;  // 是否被强制打开

    private boolean biddingEnabled; //是否允许拉竞价广告

    /**
     * Guards only the two position maps; the other fields are read and written without it.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();  // 读写锁

    /**
     * Once this holds any entry, lookups ignore defaultPositionMap entirely.
     */
    private final Map<String, String> productPositionMap = new HashMap<>(); // 产品 ID 到广告位 ID 的映射（远程）

    /**
     * Filled from the persisted map or from assets, and cleared once remote positions arrive.
     */
    private final Map<String, String> defaultPositionMap = new HashMap<>();  // 产品 ID 到广告位 ID 的映射（本地）

    /**
     * Entries are only added or replaced by applyConfig, keyed by sourceId.
     */
    private final Map<Integer, AdConfig2.AdSourceConfig> adSourceMap = new HashMap<>();

    /**
     * Set by init when the remote position fetch is deferred; runPendingRefresh consumes it.
     */
    private boolean pendingRefresh = false;

    /**
     * Static, so each product ID triggers requestConfig at most once per process; nothing here
     * ever removes entries.
     */
    private static final Set<String> requestedKeys = new HashSet<>();


    /**
     * True while a strategy fetch is in flight; both fetch callbacks clear it.
     */
    private final AtomicBoolean requesting = new AtomicBoolean(false);



    /**
     * 构造函数私有化
     */
    private AdConfigManager3() {
    }

    /**
     * 获取单例实体类
     * @return 返回对象
     */
    public static AdConfigManager3 getInstance() {
        // The holder class is initialised on first access, and class initialisation in the JVM
        // runs once, so every caller shares one instance.
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        private static final AdConfigManager3 instance = new AdConfigManager3();

        private SingletonHolder() {
        }

        public static AdConfigManager3 getInstance() {
            return instance;
        }

    }

    /**
     *  获得策略文件，且回调方法中对 应用缓存 进行赋值，
     *  在回调方法之后，对内存中的策略文件缓存进行刷新
     */
    public void requestConfig() {
            // The compare-and-set lets only the first caller through until a callback resets the
            // flag.
            if (!requesting.compareAndSet(false, true)) return;

                LogHelper.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

                // Success caches the strategy and stamps lastRequestTime; failure resets it to 0
                // for retry.
                AdStrategyManager.getInstance().fetchStrategyFile(
                        this::onConfigLoaded,
                        this::onConfigLoadError
                );
    }

    /**
     * 策略文件获取成功时，缓存策略并记录请求时间
     * @param loaderCache 策略文件
     */
    private void onConfigLoaded(Catalog loaderCache) {
        if (LogHelper.isEnabled()) {
            LogHelper.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + AutoStrategyConverter.buildConfigString(loaderCache));
        }
        // Cleared before caching so a new request may start even if caching is slow.
        requesting.set(false);
        AdCacheStore.setAdLoaderCache(loaderCache);

        // 记录配置更新时间
        lastRequestTime = SystemClock.elapsedRealtime();
    }


    /**
     * 策略文件获取失败时，重置请求时间以便重试
     * @param error 错误信息
     */
    private void onConfigLoadError(VolleyError error) {
        LogHelper.warn(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + error.getMessage());
        // Clearing the flag here keeps a failed request from blocking all later ones.
        requesting.set(false);

        // 置 0 以便下次重新请求
        lastRequestTime = 0;
    }


    /**
     *  广告源加载
     */
    private void loadLocalPositions() {

        // 从缓存读取映射关系
        Map<String, String> cached = AdCacheStore.getAdSourceConfigMap();
        // A persisted map from an earlier remote fetch takes priority over the bundled assets
        // file.
        if (cached != null && !cached.isEmpty()) {
            defaultPositionMap.putAll(cached);
            return;
        }
        // Reading the assets file on a background thread keeps file IO off the calling thread.
        BackgroundExecutor.executeInBackground(this::loadPositionsFromAssets);

    }

    private void loadPositionsFromAssets() {
        String json = ResourceUtils.readAssets2String(StringDecryptor.decrypt(new byte[]{},
                new byte[]{}));
        // A missing asset leaves the local map empty, so getPositionId returns product IDs
        // unchanged.
        if (json == null) return;

        List<AdProdID2PosAdIDBean> list = null;
        try {
            // A parse failure is only printed; list stays null and nothing is loaded.
            list = JSON.parseArray(json, AdProdID2PosAdIDBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (list != null) {
            try {
                // The write lock blocks getPositionId and hasPosition while the map is partly
                // filled.
                cacheLock.writeLock().lock();
                for (int i = 0; i < list.size(); i++) {
                    AdProdID2PosAdIDBean entity = list.get(i);
                    defaultPositionMap.put(entity.productID, entity.positionId);
                }
            } finally {
                cacheLock.writeLock().unlock();
            }

        }
    }

    private final AtomicBoolean localLoading = new AtomicBoolean(false);

    private void fetchProdPositions() {

        //广告选位埋点参数
        AdPositionInfo info = new AdPositionInfo();
        info.setStartTime(SystemClock.uptimeMillis());

        // Each callback reports the timing info with status 0 on success and -1 on error.
        AdConfigManager.getInstance(SdkCore.getApplication()).fetchAdProdIdList(new LoadCallback<List<AdProdID2PosAdIDBean>>() {
            @Override
            public void onSuccess(List<AdProdID2PosAdIDBean> list) {
                // An empty result returns early, so no timing event is reported and both maps stay
                // as they were.
                if (list.isEmpty()) {
                    return;
                }
                info.setEndTime(SystemClock.uptimeMillis());
                info.setStatus(0);
                EventReporter3.reportNothing(info);
                try {
                    getCacheLock(AdConfigManager3.this).writeLock().lock();
                    for (int i = 0; i < list.size(); i++) {
                        AdProdID2PosAdIDBean entity = list.get(i);
                        getProductPositionMap(AdConfigManager3.this).put(entity.productID, entity.positionId);
                    }
                    // The local map is dropped only when remote entries exist, and the remote map
                    // is persisted so the next loadLocalPositions reads it as the local map.
                    if (!getProductPositionMap(AdConfigManager3.this).isEmpty()) {
                        getDefaultPositionMap(AdConfigManager3.this).clear();
                        AdCacheStore.saveAdSourceConfigMap(getProductPositionMap(AdConfigManager3.this));
                    }
                } finally {
                    getCacheLock(AdConfigManager3.this).writeLock().unlock();
                }
            }

            @Override
            public void onError(String error) {
                info.setStatus(-1);
                info.setEndTime(SystemClock.uptimeMillis());
                EventReporter3.reportNothing(info);
            }
        });

    }


    /**
     * Order matters: default source configs first, then local positions so lookups work at once,
     * then the remote position fetch.
     */
    public void init() {
        AdSourceConfigManager.initDefault();

        loadLocalPositions();

        if (SdkCore.getConfig().isRefreshEnabled()) {

            // During SDK init (unless the delay is skipped) the fetch runs after 3000 ms;
            // otherwise it waits for runPendingRefresh. With refresh disabled no remote fetch is
            // set up.
            if (SdkCore.isInitInProgress() && !SdkCore.getConfig().isSkipInitDelay()) {
                TaskRunner.postDelayed(() -> fetchProdPositions(), 3000L);
            } else {
                pendingRefresh = true;
            }

        }

    }

    /**
     * The flag is cleared before posting, so a second call does nothing until init sets it again.
     */
    public void runPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            TaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    triggerProdPositionLoad(AdConfigManager3.this);
                }
            });
        }
    }

    /**
     * Example: remote map {"p1":"a"} gives "a" for "p1"; an unmapped "p2" or a "p1" mapped to an
     * empty string gives back the product ID itself.
     */
    public String getPositionId(String productId) {
        try {
            cacheLock.readLock().lock();
            Map<String, String> source = defaultPositionMap;

            if (productPositionMap != null && !productPositionMap.isEmpty()) {
                source = productPositionMap;
            }

            if (source != null && source.containsKey(productId)) {
                String pos = source.get(productId);
                return TextUtils.isEmpty(pos) ? productId : pos;
            }
            return productId;
        } finally {
            cacheLock.readLock().unlock();
        }

    }

    /**
     * Falls back to 1 when no config has set a price.
     */
    public BigDecimal getMinPrice() {
        if (minPrice == null) { minPrice = BigDecimal.valueOf(1L); };
        return minPrice;
    }

    public BigDecimal getMaxPrice() {
        if (maxPrice == null) { maxPrice = BigDecimal.valueOf(1L); };
        return maxPrice;
    }


    /**
     * The flag is true only while this method decides between the stored copy and the network.
     */
    public void loadCachedConfig() {
        localLoading.set(true);

        AdConfig2 config = AdCacheStore.getShowCountList();

        // 非调试模式下优先使用本地缓存
        if (config != null && !SdkCore.isDebug()) {
            long lastTime = AdCacheStore.getSourceShowCreationTime();
            long localMaxRetryTime = 1800000L; // 30 分钟转毫秒
            // Example: a copy stored 10 minutes ago is applied; at 40 minutes, or with no
            // timestamp (0 or less), the network path runs. Debug builds always use the network.
            if (lastTime > 0 && System.currentTimeMillis() - lastTime < localMaxRetryTime) {
                    localLoading.set(false); // 标记加载完成
                    applyConfig(config); // 应用配置
                    lastLoadTime = SystemClock.elapsedRealtime(); // 记录加载时间
                    LogHelper.debug(null, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    return;
            }
        }

        localLoading.set(false);
        fetchConfig();
    }


    public void fetchConfig() {

        // Both outcomes end in applyConfig, so listeners get ConfigReadyEvent either way.
        ApiRepository.getInstance(SdkCore.getApplication()).fetchRaw(new LoadCallback<AdConfig2>() {

            @Override
            public void onSuccess(AdConfig2 config) {

                // Applied before persisting, so memory updates even if saving fails.
                applyConfig(config);

                // 持久化到本地
                AdCacheStore.saveShowCountList(config);

                // Restarts the 12-hour window that shouldShowAd checks.
                lastLoadTime = SystemClock.elapsedRealtime();

                // 埋点上报开关配置
                AdConfig2.AdConfigSwitches configSwitches = config.switches;
                // The switch values are reported only when the config carries a switches block.
                if (configSwitches != null) {
                    EventReporter3.reportStrings(
                            configSwitches.eventCategory,
                            configSwitches.eventAction,
                            configSwitches.eventLabel,
                            configSwitches.eventValue
                    );
                }
            }

            // Falls back to the persisted copy whatever its age. If none exists, applyConfig takes
            // the null branch and resets the whitelist and percentage.
            @Override
            public void onError(String error) {

                // 从本地缓存加载
                AdConfig2 config = AdCacheStore.getShowCountList();

                // 应用配置
                applyConfig(config);

                // Zero forces shouldShowAd to refetch once elapsedRealtime passes the interval.
                lastLoadTime = 0;
            }
        });

        // 配置成功在回调中进行，配置失败也在回调中进行
    }


    /**
     *  给成员变量赋值后，进行发布
     * @param config 配置文件
     */
    private void applyConfig(AdConfig2 config) {

            if (config != null) {
                whiteList = config.whiteList;

                // A missing percentage means every position is shown.
                showPercent = config.showPercent != null ? config.showPercent : 100;

                AdConfig2.AdConfigSwitches configSwitches = config.switches;
                // Without a switches block, matchList and biddingEnabled keep their earlier
                // values.
                if (configSwitches != null) {
                    matchList = configSwitches.matchList;
                    biddingEnabled = configSwitches.biddingEnabled;
                }
                // If the minimum fails to parse, the maximum is not updated either; if only the
                // maximum fails, the new minimum stays.
                try {
                    minPrice = new BigDecimal(config.minPrice);
                    maxPrice = new BigDecimal(config.maxPrice);
                } catch (Exception e) {
                }

                String adSourceConfigJson = config.adSourceConfigJson;
                configId = config.configId;
                // A new source JSON is persisted, old source configs are dropped, adapters reload
                // and the bid type is re-read. Exceptions are swallowed so the rest of the method
                // still runs.
                if (!TextUtils.isEmpty(adSourceConfigJson)){
                    AdCacheStore.saveAdSourceConfigs(adSourceConfigJson);
                    AdSourceConfigManager.clearConfigs();
                    try {
                        AdSourceManager.getInstance().loadAdAdapters();
                        loadBidType();
                    } catch (Exception e){

                    }
                }


                List<AdConfig2.AdSourceConfig> sourceList = config.sourceList;
                // New sources are merged in; sources missing from this config stay in the map.
                if (sourceList != null && !sourceList.isEmpty()) {
                    for (AdConfig2.AdSourceConfig sourceConfig : config.sourceList) {
                        adSourceMap.put(sourceConfig.sourceId, sourceConfig);
                    }
                }

                AdCacheManager2.updateConfig(config);

                retryCount = config.retryCount;

            } else {

                // A null config resets only the whitelist and percentage; all other fields keep
                // their values.
                whiteList = new ArrayList<>();
                showPercent = 100;

            }

            // 通知配置已更新
            EventBus.getDefault().post(new ConfigReadyEvent(config));

    }

    /**
     * Leaves bidType unchanged when no matching source config exists.
     */
    private void loadBidType() {
        AdSourceIDConfig adSourceIDConfig = AdSourceConfigManager.getInstance()
                .getConfig(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (adSourceIDConfig != null) {
            bidType = adSourceIDConfig.bidType;
        }
    }

    public void onReset() {

    }

    /**
     * 本类持有的配置信息进行刷新
      */
    private void refreshIfExpired() {

        // lastRequestTime == 0 上次请求失败，需重新请求
        // lastRequestTime > 0 判断是否过期（超过间隔）
        if (lastRequestTime == 0 || (lastRequestTime > 0 && SystemClock.elapsedRealtime() - lastRequestTime > refreshIntervalMs)) {
                // Example: a request 13 hours ago (elapsed time above 43200000 ms) triggers a
                // refetch, one 1 hour ago does not, and -1 never does.
                LogHelper.info(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                requestConfig();
        }
    }

    /**
     * Reads the persisted config, not the in-memory fields, and returns null when it or its
     * switches block is absent.
     */
    public static Double getBidRatio() {
        AdConfig2 cache = AdCacheStore.getShowCountList();
        AdConfig2.AdConfigSwitches configSwitches = null;
        if (cache != null) {
            configSwitches = cache.switches;

        }
        if (configSwitches != null) {
            return configSwitches.bidRatio;
        }

        return null;
    }


    public boolean shouldShowAd(String pos) {

        // Config older than 12 hours is refetched asynchronously; this call still decides with the
        // current values.
        if (lastLoadTime >= 0 && (SystemClock.elapsedRealtime() - lastLoadTime > refreshIntervalMs)) {
            fetchConfig();
        }

        // 每次显示的之前，看一下策略是否过期了！
        refreshIfExpired();

        // 广告子位白名单验证
        if (whiteList != null) {
            if (whiteList.contains(pos)) {
                LogHelper.debug(EventReporter3.logTag, pos + StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}));
                return true;
            }
        }

        Random random = new Random();
        // k falls in 0..98; showPercent 100 always passes, 0 never does, and 50 passes for k from
        // 0 to 49.
        int k = random.nextInt(99);
        System.out.println(k);
        LogHelper.debug(EventReporter3.logTag, pos + StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + showPercent);
        if (k < showPercent) {
            LogHelper.debug(EventReporter3.logTag, pos + StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
            return true;
        } else {
            LogHelper.debug(EventReporter3.logTag, pos + StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
            return false;
        }

    }

    /** *   初始化，是否被强制打开
     */
    public void forceEnable() {
        // Nothing here clears the flag, so it holds for the life of the process.
        forcedOn = true;
    }

    /**
     * 是否被强制打开.
     * @return 是否被强制打开
     */
    public boolean isForcedOn() {

        // 检查强制开启标志
        if (forcedOn) {
            LogHelper.info(EventReporter3.logTag, StringDecryptor.decrypt(new byte[]{},
                    new byte[]{}));
            return true;
        }


        // 检查缓存中的开关配置
        AdConfig2 config = AdCacheStore.getShowCountList();
        // Without the in-memory flag, the persisted switch decides, and a missing config or
        // switches block means off.
        if (config != null) {
            AdConfig2.AdConfigSwitches switches = config.switches;
            if (switches != null) {
                return  switches.forcedOn;
            }
        }

        return false;
    }


    public boolean isBiddingEnabled() {
        return biddingEnabled;
    }
    /**
     * A null or empty ID, or an empty or null matchList, yields false.
     */
    public boolean isInAllowList(String productId) {
        if (TextUtils.isEmpty(productId)) { return false; };
        if ( matchList != null && matchList.size() > 0 ) {
            boolean contains = matchList.contains(productId);
            LogHelper.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + productId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + contains);
            return contains;
        }
        return false;
    }
    /**
     * Reads the persisted config on each call, not a cached field.
     */
    public static boolean isSwitchOn() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        if (config != null) {
            AdConfig2.AdConfigSwitches switches = config.switches;
            if (switches != null) {
                return switches.switchOn;
            }
        }
        return false;
    }

    /**
     * Each null along the chain yields false.
     */
    public boolean useBidExtraParam() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        return config != null && config.switches != null && config.switches.bidExtraParam;
    }

    /**
     * Same lookup pattern as isSwitchOn, on a different switch.
     */
    public boolean isFeatureOn() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        if (config != null) {
            AdConfig2.AdConfigSwitches configSwitches = config.switches;
            if (configSwitches != null) {
                return configSwitches.featureOn;
            }
        }
        return false;
    }

    /**
     * 刷新频控模板策略
     */
    public void refreshConfigByTime() {

        // With no cached strategy, or in debug, the request goes out at once.
        if (!AdCacheStore.isAdCacheReady() || SdkCore.isDebug() ) {
            requestConfig();
            return;
        }

        // 零点后 10 分钟内且满足设备条件时，跳过立即刷新
        Calendar calendar = Calendar.getInstance();
        // From 00:00 to 00:10 on matching devices the request is skipped. Stamping lastRequestTime
        // makes refreshIfExpired wait a full 12 hours.
        if (DeviceInfoUtils3.isManufacturerMatch()
                && calendar.get(Calendar.HOUR_OF_DAY) == 0
                && calendar.get(Calendar.MINUTE) >= 0
                && calendar.get(Calendar.MINUTE) <= 10) {
            LogHelper.debug(null, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            lastRequestTime = SystemClock.elapsedRealtime();
            return;
        }

        // 两小时内已记录过时间戳时，跳过立即刷新
        long lastUpdateTime = ProcessStorage.openStorage(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .decodeLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Example: a stored stamp 1 hour old skips the request (under 7200000 ms); one 3 hours old
        // falls through to requestConfig.
        if (lastUpdateTime > 0 && System.currentTimeMillis() - lastUpdateTime < 7200000L) {
            LogHelper.debug(null, StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            lastRequestTime = SystemClock.elapsedRealtime();
            return;
        }
        requestConfig();
    }

    public int getRetryCount() {
        // Example: 0 or -2 gives 3, while 5 stays 5.
        return retryCount < 1 ? 3 : retryCount;
    }

    /**
     * Returns the config that applyConfig stored for this source ID when one exists.
     */
    public AdConfig2.AdSourceConfig getAdSource(int sourceId) {
        if (adSourceMap.containsKey(sourceId)) return adSourceMap.get(sourceId);
        return ((AdConfig2.AdSourceConfig) null).createDefault();
    }

    /**
     * Retries loadBidType on every call while the value is still null.
     */
    public int getBidType() {
        if (bidType == null) {
            loadBidType();
        }
        return bidType == null ? 1 : bidType;
    }

    /**
     * Uses the same map choice as getPositionId, so a product absent from a non-empty remote map
     * counts as missing even if the local map has it.
     */
    public boolean hasPosition(String productId) {
        try {
            cacheLock.readLock().lock();
            Map<String, String> source = defaultPositionMap;

            if (productPositionMap != null && !productPositionMap.isEmpty()) {
                source = productPositionMap;
            }

            return source != null && source.containsKey(productId);
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    /**
     * Synchronized so two threads can't both pass the requestedKeys check for the same ID.
     */
    public synchronized void requestPositionIfNew(String productId) {
        // One fixed ID, compared to a decoded constant, never triggers a request.
        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(productId)) return;

        if (requestedKeys.contains(productId)) return;

        // While a request is in flight the ID is not recorded, so a later call can still trigger
        // one.
        if (requesting.get()) return;

        if (!DeviceInfoUtils3.isNetworkConnected(SdkCore.getApplication())) {
            LogHelper.debug(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + productId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        LogHelper.warn(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + productId
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // Recorded before requesting, so a failed request is not retried for this ID.
        requestedKeys.add(productId);
        requestConfig();
    }

    /**
     * Holds the configId from the last non-null config applied.
     */
    public String getConfigId() {
        return configId;
    }

    /**
     * Empty string when no persisted config exists.
     */
    public String getConfigTag() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        return (config != null) ? config.configTag : "";
    }
    public String getConfigSource() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        return (config != null) ? config.configSource : "";
    }
    /**
     * Static accessors like this one let anonymous callbacks reach private state; the map is
     * returned raw and unlocked, so callers must hold cacheLock.
     */
    public static Map getProductPositionMap(AdConfigManager3 o) {
        return o.productPositionMap;
    }
    public static Map getDefaultPositionMap(AdConfigManager3 o) {
        return o.defaultPositionMap;
    }
    /**
     * Runs the same assignment and event posting as an internal load.
     */
    public static void applyConfigFrom(AdConfigManager3 o, AdConfig2 cache) {
        o.applyConfig(cache);

    }
    public static ReadWriteLock getCacheLock(AdConfigManager3 o) {
        return o.cacheLock;
    }

    /**
     * Returns the value just assigned.
     */
    public static long setLastLoadTime(AdConfigManager3 o, long v) {
        return o.lastLoadTime = v;
    }
    /**
     * Used by runPendingRefresh to start the remote position fetch.
     */
    public static void triggerProdPositionLoad(AdConfigManager3 o) {
        o.fetchProdPositions();
    }
}
