/*
 * Declares a keyed store of ad loaders with get, put, replace, remove and peek by key, plus
 * listing loaders and cached entries and counting failures. Its default methods add alternate
 * names that forward straight to getOrPutLoader, getLoaders, getLoader and getFailCount, so an
 * implementation only supplies the abstract methods.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Set;

/**
 * 管理广告加载器的接口。
 */
public interface AdLoaderStore2 extends AdAdapter {

    /**
     * Computed once, when the interface is initialized.
     */
    String DEFAULT_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    AdLoader getOrPutLoader(String key, @Nullable AdLoader primary, boolean required);

    void putLoader(String key, AdLoader l);

    AdLoader getLoader(String key);

    void removeLoader(String key);

    boolean hasLoader(String key, boolean b);

    AdLoader peekLoader(String key);

    void replaceLoader(String key, AdLoader n);

    AdLoader[] getLoaders(String key, @Nullable AdLoader plate, boolean installed);

    int getFailCount(String key, boolean containsDefault);

    /**
     * Passes all three arguments unchanged to getOrPutLoader.
     */
    default AdLoader fetchLoaderByKey(String key, @Nullable AdLoader primary, boolean required) {
        return getOrPutLoader(key, primary, required);
    }

    default AdLoader[] fetchLoadersByKey(String key, @Nullable AdLoader plate, boolean installed) {
        return getLoaders(key, plate, installed);
    }

    /**
     * Both getBestFromPool and findCachedLoader return exactly what getLoader returns for the key;
     * no pool search happens here.
     */
    default AdLoader getBestFromPool(String key) {
        return getLoader(key);
    }

    default AdLoader findCachedLoader(String key) {
        return getLoader(key);
    }

    /**
     * Returns the fail count for the key, passing containsDefault through unchanged.
     */
    default int getCap(String key, boolean containsDefault) {
        return getFailCount(key, containsDefault);
    }

    Set<CachedAdLoader> getCachedEntries(String key, boolean cleanExpired);
}
