/*
 * Interface for a pool of ad loaders grouped by string key. An implementation adds loaders,
 * returns the set held under a key, merges a key from another pool, and picks a loader by ad type
 * and status.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/** 按 key 存放已加载的广告加载器的池 */
public interface AdAdapter {

    void addLoader(String key, AdLoader loader);

    Set<CachedAdLoader> loadersOf(String key);

    /**
     * By default createLoaders returns the same set as loadersOf and builds no new loaders.
     */
    default Set<CachedAdLoader> createLoaders(String key) {
        return loadersOf(key);
    }

    /** 把另一个池中 key 下的加载器并入本池 */
    void put(String key, AdAdapter source);

    /** key 下指定广告类型的加载器; status 为 1 时须正在加载或已加载, 否则须不是 */
    AdLoader createLoader(String key, String adType, int status);

    /**
     * Each pool is a SortedSet, so the order of its elements comes from how CachedAdLoader
     * instances compare.
     */
    Collection<? extends SortedSet<CachedAdLoader>> getPools();
}
