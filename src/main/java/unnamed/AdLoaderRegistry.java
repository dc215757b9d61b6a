/*
 * Keyed store of ad loaders that implements AdLoaderStore by putting a decoded namespace prefix in
 * front of every incoming key. It then forwards the call to the inherited AdLoaderCache3 methods,
 * which work on a shared cache map from full key to a ConcurrentSkipListSet of CachedAdLoader
 * entries. Lookups are built as AdRequests with flags for all-versus-first, shown checking and
 * recycling, then handed to pollLoader or pollLoaders. Callers pass the bare key, and the prefix
 * is added the same way in every method so reads and writes reach the same set.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderRegistry extends AdLoaderCache3 implements AdLoaderStore {
    public AdLoaderRegistry() {
        // The default constructor appends a decoded suffix to the inherited logging tag; the
        // tagged constructor below passes its tag to the superclass instead.
        tag += StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String describeKey(String key) {
        String fullKey = StringDecoder.decode(new byte[]{}, new byte[]{}) + key;
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A key with no set yields only the builder's initial text; otherwise entries are appended
        // in the skip-list set's sorted iteration order.
        ConcurrentSkipListSet<CachedAdLoader> set = cache.get(fullKey);
        if (set != null) {
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(fullKey);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (CachedAdLoader loaderEntry : set) {
                sb.append(loaderEntry.loader.getDescription());
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return sb.toString();
    }

    @Override
    public int getCount(String key, boolean checkShown) {
        return countLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, checkShown);
    }

    @Override
    public void put(String key, AdLoader loader) {
        removeLoader(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, loader);
    }

    @Override
    public void registerLoader(String key, AdAdapter adapter) {
        addLoaders(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, adapter.createLoaders(key));
    }

    @Override
    public AdLoader get(String key) {
        // Asks for a single loader: the all flag is off, no reusable loader is given and the shown
        // state is not checked.
        return pollLoader(AdRequests.Builder.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + key).setAll(false).setLoader(null).setShown(false).build());
    }

    @Override
    public boolean contains(String key) {
        return hasLoaderForKey(StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
    }

    @Override
    public AdLoader[] getAll(String key, @Nullable AdLoader reusableLoader, boolean checkShown) {
        // The all and recycle flags are set, and the caller's reusable loader and shown check are
        // passed through, while owner and callback are cleared.
        return pollLoaders(AdRequests.Builder.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + key).setAll(true).setOwner(null).setCallback(null).setLoader(reusableLoader).setShown(checkShown).setRecycle(true).build());
    }

    @Override
    public AdLoader getLoader(String key, String loaderKey, int adType) {
        return findLoaderByName(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, loaderKey, adType);
    }

    @Override
    public void remove(String key) {
        clearKey(StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
    }

    @Override
    public Set<CachedAdLoader> getLoaders(String key, boolean checkShown) {
        return getLoadersForKey(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, checkShown);
    }

    @Override
    public void notifyEmpty(int adType) {
        if (adType > 0) {
            // Only positive ad types reach this branch; zero or negative values are ignored
            // without logging.
            LogHelper.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adType + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Asks the preloader singleton to request the position named by the ad type's decimal
            // string, with an empty second argument.
            HighEcpmPreloader.getInstance().requestPosition(String.valueOf(adType), "");
        }
    }

    @Override
    public void replace(String key, AdLoader loader) {
        // The loader is reset before it is added back, so it does not carry its previous state
        // into the cache.
        loader.resetForReuse();
        addLoader2(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, loader);
    }

    @Override
    public void recycleLoader(String key, AdLoader loader) {
        // Recycling is the same as replace: reset the loader, then add it under the prefixed key.
        replace(key, loader);
    }

    @Override
    public AdLoader acquire(String key, @Nullable AdLoader reusableLoader, boolean checkShown, boolean isRecycle) {
        return pollLoader(AdRequests.Builder.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + key).setAll(true).setLoader(reusableLoader).setShown(checkShown).setRecycle(isRecycle).build());
    }

    @Override
    public Set<CachedAdLoader> getSortedLoaders(String key) {
        return getLoaderSet(StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
    }

    @Override
    public Collection<? extends SortedSet<CachedAdLoader>> getAllLoaderSets() {
        // Returns every set in the cache, with no key prefix applied.
        return getAllSets();
    }

    @Override
    public AdLoader find(String key, boolean isRecycle) {
        // Behaves like acquire with no reusable loader and no shown check, leaving only the
        // recycle flag to the caller.
        return pollLoader(AdRequests.Builder.builder(StringDecoder.decode(new byte[]{}, new byte[]{}) + key).setAll(true).setLoader(null).setShown(false).setRecycle(isRecycle).build());
    }

    public AdLoaderRegistry(String tag) {
        super(tag);
    }
}
