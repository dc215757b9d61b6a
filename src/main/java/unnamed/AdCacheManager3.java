/*
 * Maps the AdLoaderProvider2 calls onto the inherited KeyedAdLoaderPool methods. Every lookup
 * builds an AdRequests with setAll(true), the sdk as owner, the style as callback, and the given
 * loader and shown/recycle flags, then polls the pool with it. The methods differ only in those
 * values: peekLoader passes no loader with shown and recycle false, obtainLoader passes no loader
 * with the caller's recycle, and requestLoader passes everything the caller gives.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** 共享池: 同类型任一广告位都可展示其中的加载器, 优先取广告位偏好的 sdk 和渠道 */
public final class AdCacheManager3 extends KeyedAdLoaderPool implements AdLoaderProvider2 {

    public AdCacheManager3() {
        tag = tag + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    private static AdRequests request(String key, @Nullable String sdk, @Nullable String style, @Nullable AdLoader loader,
                                      boolean shown, boolean recycle) {
        return AdRequests.Builder.builder(key).setAll(true).setOwner(sdk).setCallback(style).setLoader(loader)
                .setShown(shown).setRecycle(recycle).build();
    }

    @Override
    public void registerLoader(String key, AdLoader loader) {
        addLoader2(key, loader);
    }

    @Override
    public boolean canLoad(String key, @Nullable String sdk, @Nullable String style) {
        return hasLoader(key, sdk, style);
    }

    @Override
    public void releaseLoader(String key, AdLoader loader) {
        removeLoader(key, loader);
    }

    @Override
    public AdLoader[] getLoaders(String key, @Nullable String sdk, @Nullable String style, @Nullable AdLoader loader, boolean shown) {
        // getLoaders always passes recycle true, unlike requestLoader, where the caller chooses.
        return pollLoaders(request(key, sdk, style, loader, shown, true));
    }

    @Override
    public void removeLoaders(String key) {
        clearKey(key);
    }

    @Override
    public AdLoader requestLoader(String key, @Nullable String sdk, @Nullable String style, @Nullable AdLoader loader,
                                 boolean shown, boolean recycle) {
        return pollLoader(request(key, sdk, style, loader, shown, recycle));
    }

    @Override
    public AdLoader peekLoader(String key, @Nullable String sdk, @Nullable String style) {
        return pollLoader(request(key, sdk, style, null, false, false));
    }

    @Override
    public AdLoader obtainLoader(String key, @Nullable String sdk, @Nullable String style, boolean recycle) {
        return pollLoader(request(key, sdk, style, null, false, recycle));
    }

    @Override
    public boolean hasLoader(String sdk, String key) {
        // This overload takes sdk first and key second, the reverse of the pool method it calls,
        // and passes a null style.
        return hasLoader(key, sdk, null);
    }
}
