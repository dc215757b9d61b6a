/*
 * Keeps a keyed pool of ad loaders on top of AdLoaderCache3 and exposes it through the
 * AdLoaderCache2 interface. Most methods forward straight to an inherited helper. The take, obtain
 * and find methods first pack their arguments into an AdRequests object with caching on, then hand
 * it to pollLoader or pollLoaders. filterLoaders is the one method with its own logic. When a
 * remote switch is on and a bid ratio is set, it drops invalid loaders and bidding loaders priced
 * at or above that ratio, then passes both the survivors and the dropped entries to
 * restoreLoaders.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdPoolImpl extends AdLoaderCache3 implements AdLoaderCache2 {

    public AdPoolImpl() {
        // Extends the inherited log tag with a fixed suffix rather than replacing it.
        tag = tag + lIllllI.II1i(new byte[]{}, new byte[]{});
    }

    public AdPoolImpl(String tag) {
        super(tag);
    }

    public AdPoolImpl(String tag, boolean disabled) {

        super(tag);
        // The flag is set after super(tag), so it overrides whatever the superclass constructor
        // left in it.
        this.disabled = disabled;
    }

    @Override
    public void filterLoaders(final String adId, AdAdapter adAdapter) {
        // Removals further down act on whatever set the adapter returns here.
        Set<CachedAdLoader> adLoaders = adAdapter.loadersOf(adId);
        if (adLoaders == null || adLoaders.isEmpty()) {
            LogHelper.info(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + adId
                    + lIllllI.II1i(new byte[]{}, new byte[]{}));
            // With no loaders for this id, nothing is filtered and restoreLoaders is not called.
            return;
        }
        Set<CachedAdLoader> invalidCaches = new HashSet<CachedAdLoader>();
        // When the switch is off or no ratio is set, invalidCaches stays empty and restoreLoaders
        // still runs with every loader kept.
        boolean filter = AdConfigManager3.isSwitchOn();
        if (filter) {
            Double bidRatio = AdConfigManager3.getBidRatio();
            if (bidRatio != null) {
                double b = bidRatio.doubleValue();
                LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + b);
                for (CachedAdLoader cached : adLoaders) {
                    AdLoader loader = cached.loader;
                    // Invalid loaders are dropped before any price check, whether they bid or not.
                    if (loader.isInvalid()) {
                        invalidCaches.add(cached);
                        continue;
                    }
                    int index = loader.getIndex();
                    // A bidder at or above the ratio is removed: with a ratio of 5.0, bidders at
                    // 5.0 or 8.2 go and one at 4.9 stays. Non-bidding loaders are never removed by
                    // price, only logged.
                    if (loader.isBidding() && loader.getEcpm() >= b) {
                        LogHelper.debug(tag, loader.getSource() + lIllllI.II1i(new byte[]{}, new byte[]{})
                                + loader.getEcpm() + lIllllI.II1i(new byte[]{}, new byte[]{}) + b);
                        // Each loader removed by price is also passed to the shared logger, keyed
                        // by its index as a string.
                        AdLoaderCache3.getNullLogger().log(String.valueOf(index), cached.loader);
                        invalidCaches.add(cached);
                        continue;
                    }
                    if (!loader.isBidding()) {
                        LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + loader.getName()
                                + lIllllI.II1i(new byte[]{}, new byte[]{})
                                + loader.getSource() + lIllllI.II1i(new byte[]{}, new byte[]{}));
                    }
                }
                // removeAll returns false when the set did not change; in that case each entry is
                // removed again one at a time.
                if (!invalidCaches.isEmpty() && !adLoaders.removeAll(invalidCaches)) {
                    for (CachedAdLoader cached : invalidCaches) {
                        adLoaders.remove(cached);
                    }
                }
                LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + adLoaders.size()
                        + lIllllI.II1i(new byte[]{}, new byte[]{}));
            } else {
                LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}));
            }
        } else {
            LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
        // Runs on every path past the empty check, giving the base class the filtered set and the
        // entries taken out of it.
        restoreLoaders(adId, adLoaders, invalidCaches);
    }

    @Override
    public void removeLoader(String adId) {
        clearKey(adId);
    }

    @Override
    public AdLoader findLoader(String id, String token, int position) {
        return findLoaderByName(id, token, position);
    }

    @Override
    public void cleanExpired(ConcurrentSkipListSet<CachedAdLoader> loaders) {
        super.cleanExpired(loaders);
    }

    @Override
    public Set<CachedAdLoader> fetchLoaders(String adToken, boolean shuffled) {
        return getLoadersForKey(adToken, shuffled);
    }

    @Override
    public AdLoader takeLoader(String adToken, boolean isReloadIfExpire) {
        // Takes one loader with caching on, no preferred loader and no retry; isReloadIfExpire
        // becomes the fallback flag.
        AdRequests adRequest = AdRequests.Builder.newBuilder(adToken)
                .withCache(true).withLoader(null).withRetry(false)
                .withFallback(isReloadIfExpire).build();
        return pollLoader(adRequest);
    }

    @Override
    public void putLoader(String tagId, AdLoader adLoader) {
        addLoader2(tagId, adLoader);
    }

    @Override
    public boolean hasLoader(String tagId) {
        return hasLoaderForKey(tagId);
    }

    @Override
    public AdLoader[] findLoaders(String tagId, @Nullable AdLoader loader, boolean reloadAfterUsing) {
        // Unlike takeLoader, this clears price and source explicitly and always turns fallback on.
        // The caller's loader and reloadAfterUsing are passed through as the loader and retry
        // settings.
        AdRequests adRequest = AdRequests.Builder.newBuilder(tagId)
                .withCache(true).withPrice(null).withSource(null).withLoader(loader)
                .withRetry(reloadAfterUsing).withFallback(true).build();
        return pollLoaders(adRequest);
    }

    @Override
    public void storeLoader(String tagId, AdLoader adLoader) {
        // Goes through putLoader, so it ends in addLoader2 just like addLoader.
        putLoader(tagId, adLoader);
    }

    @Override
    public AdLoader obtainLoader(String adkn, @Nullable AdLoader mLoader, boolean sprwd, boolean autoTry) {
        AdRequests adRequest = AdRequests.Builder.newBuilder(adkn)
                .withCache(true).withLoader(mLoader).withRetry(sprwd)
                .withFallback(autoTry).build();
        return pollLoader(adRequest);
    }

    @Override
    public Set<CachedAdLoader> loadersOf(String tagId) {
        return getLoaders(tagId);
    }

    @Override
    public Collection<? extends SortedSet<CachedAdLoader>> allSets() {
        return getAllSets();
    }

    @Override
    public AdLoader peekLoader(String tagId) {
        // Same as obtainLoader with no preferred loader, with retry off and fallback off.
        return obtainLoader(tagId, null, false, false);
    }

    @Override
    public void addLoader(String tagId, AdLoader adLoader) {
        addLoader2(tagId, adLoader);
    }
}
