/*
 * Picks one cached ad loader per source type from two cache pools, passing each candidate through
 * a chain of expiry, score-threshold and invalid-state checks. The constructor links the filters
 * and wraps both pool selectors in a CompositeSelector. refreshCache and requestAd both run that
 * composite selector with the same filter chain and differ only in the boolean flag. With the flag
 * set, loaders marked shown are pulled into the result and then dropped before the listener is
 * told; without it, the best loader for one source is reported to the caller on the main thread.
 * Per-pool picks merge by higher score, and ties are settled by the shown flag or load time.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * 广告缓存管理器：从缓存池中选择广告加载器。
 * 核心功能：
 * 1. 从两个缓存池中按广告源选择加载器并合并结果
 * 2. 根据策略配置（如有效期、分数阈值）过滤广告加载器
 * 3. 刷新时移除已标记展示的加载器并通知上层
 */
public class AdCacheManager {

    /**
     * Millisecond conversion factors and a default lifetime; 60000 equals 60 × 1000.
     */
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int MILLIS_PER_MINUTE = 60000;
    /**
     * Ten minutes, the same value ExpiryFilter uses when no configuration is available.
     */
    public static final int DEFAULT_EXPIRE_MINUTES = 10;

    /**
     * Tag given to LogHelper.debug by requestAd and logEntries; the nested selectors and filters
     * pass their own decoded tags instead.
     */
    private static final String logTag = StringDecoder.decode(
            new byte[]{}, 
            new byte[]{}
    );

    /**
     * Outermost link of the filter chain; the pool selectors call accepts on it for each candidate
     * they examine.
     */
    private final LoadFilter filter;  //  过滤链
    /**
     * CompositeSelector over both pools; it is the only selector that the outer methods call
     * directly.
     */
    private final CacheSelector selector;  //  复合选择器
    /**
     * May be null; refreshCache then still runs the selection, including its side effects on shown
     * flags, but reports nothing.
     */
    private final CacheListener listener;  //  通知缓存变更

    /**
     * Builds the chain from the inside out: each filter runs its next link before its own test, so
     * a candidate is checked for expiry first, then score, then the invalid state, and the first
     * rejection skips the later checks.
     */
    public AdCacheManager(CacheListener cacheListener) {
        this.listener = cacheListener;
        //  过滤链：超时过滤->score过滤->未加载过滤
        ExpiryFilter expiryFilter = new ExpiryFilter(null);
        ScoreThresholdFilter scoreFilter = new ScoreThresholdFilter(expiryFilter);
        this.filter = new ReadyFilter(scoreFilter);
        // The secondary selector comes first in the array, so its picks seed the merged map. A
        // primary-pool pick replaces one only by outscoring it, or at equal score by being loaded
        // later when not refreshing.
        SecondaryPoolSelector detailSelector = new SecondaryPoolSelector();
        PrimaryPoolSelector basicSelector = new PrimaryPoolSelector();
        //  复合选择器：同时从两个缓存池选择
        this.selector = new CompositeSelector(new CacheSelector[]{detailSelector, basicSelector});
    }

    /**
     * 【缓存加载器过滤接口】
     * 用于判断加载器是否符合条件，支持链式调用（可组合多个过滤条件）。
     */
    public interface LoadFilter {
        /**
         * Returns true when the candidate passes this link and every link after it.
         */
        boolean accepts(CachedAdLoader item);
    }

    /**
     * 【缓存选择器接口】
     * 用于从缓存池中为每个广告源选择符合条件的加载器。
     */
    public interface CacheSelector {
        /**
         * Returns at most one entry per source type, keyed by getSourceType(); the boolean turns
         * on refresh handling of loaders marked shown.
         */
        HashMap<Integer, CachedAdLoader> select(LoadFilter filter2, boolean shuffle);
    }

    /**
     * Selects with the refresh flag, so any source whose chosen loader is marked shown is missing
     * from the map handed to the listener. The listener is called on the calling worker thread,
     * not posted to the main thread, and never receives null.
     */
    @WorkerThread
    public void refreshCache() {
        HashMap<Integer, CachedAdLoader> result = selector.select(filter, true);
        if (listener != null) {
            // The interface allows a null result, so the listener is given an empty map instead of
            // null.
            if (result == null) {
                result = new HashMap<>();
            }
            listener.onCacheUpdated(result); // 刷新缓存并通知结果
        }
    }

    /**
     * Looks up the best loader for one source type without refresh handling, so shown loaders are
     * not removed from the selection. The callback is posted to the main thread exactly once per
     * call, with either null or a LoadResult2.
     */
    @WorkerThread
    public void requestAd(int sourceId, final ResultCallback7 callback) {
        // Selection is redone on every request, so the answer reflects the current pool contents
        // and configuration; the composite selector returns a non-null map.
        HashMap<Integer, CachedAdLoader> pool = selector.select(filter, false);

        // A source type absent from the map means no cached loader for it passed the filter chain,
        // or its pools are empty.
        final CachedAdLoader result = pool.get(sourceId);
        if (result == null) {
            // Logs the source type that had no match before replying.
            LogHelper.debug(
                    logTag,
                    StringDecoder.decode(
                            new byte[]{},
                                        new byte[]{}
                                ) + sourceId 
                                        + StringDecoder.decode(
                                                new byte[]{}, 
                                                new byte[]{}
                                        )
            );
            // The callback receives null when nothing matches, and the method returns without
            // reading result.
            ThreadUtils2.postToMainThread(
                    () -> callback.onResult(null)
            );  //  无结果返回null
            return;
        }
        // Reports source type, score and remaining time from the selected entry; result is final,
        // so the lambda can read it on the main thread.
        ThreadUtils2.postToMainThread(
                () -> callback.onResult(
                        new LoadResult2(
                                result.loader.getSourceType(), 
                                result.loader.getScore(), 
                                result.getRemainingTime()
                        )
                )
        );
    }

    /**
     * Accepts a raw HashMap and forwards it unchecked to logEntries, so its values must be
     * CachedAdLoader instances.
     */
    public static void logMap(HashMap map) {
        logEntries(map);
    }

    /**
     * Writes one debug line per entry with a label chosen from isPrimaryType, then
     * isSecondaryType, then a fallback, plus the key, position id, name and score; an empty map
     * produces a single line instead.
     */
    private static void logEntries(HashMap<Integer, CachedAdLoader> cache) {
        if (cache.size() > 0) {
            for (Integer cacheKey : cache.keySet()) {
                AdLoader adLoader = null;
                CachedAdLoader value = cache.get(cacheKey);
                // Entries with a null value are skipped without logging.
                if (value != null) {
                    adLoader = value.loader;
                }
                if (adLoader != null) {
                    // isPrimaryType is tested first, so a loader reporting both types gets the
                    // primary label.
                    String loaderType = adLoader.isPrimaryType()
                            ? StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                            ) 
                            : adLoader.isSecondaryType() 
                                    ? StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                    ) 
                                    : StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                    );
                    LogHelper.debug(logTag, StringDecoder.decode(
                            new byte[]{}, 
                            new byte[]{}
                    ) + loaderType 
                            + StringDecoder.decode(
                                    new byte[]{}, 
                                    new byte[]{}
                            ) 
                            + cacheKey
                            + StringDecoder.decode(
                                    new byte[]{}, 
                                    new byte[]{}
                            )
                            + adLoader.getPositionId()
                            + StringDecoder.decode(
                                    new byte[]{}, 
                                    new byte[]{}
                            )
                            + adLoader.getName()
                            + StringDecoder.decode(
                                    new byte[]{}, 
                                    new byte[]{}
                            )
                            + adLoader.getScore()
                    );
                }
            }
            return;
        }
        LogHelper.debug(logTag, StringDecoder.decode(
                new byte[]{}, 
                new byte[]{}
        ));
    }

    /**
     * 主缓存池选择器
     * 功能：从主缓存池（AdLoaderCache3.getNullLogger()）中为每个广告源选择一个符合条件的加载器。
     */
    public static final class PrimaryPoolSelector implements CacheSelector {

        /**
         * Private, so only AdCacheManager can create one, as its constructor does.
         */
        private PrimaryPoolSelector() {
        }  //  隐藏构造器，限制外部创建

        /**
         * Walks every sorted set in the primary pool in that set's own order until the filter
         * accepts a candidate; only that candidate is considered and the rest of the set is
         * skipped. Per source type the first considered candidate is kept, except that in refresh
         * mode a shown candidate replaces it. The result is never null.
         */
        @Override
        public HashMap<Integer, CachedAdLoader> select(LoadFilter loadFilter, boolean refresh) {
            //  从主缓存池获取数据
            Collection<? extends SortedSet<CachedAdLoader>> sourceCache = AdLoaderCache3.getNullLogger().getPools();
            // An empty pool is only logged; the loop below then finds nothing and an empty map is
            // returned.
            if (sourceCache.size() == 0) {
                LogHelper.debug(
                        StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ),
                        StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        )
                );
            }
            // Keyed by source type, holding one entry per type whichever set it came from.
            HashMap<Integer, CachedAdLoader> intermediateMap = new HashMap<>();
            Iterator<? extends SortedSet<CachedAdLoader>> iterator = sourceCache.iterator();
            while (iterator.hasNext()) {
                // Iteration of a set stops at the first accepted candidate, so a rejected
                // candidate only moves the search to the next one in the same set.
                for (CachedAdLoader entry2 : iterator.next()) {
                    if (loadFilter.accepts(entry2)) {
                        AdLoader adLoader = entry2.loader;
                        int id = adLoader.getSourceType();
                        // Example in refresh mode: sets A and B both hold source type 5. A's first
                        // accepted loader is not shown and is stored, B's is shown and overwrites
                        // it, so CompositeSelector later drops type 5 entirely.
                        if (refresh && entry2.getShown()) {  //  刷新时提取已展示的
                            LogHelper.debug(
                                    StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ),
                                    StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ) 
                                            + adLoader.getSourceType() 
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            ) 
                                            + adLoader.getName()
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            ) 
                                            + adLoader.getScore()
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            )
                            );
                            // Overwrites any earlier pick for this source type and ends this set
                            // at once.
                            intermediateMap.put(id, entry2);
                            break;
                        }
                        // Outside the shown case, the earlier set wins for a source type, and a
                        // later set cannot overwrite it here.
                        if (intermediateMap.get(id) == null) {  //  该广告源尚未选中时放入
                            LogHelper.debug(
                                    StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ),
                                    StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ) 
                                            + adLoader.getSourceType() 
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            ) 
                                            + adLoader.getName()
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            ) 
                                            + adLoader.getScore()
                            );
                            intermediateMap.put(id, entry2);
                        }
                        // Reached by both paths that did not break earlier, ending this set after
                        // one accepted candidate.
                        break;  //  每个集合只取第一个符合条件的
                    }
                }
            }
            // A non-empty result is logged entry by entry before returning; the same map is
            // returned in both cases.
            if (intermediateMap.size() > 0) {
                for (Integer num : intermediateMap.keySet()) {
                    AdLoader loader2 = null;
                    CachedAdLoader item = intermediateMap.get(num);
                    if (item != null) {
                        loader2 = item.loader;
                    }
                    if (loader2 != null) {
                        LogHelper.debug(
                                StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ),
                                StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                        + num 
                                        + StringDecoder.decode(
                                                new byte[]{}, 
                                                new byte[]{}
                                        ) 
                                        + loader2.getName() 
                                        + StringDecoder.decode(
                                                new byte[]{}, 
                                                new byte[]{}
                                        ) 
                                        + loader2.getScore()
                        );
                    }
                }
                return intermediateMap;
            }
            LogHelper.debug(
                    StringDecoder.decode(
                            new byte[]{}, 
                            new byte[]{}
                    ),
                    StringDecoder.decode(
                            new byte[]{}, 
                            new byte[]{}
                    )
            );
            return intermediateMap;
        }
    }

    /**
     * 二级缓存池（详情池）选择器
     * 功能：从详情缓存池（AdLoaderCache3.getVerboseLogger()）中为每个广告源选择一个符合条件的加载器。
     */
    public static final class SecondaryPoolSelector implements CacheSelector {

        /**
         * Private for the same reason as the primary selector's constructor.
         */
        private SecondaryPoolSelector() {
        }

        /**
         * Same selection rules as PrimaryPoolSelector.select, applied to the pools from
         * getVerboseLogger(). The boolean has the same refresh meaning: shown candidates override
         * earlier picks for their source type.
         */
        @Override
        public HashMap<Integer, CachedAdLoader> select(LoadFilter f, boolean shuffle) {
            //  从详情缓存池获取数据
            Collection<? extends SortedSet<CachedAdLoader>> sourceCache = AdLoaderCache3.getVerboseLogger().getPools();
            if (sourceCache.size() == 0) {
                LogHelper.debug(
                        StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ),
                        StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        )
                );
            }

            // Keyed by source type, one entry per type.
            HashMap<Integer, CachedAdLoader> intermediateMap = new HashMap<>();
            Iterator<? extends SortedSet<CachedAdLoader>> iterator = sourceCache.iterator();
            while (iterator.hasNext()) {
                for (CachedAdLoader entry2 : iterator.next()) {
                    if (f.accepts(entry2)) {
                        AdLoader loader2 = entry2.loader;
                        int adLoaderId = loader2.getSourceType();
                        // In refresh mode, a shown candidate overwrites any earlier pick for its
                        // source type so that the composite step can remove it.
                        if (shuffle && entry2.getShown()) {
                            LogHelper.debug(
                                    StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ),
                                    StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ) 
                                            + loader2.getSourceType() 
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            ) 
                                            + loader2.getName()
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            ) 
                                            + loader2.getScore()
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            )
                            );
                            intermediateMap.put(adLoaderId, entry2);
                            break;
                        }
                        // Otherwise the first set to supply a source type keeps it.
                        if (intermediateMap.get(adLoaderId) == null) {
                            LogHelper.debug(
                                    StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ),
                                    StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ) 
                                            + loader2.getSourceType() 
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            ) 
                                            + loader2.getName()
                                            + StringDecoder.decode(
                                                    new byte[]{}, 
                                                    new byte[]{}
                                            ) 
                                            + loader2.getScore()
                            );
                            intermediateMap.put(adLoaderId, entry2);
                        }
                        // Only the first accepted candidate of each set is considered.
                        break;
                    }
                }
            }
            // Logs the final picks; an empty map is returned, not null, when nothing passed.
            if (intermediateMap.size() > 0) {
                for (Integer num : intermediateMap.keySet()) {
                    AdLoader loader3 = null;
                    CachedAdLoader item = intermediateMap.get(num);
                    if (item != null) {
                        loader3 = item.loader;
                    }
                    if (loader3 != null) {
                        LogHelper.debug(
                                StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ),
                                StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                        + num 
                                        + StringDecoder.decode(
                                                new byte[]{}, 
                                                new byte[]{}
                                        ) 
                                        + loader3.getName() 
                                        + StringDecoder.decode(
                                                new byte[]{}, 
                                                new byte[]{}
                                        ) 
                                        + loader3.getScore()
                        );
                    }
                }
                return intermediateMap;
            }
            LogHelper.debug(
                    StringDecoder.decode(
                            new byte[]{}, 
                            new byte[]{}
                    ),
                    StringDecoder.decode(
                            new byte[]{}, 
                            new byte[]{}
                    )
            );
            return intermediateMap;
        }
    }

    /**
     * 【复合缓存选择器】
     * 功能：组合多个子选择器（如主池选择器和详情池选择器），从多个缓存池中选择并按分数合并结果。
     */
    public static final class CompositeSelector implements CacheSelector {

        /**
         * Fixed-size list from Arrays.asList; iteration follows the constructor argument order,
         * which decides which pool seeds the merge.
         */
        private final List<CacheSelector> selectors;

        private CompositeSelector(CacheSelector... sources) {
            this.selectors = Arrays.asList(sources);
        }

        /**
         * Drops every entry whose loader is marked shown and logs each removal. Keys are collected
         * first and removed afterwards, because removing from a HashMap while iterating its
         * entrySet would throw ConcurrentModificationException. A null or empty map is left as is.
         */
        private void removeFlagged(HashMap<Integer, CachedAdLoader> destination) {
            if (destination != null && destination.size() > 0) {
                //  1、标记要删除的
                List<Integer> keysToRemove = new ArrayList<>();
                for (Map.Entry<Integer, CachedAdLoader> entry : destination.entrySet()) {
                    // Values are dereferenced directly, so the map must hold no null values here.
                    if (entry.getValue().getShown()) {
                        keysToRemove.add(entry.getKey());
                    }
                }
                //  2、删除
                if (keysToRemove.size() > 0) {
                    for (Integer sourceTypeToRemove : keysToRemove) {
                        // remove returns the entry so that its loader can be described in the log
                        // line.
                        CachedAdLoader removedEntry = destination.remove(sourceTypeToRemove);
                        if (removedEntry != null) {
                            AdLoader adLoader = removedEntry.loader;
                            // The label follows the same primary, secondary, fallback order as
                            // logEntries.
                            String str = adLoader.isPrimaryType() 
                                    ? StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                    ) 
                                    : adLoader.isSecondaryType() 
                                            ? StringDecoder.decode(
                                                new byte[]{}, 
                                                new byte[]{}
                                            ) 
                                            : StringDecoder.decode(
                                                new byte[]{}, 
                                                new byte[]{}
                                            );
                            LogHelper.debug(StringDecoder.decode(
                                    new byte[]{}, 
                                    new byte[]{}
                            ), StringDecoder.decode(
                                    new byte[]{}, 
                                    new byte[]{}
                            ) + str 
                                    + StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ) 
                                    + sourceTypeToRemove 
                                    + StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ) 
                                    + adLoader.getPositionId() 
                                    + StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ) 
                                    + adLoader.getName()
                                    + StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    ) 
                                    + adLoader.getScore()
                                    + StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                    )
                            );
                        }
                    }
                }
            }
        }

        /**
         * Keeps the higher-scoring loader for a source type. Worked example: with an existing
         * score of 3.0, a new 4.5 compares as 1 and replaces it, while a new 2.0 compares as -1
         * and changes nothing. At equal scores, refresh mode keeps the existing entry and marks it
         * shown if either was shown, so removeFlagged drops it; otherwise the later load time
         * wins.
         */
        private void putBest(HashMap<Integer, CachedAdLoader> destination, Integer sourceType, CachedAdLoader cachedItem, boolean refreshLoaders) {
            double currentScore;
            // The first candidate for a source type is stored without comparison.
            if (!destination.containsKey(sourceType)) {
                destination.put(sourceType, cachedItem);
                return;
            }
            //  目标位置已经有缓存
            CachedAdLoader existing = destination.get(sourceType);
            // A missing existing loader counts as score 0.0, so any positive new score replaces
            // it.
            if (existing == null || existing.loader == null) {
                currentScore = 0.0d;
            } else {
                currentScore = existing.loader.getScore();
            }
            //  开始比较cache的分数
            int result = Double.compare(cachedItem.loader.getScore(), currentScore);
            // Double.compare orders NaN and signed zeros consistently, which == and < do not.
            if (result > 0) {
                destination.put(sourceType, cachedItem);
            } else if (result == 0) {
                if (refreshLoaders) {
                    // The flag is set on the kept CachedAdLoader object itself, which the pools
                    // also reference, not on a copy held by this map.
                    if (existing.getShown() || cachedItem.getShown()) {
                        existing.setShown(true);
                    }
                    return;
                }
                // Equal load times keep the existing entry, because replacement needs a strictly
                // later time.
                long timeOld = existing.getLoadTime();
                long timeNew = cachedItem.getLoadTime();
                if (timeOld < timeNew) {
                    destination.put(sourceType, cachedItem);
                }
            }
        }

        /**
         * Runs each child selector in order and merges its picks with putBest, so each source type
         * ends with the best loader across both pools. In refresh mode shown entries are then
         * removed; the merged map is always logged and returned, never null.
         */
        @Override
        public HashMap<Integer, CachedAdLoader> select(LoadFilter filter, boolean shuffle) {
            HashMap<Integer, CachedAdLoader> destinationMap = new HashMap<>();
            for (CacheSelector selector : selectors) {
                HashMap<Integer, CachedAdLoader> selectedPools = selector.select(filter, shuffle);
                // A child returning null contributes nothing rather than failing.
                if (selectedPools != null) {
                    for (Map.Entry<Integer, CachedAdLoader> entry : selectedPools.entrySet()) {
                        // The boolean is passed on as the refresh flag for tie handling in
                        // putBest.
                        putBest(destinationMap, entry.getKey(), entry.getValue(), shuffle);
                    }
                }
            }
            // Removal waits until all children have merged, so a shown flag copied onto an entry
            // during a tie is also seen.
            if (shuffle) {
                this.removeFlagged(destinationMap);
            }
            logMap(destinationMap);
            return destinationMap;
        }
    }

    /**
     * 抽象过滤器基类：提供默认实现（如链式调用、获取配置）
     * 子类需实现accepts方法定义具体过滤逻辑。
     */
    public abstract static class BaseFilter implements LoadFilter {

        /**
         * Next link of the chain, or null at the end. It is public and mutable, so reassigning it
         * changes the chain for all later checks.
         */
        public LoadFilter next;

        public BaseFilter(LoadFilter next2) {
            this.next = next2;
        }

        /**
         * Reads the switches from AdCacheStore on each call, so configuration changes take effect
         * at the next filter check. Returns null when no show-count list is stored.
         */
        public AdConfig2.AdConfigSwitches getConfig() {
            return AdCacheStore.getShowCountList() != null ? AdCacheStore.getShowCountList().switches : null;
        }
    }

    /**
     * 【就绪状态过滤器】
     * 功能：过滤掉 isInvalid() 为true的广告加载器。
     */
    public static final class ReadyFilter extends BaseFilter {

        public ReadyFilter(LoadFilter next) {
            super(next);
        }

        /**
         * Runs the rest of the chain first, and only if it accepts does it check isInvalid; a
         * rejection from the rest skips this check and its log line.
         */
        @Override
        public boolean accepts(CachedAdLoader item) {
            boolean accept = true;
            //  链式调用：如果有下一个过滤器，且它不接受，则当前过滤器也不接受
            if (this.next != null && !this.next.accepts(item)) {
                accept = false;
            }
            if (accept) {
                // Example: a loader that passed expiry and score but reports isInvalid() as true
                // yields accept false.
                boolean accept2 = !item.loader.isInvalid();  //  核心过滤逻辑：isInvalid()为false才接受
                LogHelper.debug(
                        StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ),
                        StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) 
                                + item.loader.getSourceType() 
                                + StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                + item.loader.getName()
                                + StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                + item.loader.isInvalid()
                                + StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                + (accept2 
                                        ? StringDecoder.decode(
                                            new byte[]{}, 
                                            new byte[]{}
                                        ) 
                                        : StringDecoder.decode(
                                                new byte[]{}, 
                                                new byte[]{}
                                        ))
                );
                accept = accept2;
            }
            // False for any rejection from later links or for an invalid loader.
            return accept;
        }
    }

    /**
     * 分数阈值过滤器：确保广告分数达到配置要求，无对应策略时不接受。
     */
    public static final class ScoreThresholdFilter extends BaseFilter {

        public ScoreThresholdFilter(LoadFilter next) {
            super(next);
        }

        //  过滤
        @Override
        public boolean accepts(CachedAdLoader item) {
            //  1、链式调用
            boolean accept = true;
            // The later link, expiry, runs first; an early return skips the strategy lookup
            // entirely.
            if (this.next != null && !this.next.accepts(item)) {
                accept = false;
            }
            if (!accept) {  //  rejected
                return accept;
            }
            //  2、验证
            AdLoader adLoader = item.loader;
            int sourceType = adLoader.getSourceType();
            double score = adLoader.getScore();
            //  获取策略
            List<AdConfig2.StrategyEntry> strategies = getConfig() != null ? getConfig().strategies : null;
            // isValid records whether any strategy matched the source type; without a match the
            // candidate is rejected whatever its score.
            boolean isValid = false;
            // A null configuration or strategy list leaves isValid false, so every candidate is
            // rejected until a configuration is available.
            if (strategies != null) {
                Iterator<AdConfig2.StrategyEntry> it = strategies.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    AdConfig2.StrategyEntry entry = it.next();
                    // Only the first strategy with a matching sourceId is used, because the loop
                    // breaks after it; later duplicates are ignored.
                    if (sourceType == entry.sourceId) {
                        // The threshold is inclusive: with a threshold of 2.0, a score of 2.0
                        // passes and 1.99 fails.
                        if (score >= entry.threshold) {
                            accept = true;
                        } else {
                            accept = false;
                        }
                        isValid = true;
                        LogHelper.debug(StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ), StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) + sourceType + StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) + adLoader.getName() + StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) + score + StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) + entry.threshold + StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) + (accept 
                                ? StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                : StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                )));
                        break;
                    }
                }
            }
            // With no matching strategy, the rejection is logged with the source type, name and
            // score.
            if (!isValid) {
                accept = false;
                LogHelper.debug(StringDecoder.decode(
                        new byte[]{}, 
                        new byte[]{}
                ), StringDecoder.decode(
                        new byte[]{}, 
                        new byte[]{}
                ) + sourceType + StringDecoder.decode(
                        new byte[]{}, 
                        new byte[]{}
                ) + adLoader.getName() + StringDecoder.decode(
                        new byte[]{}, 
                        new byte[]{}
                ) + score + StringDecoder.decode(
                        new byte[]{}, 
                        new byte[]{}
                ));
            }
            return accept;
        }
    }

    /**
     * 有效期过滤器：按加载后经过的时间与配置分钟数（默认10分钟）过滤广告加载器，已过期的不接受。
     */
    public static final class ExpiryFilter extends BaseFilter {
        public ExpiryFilter(LoadFilter next) {
            super(next);
        }

        /**
         * In the chain built by AdCacheManager, next is null, so the checks below run for every
         * candidate that reaches this filter.
         */
        @Override
        public boolean accepts(CachedAdLoader item) {
            int timeoutLimit;
            //  1、链式调用（继承自BaseFilter）
            boolean accept = true;
            if (this.next != null && !next.accepts(item)) {
                accept = false;
            }
            if (!accept) {
                return accept;
            }
            //  2.获取配置
            if (getConfig() != null) {
                // expireMinutes from the switches, or 10 minutes when no configuration exists.
                timeoutLimit = getConfig().expireMinutes;
            } else {
                timeoutLimit = 10;
            }
            long loadTime = item.getLoadTime();
            // elapsedRealtime counts milliseconds since boot, including sleep, and ignores
            // wall-clock changes; diff / 1000 in the logs is whole seconds.
            long diff = SystemClock.elapsedRealtime() - loadTime;
            int adId = item.loader.getSourceType();
            String adName = item.loader.getName();
            // An entry that reports itself expired is rejected without consulting the configured
            // minutes.
            if (item.isExpired()) {
                LogHelper.debug(
                        StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ),
                        StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) 
                                + adId 
                                + StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                + adName 
                                + StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                + (diff / 1000) 
                                + StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                )
                );
                accept = false;
            } else {
                // Multiplying by a long literal keeps the product in long arithmetic; with the
                // default 10 minutes the limit is 600000 ms.
                long timeLimitMillis = timeoutLimit * 60000L;
                accept = diff >= timeLimitMillis;
                LogHelper.debug(StringDecoder.decode(
                        new byte[]{}, 
                        new byte[]{}
                ), StringDecoder.decode(
                        new byte[]{}, 
                        new byte[]{}
                ) + adId 
                        + StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) 
                        + adName 
                        + StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) 
                        + (diff / 1000) 
                        + StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) 
                        + timeoutLimit 
                        + StringDecoder.decode(
                                new byte[]{}, 
                                new byte[]{}
                        ) 
                        + (accept 
                                ? StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                ) 
                                : StringDecoder.decode(
                                        new byte[]{}, 
                                        new byte[]{}
                                )));
            }
            return accept;
        }
    }
}
