/*
 * Keeps daily ad counters in three stores loaded from AdCacheStore: per-position int counts
 * (TypeShowCounts), per-module string counts (SourceShowCounts) and string-keyed event counts
 * (AdPositionShowCounts). Each store is fetched lazily into a field, and every access through its
 * getter compares the stored creationTime with the current server day. When the day differs, the
 * daily maps are replaced with empty ones and the timestamp is set to now. recordAdLoad and
 * recordEvent raise counts by read-then-put and then write the store back through an AdCacheStore
 * save method, while the get*Count methods return 0 for absent keys.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

public class AdLoadCounter {

    /**
     * The JVM creates INSTANCE when SingletonHolder is first initialized, which is the first
     * getInstance call, and class initialization runs only once.
     */
    public static class SingletonHolder {
        private static final AdLoadCounter INSTANCE = new AdLoadCounter();

        private SingletonHolder() {

        }

        public static AdLoadCounter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Private, so getInstance is the only way to reach the counter.
     */
    private AdLoadCounter() {

    }

    /**
     * Each of these three store fields is null until its getter first loads it, and after that the
     * same object is reused and mutated in place.
     */
    private AdCacheStore.SourceShowCounts stringStore;
    private AdCacheStore.TypeShowCounts intStore;
    private AdCacheStore.AdPositionShowCounts stringCache = null;
    @NonNull
    private ConcurrentHashMap<String, Integer> getStringCache() {
        // Loads the cached store on first use only; later calls keep the object already held in
        // the field.
        if (stringCache == null) {
            stringCache = AdCacheStore.getAdPositionShowCountsCached();
        }
        long cacheTimestamp = stringCache.creationTime;

        // Counters are reset when the stored day is over
        if (!ServerClock2.isSameServerDay(System.currentTimeMillis(), cacheTimestamp)) {
            // Setting the timestamp to now means later calls on the same server day skip the
            // reset. The old counts are dropped only in memory here, because nothing is saved
            // until recordEvent calls saveAdPositionShowCounts.
            stringCache.creationTime =  System.currentTimeMillis();
            stringCache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            LogHelper.info(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The loaded store may carry no map, so an empty one is created; this is why the method
        // can promise a non-null result.
        if (stringCache.adPositionCurrentShowCountMap == null) {
            stringCache.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        return stringCache.adPositionCurrentShowCountMap;
    }

    /**
     * The day rollover clears only the two daily maps. totalTypeShowCountMap is left untouched, so
     * the counts read by getClickCount carry over across days.
     */
    private AdCacheStore.TypeShowCounts getIntStore() {
        if (intStore == null) {
            intStore = AdCacheStore.getTypeShowCounts();
        }
        long lastIntTimestamp = intStore.creationTime;

        if (!ServerClock2.isSameServerDay(System.currentTimeMillis(), lastIntTimestamp)) {
            intStore.creationTime = System.currentTimeMillis();
            intStore.todayTypeShowCountMap = new ConcurrentHashMap<>();
            intStore.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            LogHelper.info(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return intStore;
    }

    /**
     * This follows the same lazy-load and day-rollover pattern for the per-module counts, and the
     * reset map is saved only when recordAdLoad next records a loader with a module.
     */
    private AdCacheStore.SourceShowCounts getStringStore() {
        if (stringStore == null) {
            stringStore = AdCacheStore.getSourceShowCounts();
        }
        long lastStringTimestamp = stringStore.creationTime;

        if (!ServerClock2.isSameServerDay(System.currentTimeMillis(), lastStringTimestamp)) {
            stringStore.creationTime = System.currentTimeMillis();
            stringStore.todaySourcesShowCountMap = new ConcurrentHashMap<>();
            LogHelper.info(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return stringStore;
    }

    public static AdLoadCounter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 获取广告拉取次数
     *
     * @param adPosition 广告位置
     * @return 广告拉取次数
     */
    public int getLoadCount(int adPosition) {
        // This is the second daily map, which recordAdLoad leaves alone for loaders whose module
        // id matches its decoded comparison string.
        ConcurrentHashMap<Integer, Integer> loadCounts = getIntStore().todayTypeShowCountMapExcludeBingomobi;
        // A missing key and a null value both yield 0. For example, a position never recorded
        // today returns 0, not null.
        if (loadCounts.isEmpty() || !loadCounts.containsKey(adPosition)) {
            return 0;
        }
        final Integer loadCount = loadCounts.get(adPosition);
        if (loadCount == null) {
            return 0;
        }
        return loadCount;
    }

    /**
     * 获取广告展示次数
     *
     * @param adPosition 广告位置
     * @return 广告展示次数
     */
    public int getShowCount(int adPosition) {
        // Counts every recordAdLoad call for this position since the last day rollover.
        ConcurrentHashMap<Integer, Integer> showCounts = getIntStore().todayTypeShowCountMap;
        if (showCounts.isEmpty() || !showCounts.containsKey(adPosition)) {
            return 0;
        }
        final Integer showCount = showCounts.get(adPosition);
        if (showCount == null) {
            return 0;
        }
        return showCount;
    }

    /**
     * Reads the event map that recordEvent fills, going through getStringCache so a stale day is
     * reset first.
     */
    public int getStringCount(String key) {
        ConcurrentHashMap<String, Integer> stringCounts = getStringCache();
        if (stringCounts.isEmpty() || !stringCounts.containsKey(key)) {
            return 0;
        }
        final Integer count = stringCounts.get(key);
        if (count == null) {
            return 0;
        }
        return count;
    }

    public int getDefaultCount() {
        // Passes getStoreCount a key decoded with the same empty arguments as the aggregate key
        // that recordAdLoad writes.
        return getStoreCount(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Updates the per-position counts first and saves them. Then, only when the loader has a
     * module, it updates the per-module counts and saves those. Each counter starts at 1, so an
     * absent or null entry becomes 1, and an existing value n becomes n + 1.
     */
    public void recordAdLoad(AdLoader adLoader) {
        int adPosition = adLoader.getPosition();
        int tmpShowCount = 1;
        int tmpLoadCount = 1;
        // 展示相关
        AdCacheStore.TypeShowCounts intStore = getIntStore();
        ConcurrentHashMap<Integer, Integer> showCounts = intStore.todayTypeShowCountMap;
        ConcurrentHashMap<Integer, Integer> loadCounts = intStore.todayTypeShowCountMapExcludeBingomobi;
        // Worked example: with showCounts {5=2} and a loader at position 5, tmpShowCount becomes 3
        // and 5=3 is stored.
        if (showCounts.isEmpty() || !showCounts.containsKey(adPosition)) {
            tmpShowCount = 1;
        } else {
            Integer showCount = showCounts.get(adPosition);
            if (showCount != null) {
                tmpShowCount = 1 + showCount;
            }
        }
        showCounts.put(adPosition, tmpShowCount);
        // A null module always counts toward the load map. A module is skipped only when its id
        // equals the decoded string.
        if (adLoader.getModule() == null || !StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(adLoader.getModule().getId())) {
            if (loadCounts.isEmpty() || !loadCounts.containsKey(adPosition)) {
                tmpLoadCount = 1;
            } else {
                Integer loadCount = loadCounts.get(adPosition);
                if (loadCount != null) {
                    tmpLoadCount = 1 + loadCount;
                }
            }
            loadCounts.put(adPosition, tmpLoadCount);
        }

        // 点击相关
        int tmpClickCount = 1;
        // The "click" counter is totalTypeShowCountMap, and this method raises it on every load
        // call.
        ConcurrentHashMap<Integer, Integer> clickCounts = intStore.totalTypeShowCountMap;
        if (clickCounts.isEmpty() || !clickCounts.containsKey(adPosition)) {
            tmpClickCount = 1;
        } else {
            Integer clickCount = clickCounts.get(adPosition);
            if (clickCount != null) {
                tmpClickCount = 1 + clickCount;
            }
        }
        clickCounts.put(adPosition, tmpClickCount);
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosition + StringDecoder.decode(new byte[]{}, new byte[]{}) + tmpShowCount);
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + adPosition + StringDecoder.decode(new byte[]{}, new byte[]{}) + tmpClickCount);

        // The save runs after all three position maps are updated, so a single write persists them
        // together.
        AdCacheStore.saveTypeShowCounts(intStore);

        BaseModule module = adLoader.getModule();
        // Without a module, the per-module store is neither read nor saved.
        if (module != null) {
            String moduleId = module.getId();
            int tmpModuleCount = 1;
            int tmpAllCount = 1;
            AdCacheStore.SourceShowCounts stringStore = getStringStore();
            ConcurrentHashMap<String, Integer> stringCounts = stringStore.todaySourcesShowCountMap;
            // An empty map leaves both counters at 1, which starts the module and aggregate
            // entries fresh for the day.
            if (!stringCounts.isEmpty()) {
                if (stringCounts.containsKey(moduleId)) {
                    Integer integer = stringCounts.get(moduleId);
                    if (integer != null) {
                        tmpModuleCount =  1 + integer;
                    }
                }

                if (stringCounts.containsKey(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    Integer allCount = stringCounts.get(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    if (allCount != null) {
                        tmpAllCount =  1 + allCount;
                    }
                }
            }

            // Worked example: with the aggregate entry at 4 and m1=2, a loader of module m1 stores
            // 5 for the aggregate entry and 3 for m1.
            stringCounts.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tmpAllCount);
            stringCounts.put(moduleId, tmpModuleCount);
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tmpAllCount);
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + moduleId + StringDecoder.decode(new byte[]{}, new byte[]{}) + tmpModuleCount);

            AdCacheStore.saveSourceShowCounts(stringStore);
        }
    }

    /**
     * 获取广告点击次数
     *
     * @param adPosition 广告位置
     * @return 广告点击次数
     */
    public int getClickCount(int adPosition) {
        // Reads the map that recordAdLoad raises on every call. Because getIntStore does not clear
        // it, the count is not limited to today.
        ConcurrentHashMap<Integer, Integer> clickCounts = getIntStore().totalTypeShowCountMap;
        if (clickCounts.isEmpty() || !clickCounts.containsKey(adPosition)) {
            return 0;
        }
        final Integer clickCount = clickCounts.get(adPosition);
        if (clickCount == null) {
            return 0;
        }
        return clickCount;
    }

    /**
     * Lists each event key with its count from the daily event map, and every entry is followed by
     * two newlines.
     */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        ConcurrentHashMap<String, Integer> counts = getStringCache();
        // Casting to AbstractMap binds the call to the Map.keySet signature, which returns a plain
        // Set rather than ConcurrentHashMap's own key-set view type.
        for (String key : ((AbstractMap<String, Integer>) counts).keySet()) {
            Integer count = counts.get(key);
            // ConcurrentHashMap iteration is weakly consistent, so a key may already be gone when
            // get runs, and such entries are skipped.
            if (count == null) {
                continue;
            }
            sb.append(key);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(count);
            sb.append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Reads the per-module daily map, which holds both module ids and the aggregate entry written
     * by recordAdLoad.
     */
    public int getStoreCount(String key) {
        AdCacheStore.SourceShowCounts savedCounts = getStringStore();
        ConcurrentHashMap<String, Integer> stringCounts = savedCounts.todaySourcesShowCountMap;
        if (stringCounts.isEmpty() || !stringCounts.containsKey(key)) {
            return 0;
        }
        final Integer count = stringCounts.get(key);
        if (count == null) {
            return 0;
        }
        return count;
    }

    public void recordEvent(String key) {
        // Null keys are ignored because ConcurrentHashMap rejects null keys with a
        // NullPointerException.
        if (key == null) {
            return;
        }
        int tmpShowCount = 1;
        // 展示相关
        ConcurrentHashMap<String, Integer> showCounts = getStringCache();
        if (showCounts.isEmpty() || !showCounts.containsKey(key)) {
            tmpShowCount = 1;
        } else {
            Integer showCount = showCounts.get(key);
            if (showCount != null) {
                tmpShowCount = 1 + showCount;
            }
        }
        showCounts.put(key, tmpShowCount);
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                key + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + tmpShowCount);
        // The field is non-null here because getStringCache just assigned it, and the save also
        // persists any day reset that getStringCache made.
        AdCacheStore.saveAdPositionShowCounts(stringCache);
    }
}
