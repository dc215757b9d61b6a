/*
 * Chooses which already prepared ad loader an ad position should use next by polling up to four
 * loader sources, each behind its own gate: a high-eCPM preloader, a global configuration switch,
 * the position's own cache, and a bottom-pool source. selectAdLoaders merges every candidate the
 * sources return into a sorted set and yields a two-slot array holding the chosen loader and a
 * backup, while selectBestLoader keeps one candidate per source and takes the highest eCPM. Both
 * then apply the same filter against the caller's current loader, comparing eCPM first and using
 * getPriority to break exact ties; the filter is skipped when allowCurrentBest is set and the
 * current loader passes CachedAdLoader.isCacheValid. Unless peek is set, the winner is marked
 * used, so a non-peek call consumes it. getCachedLoaders returns every cached entry across the
 * enabled sources as sorted snapshots, without choosing or marking any of them.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 广告加载器选择器。
 * <p>
 * 从多个缓存源中选择最优广告加载器。
 * </p>
 */
public class AdLoaderSelector {

    /**
     * 向可排序集合中批量添加非空加载器。
     *
     * @param sortedAdvertSet 目标集合
     * @param loaders         待添加的加载器数组
     */
    private static void addNonNullLoaders(Collection<SortableAdLoader> sortedAdvertSet, AdLoader... loaders) {
        // A null array means the source was gated off or returned nothing. Null slots inside the
        // array are skipped, so the set only ever holds wrapped, non-null loaders.
        if (loaders == null) {
            return;
        }
        // Each add goes through the TreeSet ordering, so a wrapper that compares equal to one
        // already present is not inserted. The order of the callers' addNonNullLoaders calls
        // therefore decides which of two equal-ranking loaders survives.
        for (AdLoader loader : loaders) {
            if (loader != null) {
                sortedAdvertSet.add(new SortableAdLoader(loader));
            }
        }
    }

    /**
     * 从多个缓存源中选择最优广告加载器。
     * <p>
     * 各缓存源返回的加载器全部放入排序集合，取集合中的第一项作为最优加载器，
     * 再加入当前加载器后取最优项之后的下一项作为备用加载器。
     * </p>
     * <ul>
     *     <li>{@code loaders[0]}：通过价格与优先级比较的最优加载器（否则为 null）</li>
     *     <li>{@code loaders[1]}：排序集合中最优项之后的下一项；若最优加载器价格低于当前加载器，则为该最优加载器</li>
     * </ul>
     * <p>
     * 当 {@code peek=false} 时，选中的加载器会调用 {@link AdLoader#markUsed()}。
     * </p>
     *
     * @param advertPositionId 广告位 ID
     * @param controller       广告控制器（提供各种缓存 key）
     * @param currentLoader    当前广告加载器（可为 null）
     * @param allowCurrentBest 是否允许当前加载器作为比较基准
     * @param peek             是否仅查看不消费
     * @return 长度为 2 的选择结果数组
     */
    public static AdLoader[] selectAdLoaders(String advertPositionId, AdController controller, AdLoader currentLoader, boolean allowCurrentBest, boolean peek) {
        // 当前加载器的价格，为空时取 -1
        double currentLoaderEcpm = currentLoader == null ? -1 : currentLoader.getEcpm();

        // 读取广告位配置
        PositionConfigBean positionConfig = AdCacheStore.getPositionConfig(advertPositionId);

        // The controller supplies a separate key for each source: the display name for the
        // position cache, the type string for the high-eCPM preloader, the index string for the
        // configuration source, and the count string for the bottom-pool source.
        String displayName = controller.getDisplayName();
        String positionType = controller.getPositionTypeString();
        String positionIndex = controller.getIndexString();
        String areaCount = controller.getCountString();
        String logTag = controller.getLogTag();

        // Each of the four source blocks below has the same shape. A gate decides whether the
        // source is read at all, the fetch receives the current loader and allowCurrentBest, and
        // only slot 0 of the returned array is inspected for logging. A source that is gated off
        // or returns null leaves its variable null.
        AdLoader[] highEcpmPreloaders = null;
        if (HighEcpmPreloader.getInstance().isPositionAllowed(advertPositionId, positionConfig)) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null array or a null slot 0 is logged as no candidate, but any non-null later slot
            // is still merged into the set below.
            highEcpmPreloaders = AdLoaderCache3.getVerboseLogger().fetchLoaders(positionType, currentLoader, allowCurrentBest);
            if (highEcpmPreloaders == null || highEcpmPreloaders[0] == null) {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + highEcpmPreloaders[0].getSourceName());
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + highEcpmPreloaders[0].getEcpm());
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Gated only by a global switch that takes no position argument, so it is on or off for
        // every position alike.
        AdLoader[] misConfigAdverts = null;
        if (AdConfigManager3.isSwitchOn()) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // This is the only source that also receives the raw position ID and the controller's
            // custom name in addition to its index key.
            misConfigAdverts = AdLoaderCache3.getNullLogger().pickLoaders(positionIndex, advertPositionId, controller.getCustomName(), currentLoader, allowCurrentBest);
            if (misConfigAdverts == null || misConfigAdverts[0] == null) {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + misConfigAdverts[0].getSourceName());
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + misConfigAdverts[0].getEcpm());
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        AdLoader[] cacheAdverts = null;
        // 广告位开启缓存时才从缓存中取值
        if (positionConfig != null && positionConfig.isEnableCache()) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null positionConfig counts as cache disabled, so positions without configuration
            // never reach this source.
            cacheAdverts = AdLoaderCache3.getSilentLogger().fetchCachedLoaders(displayName, currentLoader, allowCurrentBest);
            if (cacheAdverts == null || cacheAdverts[0] == null) {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheAdverts[0].getSourceName());
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheAdverts[0].getEcpm());
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        AdLoader[] traceAdverts = null;
        // This gate and the high-eCPM gate both receive the possibly null positionConfig, so they
        // also make the decision for positions that have no configuration.
        if (BottomAdPoolManager.getInstance().checkAdAllowed(advertPositionId, positionConfig)) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            traceAdverts = AdLoaderCache3.getTraceLogger().fetchLoadersByKey(areaCount, currentLoader, allowCurrentBest);
            if (traceAdverts == null || traceAdverts[0] == null) {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + traceAdverts[0].getSourceName());
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + traceAdverts[0].getEcpm());
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Merge order is cache, high eCPM, bottom pool, then configuration. When loaders from two
        // sources compare equal, the one from the earlier source stays in the set.
        NavigableSet<SortableAdLoader> advertSet = new TreeSet<>();
        // 加入缓存列表中的广告
        addNonNullLoaders(advertSet, cacheAdverts);
        // 加入高eCPM预加载列表中的广告
        addNonNullLoaders(advertSet, highEcpmPreloaders);
        // 加入统计前缓存列表中的广告
        addNonNullLoaders(advertSet, traceAdverts);
        // 加入误差配置列表中的广告
        addNonNullLoaders(advertSet, misConfigAdverts);
        // 平台最高广告加载器
        SortableAdLoader advertLoader = null;
        // first() is the top element under SortableAdLoader's ordering. It is read before the
        // current loader is added, so the current loader can only become platformHighest if a
        // source returned that same object.
        if (!advertSet.isEmpty()) {
            advertLoader = advertSet.first();
        }
        AdLoader platformHighest = advertLoader != null ? advertLoader.loader : null;
        // 再加入当前广告加载器
        addNonNullLoaders(advertSet, currentLoader);
        // 排序集合中最优项之后的下一项
        SortableAdLoader advertLoaderHealthy = null;
        // higher() gives the element ranked just after the best one, now that the current loader
        // has been added. Example: sources hold A and C and the current loader B ranks between
        // them, so the backup is B. If B ranks after C, the backup is C. If B ranks ahead of A,
        // the backup is still C, because only elements after A count.
        if (advertLoader != null && !advertSet.isEmpty()) {
            advertLoaderHealthy = advertSet.higher(advertLoader);
        }
        AdLoader platformHealthy = advertLoaderHealthy != null ? advertLoaderHealthy.loader : null;

        // Slot 0 starts empty and is filled only when the best loader passes the checks below.
        // Slot 1 starts as the next-ranked loader and is replaced only on the cheaper-than-current
        // path.
        AdLoader[] result = new AdLoader[2];
        result[0] = null;
        result[1] = platformHealthy;

        if (platformHighest != null) {
            // This is a reference identity check. When a source hands back the very object the
            // caller already holds, nothing new is chosen and only the backup slot is returned.
            if (platformHighest == currentLoader) {
                // 最优加载器等于当前加载器
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return result;
            }
            double finalEcpm = platformHighest.getEcpm();
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    platformHighest.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    platformHighest.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + finalEcpm);
            // 允许比较且当前加载器存在并有效时，跳过价格与优先级过滤
            if (allowCurrentBest && currentLoader != null && CachedAdLoader.isCacheValid(currentLoader)) {
                // On this path the best loader is taken even when its eCPM is below the current
                // loader's.
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + finalEcpm);
            } else {
                // 如果最优加载器的价格低于当前加载器，则作为备用加载器返回
                if (finalEcpm < currentLoaderEcpm) {
                    LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + finalEcpm + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentLoaderEcpm + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Example: current eCPM 5.0 and best 3.0 give [null, best], so the cheaper
                    // loader is offered only as the backup and is not marked used. With no current
                    // loader the reference value is -1, so only an eCPM below -1 takes this path.
                    result[1] = platformHighest;
                    return result;
                }
                // 价格相等且当前加载器的优先级不低于最优加载器时，不返回最优加载器
                if (finalEcpm == currentLoaderEcpm) {
                    // The tie is decided by exact double equality. Example: both at 5.0, with the
                    // current loader loaded and rewarded (score 8) and the best one not loaded
                    // (score 10). Then 8 >= 10 fails and the best loader is chosen. With the
                    // scores reversed, the method returns [null, backup].
                    int idenLiberty = getPriority(platformHighest);
                    int preparingLiberty = getPriority(currentLoader);
                    // A null current loader scores -1, which is below every non-null score. This
                    // return is therefore never reached with a null current loader, so
                    // currentLoader.getSourceName() is not called on null.
                    if (preparingLiberty >= idenLiberty) {
                        LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + finalEcpm +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + platformHighest.getSourceName() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + currentLoader.getSourceName() +
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return result;
                    }
                }
            }
            // Marking happens only after every filter has passed, so rejected loaders and
            // backup-only loaders are never marked.
            if (!peek) {
                // 将最优加载器标记为已被使用
                platformHighest.markUsed();
            }
            // Slot 1 still holds the next-ranked loader, which may be the current loader itself.
            result[0] = platformHighest;
        }
        return result;
    }

    /**
     * 从所有缓存源中收集指定广告位的已缓存广告加载器包装列表，排序后返回。
     *
     * @param advertPositionId 广告位唯一标识
     * @param cacheKey         各缓存源使用的 key
     * @return 已缓存的广告加载器包装列表
     */
    public static List<AdLoaderSnapshot> getCachedLoaders(@NonNull String advertPositionId, int cacheKey) {
        PositionConfigBean positionConfig = AdCacheStore.getPositionConfig(advertPositionId);
        String vAdPosId;
        if (positionConfig != null) {
            vAdPosId = positionConfig.getVAdPosId();
        } else {
            vAdPosId = null;
        }
        // A configured, non-empty virtual position ID replaces the real ID as the position-cache
        // key. A null config or an empty value falls back to advertPositionId.
        if (TextUtils.isEmpty(vAdPosId)) {
            vAdPosId = advertPositionId;
        }

        // Unlike the selectors, which take a separate key for each source from the controller,
        // this method uses the same cacheKey string as the type, index and count key; for example,
        // 3 becomes "3" for three of the sources.
        String positionIndex = String.valueOf(cacheKey);
        String positionType = String.valueOf(cacheKey);
        String areaCount = String.valueOf(cacheKey);

        List<AdLoaderSnapshot> result = new ArrayList<>();

        // These are the same four gates the selectors evaluate. All of them are computed before
        // any source is read.
        boolean isHighEcpm = HighEcpmPreloader.getInstance().isPositionAllowed(advertPositionId, positionConfig);
        boolean isConfigured = AdConfigManager3.isSwitchOn();
        boolean isCached = positionConfig != null && positionConfig.isEnableCache();
        boolean isTraceAllowed = BottomAdPoolManager.getInstance().checkAdAllowed(advertPositionId, positionConfig);

        // 缓存源
        if (isCached) {
            // Entries are appended per source in the order cache, high eCPM, bottom pool,
            // configuration. Nothing is deduplicated, so a loader held by two sources appears as
            // two snapshots.
            addCacheEntries(result, AdLoaderCache3.getSilentLogger().getCachedEntries(vAdPosId, true));
        }
        // 高 eCPM 预加载源
        if (isHighEcpm) {
            addCacheEntries(result, AdLoaderCache3.getVerboseLogger().getCachedEntries(positionType, true));
        }
        // 统计前缓存源
        if (isTraceAllowed) {
            addCacheEntries(result, AdLoaderCache3.getTraceLogger().getCachedEntries(areaCount, true));
        }
        // 配置缓存源
        if (isConfigured) {
            addCacheEntries(result, AdLoaderCache3.getNullLogger().getCachedEntries(positionIndex, true));
        }

        // Collections.sort is stable, so entries that LoaderComparator ranks as equal keep the
        // source order used above.
        Collections.sort(result, new LoaderComparator());
        return result;
    }

    /**
     * 将缓存条目集合转换为包装对象并合并到结果列表中。
     *
     * @param result         目标结果列表
     * @param entries        缓存条目集合
     */
    private static void addCacheEntries(List<AdLoaderSnapshot> result,
                                        Set<CachedAdLoader> entries) {
        // A null or empty set from a source adds nothing to the result.
        if (entries == null || entries.size() == 0) {
            return;
        }
        for (CachedAdLoader entry : entries) {
            // Only each entry's loader is carried into the snapshot. The cache entry itself is not
            // kept.
            result.add(new AdLoaderSnapshot(entry.loader));
        }
    }

    /**
     * 获取广告加载器的候选优先级评分。
     * <ul>
     *     <li>{@code isLoaded()} 为 false：10分</li>
     *     <li>已加载且不是激励、插屏、原生广告：9分</li>
     *     <li>激励广告：8分</li>
     *     <li>插屏广告：7分</li>
     *     <li>原生广告：6分</li>
     *     <li>其它：0分</li>
     *     <li>加载器为 null：-1</li>
     * </ul>
     *
     * @param advertLoader 广告加载器
     * @return 对应的优先级评分
     */
    private static int getPriority(@Nullable AdLoader advertLoader) {
        if (advertLoader == null) {
            return -1;
        }
        boolean isRewardAdvert = advertLoader.isRewarded();
        boolean isPlugAdvert = advertLoader.isInterstitial();
        boolean isNativeAdvert = advertLoader.isNative();
        boolean isLoaded = advertLoader.isLoaded();
        // A loader counts as plain when it is loaded and reports none of the three ad types.
        boolean isPlainLoaded = isLoaded && !isRewardAdvert && !isPlugAdvert && !isNativeAdvert;
        int priority = 0;
        // The checks run in a fixed order, so a loader that reports several types takes the first
        // match; for example, a loaded loader that is both rewarded and interstitial scores 8.
        // Every non-null loader gets one of 10, 9, 8, 7 or 6, because a loaded loader that is not
        // plain has at least one type flag set.
        if (!advertLoader.isLoaded()) {
            priority = 10;
        } else if (isPlainLoaded) {
            priority = 9;
        } else if (isRewardAdvert) {
            priority = 8;
        } else if (isPlugAdvert) {
            priority = 7;
        } else if (isNativeAdvert) {
            priority = 6;
        }
        return priority;
    }

    /**
     * 从多个缓存源中选择最优广告加载器，等同于
     * {@code selectBestLoader(..., peek=false)}。
     *
     * @param advertPositionId     广告位 ID
     * @param controller           广告控制器
     * @param preparingAdvert      正在准备的广告加载器
     * @param allowPreparingAdvert 是否允许正在准备的广告
     * @return 最优的广告加载器，无合适的候选时返回 null
     */
    public static AdLoader selectLoader(String advertPositionId, AdController controller, AdLoader preparingAdvert, boolean allowPreparingAdvert) {
        // Delegates with peek false, so any non-null result has already been marked used.
        return selectBestLoader(advertPositionId, controller, preparingAdvert, allowPreparingAdvert, false);
    }

    /**
     * 比较两个广告加载器，返回 eCPM 更高的一个。
     * <p>相等时选 best，candidate 为 null 时选 best。</p>
     *
     * @param best      当前候选
     * @param candidate 新候选
     * @return eCPM 更高的加载器
     */
    private static AdLoader pickHigherEcpm(AdLoader best, AdLoader candidate) {
        if (candidate == null) {
            return best;
        }
        // Ties go to best, so in the nested calls in selectBestLoader the outer argument wins. Two
        // nulls give null, and a null best with a non-null candidate gives the candidate.
        return best != null && best.getEcpm() >= candidate.getEcpm() ? best : candidate;
    }

    /**
     * 从多个缓存源中选择最优广告加载器。
     * <p>
     * 各缓存源各取一个加载器，取其中 eCPM 最高者，再与当前加载器比较价格与优先级。
     * </p>
     * <p>
     * 当 {@code peek=false} 时，选中的加载器会调用 {@link AdLoader#markUsed()}。
     * </p>
     *
     * @param advertPositionId     广告位 ID
     * @param controller           广告控制器
     * @param preparingLoader      当前广告加载器（可为 null）
     * @param allowCurrentBest     是否允许当前加载器作为比较基准
     * @param peek                 是否仅查看不消费
     * @return 最优的广告加载器，无合适的候选时返回 null
     */
    public static AdLoader selectBestLoader(String advertPositionId, AdController controller, AdLoader preparingLoader, boolean allowCurrentBest, boolean peek) {
        // 当前加载器的价格，为空时取 -1
        double currentLoaderEcpm = preparingLoader == null ? -1 : preparingLoader.getEcpm();

        // 读取广告位配置
        PositionConfigBean positionConfig = AdCacheStore.getPositionConfig(advertPositionId);

        // These are the same per-source keys as in selectAdLoaders, but here each source yields at
        // most one loader.
        String displayName = controller.getDisplayName();
        String positionType = controller.getPositionTypeString();
        String positionIndex = controller.getIndexString();
        String areaCount = controller.getCountString();
        String logTag = controller.getLogTag();

        // Only non-null fetch results are stored. A gated-off or empty source leaves its variable
        // null, which pickHigherEcpm then ignores.
        AdLoader highEcpmPreloader = null;
        if (HighEcpmPreloader.getInstance().isPositionAllowed(advertPositionId, positionConfig)) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdLoader advert = AdLoaderCache3.getVerboseLogger().fetchLoader(positionType, preparingLoader, allowCurrentBest, true);
            if (advert != null) {
                highEcpmPreloader = advert;
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + highEcpmPreloader.getSourceName());
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + highEcpmPreloader.getEcpm());
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        AdLoader misConfigAdverts = null;
        if (AdConfigManager3.isSwitchOn()) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdLoader advert = AdLoaderCache3.getNullLogger().fetchCustomLoader(positionIndex, advertPositionId, controller.getCustomName(), preparingLoader, allowCurrentBest, true);
            if (advert != null) {
                misConfigAdverts = advert;
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + misConfigAdverts.getSourceName());
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + misConfigAdverts.getEcpm());
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        AdLoader cacheAdverts = null;
        if (positionConfig != null && positionConfig.isEnableCache()) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdLoader advert = AdLoaderCache3.getSilentLogger().fetchCachedLoader(displayName, preparingLoader, allowCurrentBest, true);
            if (advert != null) {
                cacheAdverts = advert;
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheAdverts.getSourceName());
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheAdverts.getEcpm());
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        AdLoader traceAdverts = null;
        if (BottomAdPoolManager.getInstance().checkAdAllowed(advertPositionId, positionConfig)) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            AdLoader advert = AdLoaderCache3.getTraceLogger().fetchLoaderByKey(areaCount, preparingLoader, allowCurrentBest);
            if (advert != null) {
                traceAdverts = advert;
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + traceAdverts.getSourceName());
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + traceAdverts.getEcpm());
            } else {
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // 取各缓存源中 eCPM 最高者，价格相等时靠前的参数优先
        AdLoader best = pickHigherEcpm(cacheAdverts, pickHigherEcpm(highEcpmPreloader, pickHigherEcpm(traceAdverts, misConfigAdverts)));

        // Example of the pick above: cache 2.0, high eCPM 3.0, bottom pool 3.0, configuration
        // null. pick(bottom pool, null) keeps bottom pool, pick(high eCPM, bottom pool) keeps high
        // eCPM on the tie, and pick(cache, high eCPM) returns high eCPM. A null result means every
        // source was off or empty.
        if (best == null) {
            return null;
        }
        // Unlike selectAdLoaders, which still returns its backup slot here, this method returns
        // null when the best loader is the caller's own object.
        if (best == preparingLoader) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        double bestEcpm = best.getEcpm();
        LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) +
                best.getPlacementId() + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                best.getSourceName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestEcpm);
        // 允许比较且当前加载器存在并有效时，跳过价格与优先级过滤
        if (allowCurrentBest && preparingLoader != null && CachedAdLoader.isCacheValid(preparingLoader)) {
            // With the filters skipped, a cheaper best loader is still returned and, without peek,
            // marked used.
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + bestEcpm);
        } else {
            // 如果最优加载器的价格低于当前加载器，则不返回
            if (bestEcpm < currentLoaderEcpm) {
                // Unlike selectAdLoaders, a cheaper best loader is not offered as a backup; the
                // caller just gets null. Example: current 5.0 and best 3.0 give null.
                LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + bestEcpm + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentLoaderEcpm + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            // 价格相等且当前加载器的优先级不低于最优加载器时，不返回
            if (bestEcpm == currentLoaderEcpm) {
                int idenLiberty = getPriority(best);
                int preparingLiberty = getPriority(preparingLoader);
                // This is the same tie rule as in selectAdLoaders. A null preparingLoader scores
                // -1 and never wins here, so its getSourceName() is not reached.
                if (preparingLiberty >= idenLiberty) {
                    LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + bestEcpm +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + best.getSourceName() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + preparingLoader.getSourceName() +
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return null;
                }
            }
        }
        // Reached only after the filters pass or are skipped, so a loader that returned null
        // earlier is never marked.
        if (!peek) {
            // 将最优加载器标记为已被使用
            best.markUsed();
        }
        // The result is never the caller's own loader. It was neither cheaper than the current
        // loader nor tied with a current loader of equal or higher priority, unless the filters
        // were skipped.
        return best;
    }
}
