package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;

/**
 * A pool of loaded ad loaders, by key (AdLoaderCache3 holds them). The pool's other names (AdLoaderCache2,
 * AdLoaderProvider2, AdLoaderStore, AdLoaderStore2, AdLoadListener) extend it; AdController keeps a pool of its own
 * request's spare loaders and merges it into the shared pool of its kind ({@link #put(String, AdAdapter)}).
 */
public interface AdAdapter {

    /** Keeps the loader in the pool under the key (the chain's pick, AdController.setLoader). */
    void addLoader(String key, AdLoader loader);

    /** The loaders that the pool holds for the key. */
    Set<CachedAdLoader> loadersOf(String key);

    default Set<CachedAdLoader> createLoaders(String key) {
        return loadersOf(key);
    }

    /** Merges the loaders that another pool holds for the key into this one. */
    void put(String key, AdAdapter source);

    /** A loader of the key's that has the given ad type and, for status 1, is loading or loaded (else not). */
    AdLoader createLoader(String key, String adType, int status);

    Collection<? extends SortedSet<CachedAdLoader>> getPools();
}
