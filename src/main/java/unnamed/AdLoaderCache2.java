/*
 * Declares a cache of AdLoader objects keyed by ad unit id that also serves as an AdAdapter. The
 * abstract methods add, remove, look up, pop and filter loaders. The default methods map
 * AdAdapter's put, createLoader and getPools onto filterLoaders, findLoader and allSets. The rest
 * of the defaults are aliases that forward unchanged to takeLoader, peekLoader, findLoaders,
 * obtainLoader, fetchLoaders and hasLoader, so an implementer supplies only the abstract methods.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * 广告加载缓存
 */
public interface AdLoaderCache2 extends AdAdapter {

    /**
     * 添加新的加载对象
     */
    void addLoader(String unitId, AdLoader loader);

    void removeLoader(String unitId);

    boolean hasLoader(String unitId);

    AdLoader obtainLoader(String unitId, @Nullable AdLoader findLoader, boolean onlyFree, boolean pop);

    AdLoader peekLoader(String unitId);

    AdLoader[] findLoaders(String unitId, @Nullable AdLoader findLoader, boolean onlyFree);

    void putLoader(String unitId, AdLoader loader);

    AdLoader takeLoader(String unitId, boolean onlyFree);

    void filterLoaders(String unitId, AdAdapter source);

    AdLoader findLoader(String unitId, String adType, int status);

    /**
     * The cleanExpired flag is passed through by getCachedEntries, which adds no filtering of its
     * own.
     */
    Set<CachedAdLoader> fetchLoaders(String unitId, boolean cleanExpired);

    void storeLoader(String unitId, AdLoader loader);

    /**
     * These sorted sets are the same collections that getPools hands to AdAdapter callers.
     */
    Collection<? extends SortedSet<CachedAdLoader>> allSets();

    /**
     * Putting a source adapter means filtering the unit's loaders against it; nothing is added
     * directly here.
     */
    @Override
    default void put(String unitId, AdAdapter source) {
        filterLoaders(unitId, source);
    }

    @Override
    default AdLoader createLoader(String unitId, String adType, int status) {
        return findLoader(unitId, adType, status);
    }

    @Override
    default Collection<? extends SortedSet<CachedAdLoader>> getPools() {
        return allSets();
    }

    /**
     * takeCachedLoader and findFallback both call takeLoader with onlyFree false, so they behave
     * identically.
     */
    default AdLoader takeCachedLoader(String unitId) {
        return takeLoader(unitId, false);
    }

    default AdLoader getLoader(String unitId) {
        return peekLoader(unitId);
    }

    /**
     * getLoader and findCachedAd both peek, so neither removes the loader that takeLoader would
     * pop.
     */
    default AdLoader findCachedAd(String unitId) {
        return peekLoader(unitId);
    }

    default AdLoader findFallback(String unitId) {
        return takeLoader(unitId, false);
    }

    /**
     * Unlike the other take aliases, this one passes the caller's onlyFree flag through unchanged.
     */
    default AdLoader getBestByPosition(String unitId, boolean onlyFree) {
        return takeLoader(unitId, onlyFree);
    }

    default AdLoader[] fetchCachedLoaders(String unitId, @Nullable AdLoader findLoader, boolean onlyFree) {
        return findLoaders(unitId, findLoader, onlyFree);
    }

    default AdLoader fetchCachedLoader(String unitId, @Nullable AdLoader findLoader, boolean onlyFree, boolean pop) {
        return obtainLoader(unitId, findLoader, onlyFree, pop);
    }

    default Set<CachedAdLoader> getCachedEntries(String unitId, boolean cleanExpired) {
        return fetchLoaders(unitId, cleanExpired);
    }

    default boolean containsKey(String unitId) {
        return hasLoader(unitId);
    }
}
