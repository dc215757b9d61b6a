package unnamed;

import java.util.HashMap;

/** AdCacheManager.refreshCache 告知各广告源 (按 id) 当前缓存的广告 */
public interface CacheListener {

    void onCacheUpdated(HashMap<Integer, CachedAdLoader> cache);
}
