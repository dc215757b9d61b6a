/*
 * Adapts the inherited AdLoaderCache3 operations to the AdAdapter interface, with each override
 * delegating to one base method. put copies every loader that another adapter holds for a key into
 * this pool.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

public abstract class KeyedAdLoaderPool extends AdLoaderCache3 implements AdAdapter {

    public KeyedAdLoaderPool() {
    }

    public KeyedAdLoaderPool(String tag) {
        super(tag);
    }

    /**
     * cleanExpired is passed unchanged to getLoadersForKey, which decides whether expired entries
     * are dropped first.
     */
    public Set<CachedAdLoader> getCachedEntries(String key, boolean cleanExpired) {
        return getLoadersForKey(key, cleanExpired);
    }

    @Override
    public void addLoader(String key, AdLoader loader) {
        addLoader2(key, loader);
    }

    @Override
    public Set<CachedAdLoader> loadersOf(String key) {
        return getLoaders(key);
    }

    /**
     * source.loadersOf runs before addLoaders, so the source's set for key is read first and then
     * merged into this pool under the same key.
     */
    @Override
    public void put(String key, AdAdapter source) {
        addLoaders(key, source.loadersOf(key));
    }

    @Override
    public AdLoader createLoader(String key, String adType, int status) {
        return findLoaderByName(key, adType, status);
    }

    @Override
    public Collection<? extends SortedSet<CachedAdLoader>> getPools() {
        return getAllSets();
    }
}
