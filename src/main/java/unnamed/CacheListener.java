package unnamed;

import java.util.HashMap;

/** Told by AdCacheManager.refreshCache which cached ad each ad source (by source id) holds now. */
public interface CacheListener {

    void onCacheUpdated(HashMap<Integer, CachedAdLoader> cache);
}
