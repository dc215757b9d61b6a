/*
 * Maps the AdLoaderStore2 operations onto the inherited KeyedAdLoaderPool. Lookups build an
 * AdRequests query with setAll(true) and pass it to pollLoader or pollLoaders, and stores go
 * through addLoader2. getLoader and peekLoader send recycle false; getOrPutLoader and getLoaders
 * send true.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** 兜底广告池 (AdLoaderCache3.getTraceLogger): BottomAdPoolManager 按广告位类型存的加载器, 广告位自己加载不到广告时使用 */
public final class TagTraceLogger extends KeyedAdLoaderPool implements AdLoaderStore2 {

    public TagTraceLogger() {
        tag = tag + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public TagTraceLogger(String tag) {
        super(tag);
    }

    /**
     * Every lookup in the class builds its query here, so setAll(true) applies to all of them.
     */
    private static AdRequests request(String key, @Nullable AdLoader loader, boolean shown, boolean recycle) {
        return AdRequests.Builder.builder(key).setAll(true).setLoader(loader).setShown(shown).setRecycle(recycle).build();
    }

    /**
     * The required flag is passed as the query's shown flag, and the primary loader goes in as the
     * query's loader.
     */
    @Override
    public AdLoader getOrPutLoader(String key, @Nullable AdLoader primary, boolean required) {
        return pollLoader(request(key, primary, required, true));
    }

    @Override
    public void putLoader(String key, AdLoader loader) {
        addLoader2(key, loader);
    }

    @Override
    public AdLoader getLoader(String key) {
        return pollLoader(request(key, null, false, false));
    }

    @Override
    public void removeLoader(String key) {
        clearKey(key);
    }

    @Override
    public boolean hasLoader(String key, boolean includeWaiting) {
        return hasLoaderMatching(key, includeWaiting);
    }

    /**
     * Identical to getLoader: it builds the same query and makes the same pollLoader call.
     */
    @Override
    public AdLoader peekLoader(String key) {
        return getLoader(key);
    }

    /**
     * The loader is reset before it goes back into the pool, unlike putLoader, which stores it as
     * it is.
     */
    @Override
    public void replaceLoader(String key, AdLoader loader) {
        loader.resetForReuse();
        addLoader2(key, loader);
    }

    @Override
    public AdLoader[] getLoaders(String key, @Nullable AdLoader loader, boolean shown) {
        return pollLoaders(request(key, loader, shown, true));
    }

    /**
     * Returns countLoaders for the key, with includeWaiting passed through.
     */
    @Override
    public int getFailCount(String key, boolean includeWaiting) {
        return countLoaders(key, includeWaiting);
    }
}
