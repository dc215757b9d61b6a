/*
 * Keeps per-group ad item settings and per-loader load timestamps in two static maps, and answers
 * whether a loader's cached ad is still usable. updateConfig rebuilds the group map from an
 * AdConfig2. recordLoadTime stamps a loader's cache key with SystemClock.elapsedRealtime.
 * getCachedEcpm looks up the item for a loader's group and unit id. isCacheValid combines both, so
 * it needs an earlier recordLoadTime call and a loaded config, or else it returns false or uses an
 * expiry of zero. Both maps are plain HashMaps with no locking.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdCacheManager2 {
    private static final String TAG = lIllllI.II1i(new byte[]{}, new byte[]{});

    private static boolean isCacheEmpty() {
        return cachedAds.size() == 0;
    }

    /**
     * Overwrites any earlier stamp for the same cache key, so isCacheValid always measures age
     * from the latest call.
     */
    public static void recordLoadTime(AdLoader adLoader) {
        loadTimes.put(adLoader.getCacheKey(), SystemClock.elapsedRealtime());
    }

    /**
     * Runs the same lookup as getCachedEcpm with logging off; any non-null ecpm, zero included,
     * counts as a cached ad.
     */
    public static boolean hasCachedAd(AdLoader adLoader) {
        Integer ecpm = getCachedEcpm(adLoader, false);
        if (ecpm != null)
            return true;
        return false;
    }

    /**
     * Cache key to the elapsedRealtime millisecond value of the last recordLoadTime call for it.
     */
    private static final Map<String, Long> loadTimes = new HashMap<>();
    /**
     * Group id to a map of item id to item config; only updateConfig empties and refills it.
     */
    private static final Map<String, Map<String, AdConfig2.AdItemConfig>> cachedAds = new HashMap<>();

    public static void updateConfig(AdConfig2 config) {
        LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}));
        // Clearing first means a null config, or one with no groups, leaves the cache empty, so
        // every later lookup returns null.
        cachedAds.clear();
        if(config!=null) {
            List<AdConfig2.AdGroupConfig> adGroupConfigs = config.groups;
            if (adGroupConfigs != null) {
                for (AdConfig2.AdGroupConfig group : adGroupConfigs) {
                    Map<String, AdConfig2.AdItemConfig> items = new HashMap<>();
                    for (AdConfig2.AdItemConfig item : group.items) {
                        // A repeated item id within a group replaces the earlier item, and a
                        // repeated group id below replaces the earlier group, so the last one
                        // listed wins.
                        items.put(item.id, item);
                    }
                    LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + group.id);
                    cachedAds.put(group.id, items);
                }
            }
        }
    }
    public static Integer getCachedEcpm(AdLoader adLoader, boolean logDetails) {
        if (isCacheEmpty()) {
            if (logDetails)
                LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getCacheKey());
            return null;
        }
        // Group ids are stored as strings, so the loader's id goes through String.valueOf before
        // the lookup.
        String groupId = String.valueOf(adLoader.getGroupId());
        String unitId = adLoader.getStatistics().getAdUnitId();
        // When this is true the loader wants a cached ad, and the item must then be marked
        // cacheable for its ecpm to be returned.
        boolean needsCache = adLoader.isCacheable() || adLoader.isCacheMode();
        Map<String, AdConfig2.AdItemConfig> adConfig = cachedAds.get(groupId);
        if (adConfig == null || adConfig.size() == 0) {
            if (logDetails)
                LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + groupId + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getCacheKey());
            return null;
        }
        AdConfig2.AdItemConfig item = adConfig.get(unitId);
        if (item == null) {
            if (logDetails) {
                LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + groupId + lIllllI.II1i(new byte[]{}, new byte[]{}) + unitId + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getCacheKey());
            }
            return null;
        } else if (item.cacheable || !needsCache) {
            if (logDetails) {
                LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + groupId + lIllllI.II1i(new byte[]{}, new byte[]{}) + unitId + lIllllI.II1i(new byte[]{}, new byte[]{}) + item.ecpm + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getLoaderName());
            }
            return item.ecpm;
        } else {
            if (logDetails) {
                LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + groupId + lIllllI.II1i(new byte[]{}, new byte[]{}) + unitId + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getCacheKey());
            }
            return null;
        }
    }
    public static boolean isCacheValid(AdLoader adLoader) {
        Long old = loadTimes.get(adLoader.getCacheKey());
        if (old == null) {
            LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getCacheKey() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getGroupId() + lIllllI.II1i(new byte[]{}, new byte[]{}));
            return false;
        }
        Integer ecpm = getCachedEcpm(adLoader, true);
        // Expiry stays 0 when no ecpm is found, so the cache then counts as valid only if no
        // millisecond has passed since the load.
        long expire = 0;
        if (ecpm != null) {
            // Multiplying by a long keeps the product from overflowing int. Example: ecpm 30 gives
            // 30000, so a load 20000 ms ago is valid (20000 <= 30000) and one 31000 ms ago is not.
            expire = ecpm * 1000L;
        }
        long now = SystemClock.elapsedRealtime();
        long sub = now - old;
        boolean res = sub <= expire;
        LogHelper.debug(TAG, lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getLoaderName() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getCacheKey() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoader.getGroupId() + lIllllI.II1i(new byte[]{}, new byte[]{}) + sub + lIllllI.II1i(new byte[]{}, new byte[]{}) + expire + lIllllI.II1i(new byte[]{}, new byte[]{}) + res);
        return res;
    }
}
