/*
 * Shows an ad for a chain by choosing which loader to display and recovering when that loader
 * cannot be used. showBestAd first takes the chain's cached loader, or else the first loader from
 * AdLoaderSelector. If that loader is still loading or has expired, a replacement is swapped into
 * the chain and showAd runs again. Otherwise the cached loader is compared with a possibly better
 * candidate from fetchLoaders or obtainLoader. The result is either handed to reportResult or
 * shown through a reused loader. hasReadyAd uses the same swap-and-retry pattern, and both change
 * the chain's loaders, logBuffer and usedFallback.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdShowChain extends AbstractAdChain {
    public AdShowChain(ViewState viewState) {
        super(viewState);
        // The tag is built once and prefixes every log line from this chain, using the groupId and
        // priority values the super constructor leaves in place.
        this.logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId + StringDecoder.decode(new byte[]{}, new byte[]{})+ viewState.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Picks the loader with the highest eCPM, breaking ties by higher weight and then by higher
     * level; comparisons are strict, so on a full tie the earlier loader is kept. For example,
     * A(ecpm 10, weight 2) against B(10, 3) keeps B, and a later C(12, 1) then replaces B. An
     * empty list returns null.
     */
    private static AdLoader pickBestLoader(List<AdLoader> loaderRequests) {
        AdLoader bestLoader = null;
        for (AdLoader loaderRequest : loaderRequests) {
            if (bestLoader == null) {
                bestLoader = loaderRequest;
            } else if (bestLoader.getEcpm() == loaderRequest.getEcpm()) {
                if (bestLoader.getWeight() == loaderRequest.getWeight()) {
                    if (bestLoader.getLevel() < loaderRequest.getLevel()) {
                        bestLoader = loaderRequest;
                    }
                } else if (bestLoader.getWeight() < loaderRequest.getWeight()) {
                    bestLoader = loaderRequest;
                }
            } else if (bestLoader.getEcpm() < loaderRequest.getEcpm()) {
                bestLoader = loaderRequest;
            }
        }
        return bestLoader;
    }

    @Override
    public void showAd(Activity activity, int i) {
        showBestAd(this, activity, i);
    }

    /**
     * Static so a chain can run this logic on behalf of any AbstractAdChain; the instance showAd
     * simply passes itself.
     */
    public static void showBestAd(AbstractAdChain adChain, Activity activity, int i) {
        AdLoader target;

        LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        AdLoader cachedLoader = adChain.findCachedAd(true);
        // Computed before any fallback loader is appended below, so a loader added at the fallback
        // step is never chosen here.
        AdLoader bestLoader = pickBestLoader(adChain.loaders);
        if (adChain.loaders.size() > 0) {
            adChain.getController().markCached(adChain.requestId);
        }
        if (cachedLoader == null) {
            // Only the first selected loader is used; usedFallback records that it came from the
            // selector rather than from the chain's cache.
            AdLoader[] selectAdLoaders = AdLoaderSelector.selectAdLoaders(adChain.groupId, adChain.controller, null, true, false);
            cachedLoader = selectAdLoaders.length > 0 ? selectAdLoaders[0] : null;
            if (cachedLoader != null) {
                adChain.usedFallback = true;
                adChain.appendLoader(cachedLoader);
            } else {
                LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        if (cachedLoader != null) {
            cachedLoader.setChain(adChain);
            LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A loader still loading or already expired cannot be shown, so the code looks for a
            // replacement instead.
            boolean unusable = cachedLoader.isLoading();
            boolean isLoaderExpired = CachedAdLoader.isLoaderExpired(cachedLoader);
            if (unusable || isLoaderExpired) {
                String reason = unusable ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
                LogHelper.info(adChain.logKey, adChain.logTag + reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader.getUnitId());
                // When the chain holds a best loader, it is taken out of the list here and
                // appended again at the end further down.
                if (bestLoader != null) {
                    adChain.loaders.remove(bestLoader);
                    LogHelper.infoToFile(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getUnitId(), adChain.sequenced);
                } else {
                    adChain.releaseLoader(cachedLoader);
                    // A result identical to the released loader counts as none, so the retry never
                    // comes back to the same unusable loader.
                    AdLoader oldAd = adChain.findLoader(cachedLoader.isShared(), true);
                    if (oldAd == cachedLoader) {
                        oldAd = null;
                    }
                    AdLoader nextLoader = oldAd;
                    if (nextLoader != null) {
                        LogHelper.infoToFile(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.getUnitId(), adChain.sequenced);
                        bestLoader = nextLoader;
                    } else {
                        bestLoader = nextLoader;
                    }
                }
                // The replacement goes into the chain and showAd runs again from the top; the
                // return keeps this call from continuing with the unusable loader.
                if (bestLoader != null) {
                    LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.getUnitId());
                    adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    adChain.dropLoader(cachedLoader, false);
                    adChain.appendLoader(bestLoader);
                    adChain.showAd(activity, i);
                    return;
                }
                LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                // With no replacement, the caller gets error code 503 carrying the
                // loading-or-expired reason.
                cachedLoader.setFailReason(StringDecoder.decode(new byte[]{}, new byte[]{}) + reason);
                if (adChain.callback != null) {
                    adChain.callback.onError(new ErrorResult(503, reason));
                    return;
                }
                return;
            }
            LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader.getUnitId());
            // This flag is passed to both candidate lookups below, which decide whether a better
            // loader should be shown instead.
            boolean hasCachedAd = AdCacheManager2.hasCachedAd(cachedLoader);
            if (adChain.tracked) {
                // Element 0 is the loader to show, or null; element 1 is only passed on to
                // launchAndLog.
                AdLoader[] adLoaderArr = adChain.fetchLoaders(cachedLoader, hasCachedAd);
                target = adLoaderArr[0];
                AdLoader adLoader = adLoaderArr[1];
                if (target != null) {
                    // Once a better target exists, the cached loader leaves the chain: destroyed
                    // if it was already shown, otherwise parked under requestId so a later request
                    // can use it.
                    if (cachedLoader.isShown()) {
                        cachedLoader.destroy();
                    }
                    adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    adChain.releaseLoader(cachedLoader);
                    adChain.appendLoader(target);
                    if (!cachedLoader.isShown()) {
                        adChain.cacheLoader(adChain.requestId, cachedLoader);
                        adChain.getController().markCached(adChain.requestId);
                    }
                    if (AdCacheManager2.isCacheValid(cachedLoader)) {
                         EventReporter3.reportCode(cachedLoader.getLoadStats(), 1);
                    }
                    LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + target.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (AdCacheManager2.isCacheValid(cachedLoader)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    LogHelper.warn(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    EventReporter3.reportCode(cachedLoader.getLoadStats(), 1);
                    if (!cachedLoader.isShown()) {
                        adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        adChain.releaseLoader(cachedLoader);
                        adChain.cacheLoader(adChain.requestId, cachedLoader);
                        adChain.getController().markCached(adChain.requestId);
                    } else {
                        LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cachedLoader.destroy();
                    }
                    adChain.usedFallback = false;
                    if (adChain.callback != null) {
                        adChain.callback.onError(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        return;
                    }
                    return;
                } else {
                    LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // With no better candidate and an invalid cache, the cached loader itself is
                    // shown.
                    target = cachedLoader;
                }
                // launchAndLog runs only when a controller exists and the target is not below its
                // bid limit.
                if (adChain.getController() != null && !adChain.getController().isBelowBidLimit(null, target)) {
                    LoaderController.launchAndLog(target, cachedLoader, adLoader);
                }
            } else {
                // The untracked path mirrors the tracked one, but gets a single candidate from
                // obtainLoader and does not call launchAndLog.
                AdLoader obtainLoader = adChain.obtainLoader(cachedLoader, hasCachedAd);
                if (obtainLoader != null) {
                    adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    adChain.releaseLoader(cachedLoader);
                    adChain.appendLoader(obtainLoader);
                    if (!cachedLoader.isShown()) {
                        adChain.cacheLoader(adChain.requestId, cachedLoader);
                        adChain.getController().markCached(adChain.requestId);
                    }
                    LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + obtainLoader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader.getEcpm() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    target = obtainLoader;
                } else if (AdCacheManager2.isCacheValid(cachedLoader)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    LogHelper.warn(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    EventReporter3.reportCode(cachedLoader.getLoadStats(), 1);
                    if (!cachedLoader.isShown()) {
                        adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        adChain.releaseLoader(cachedLoader);
                        adChain.cacheLoader(adChain.requestId, cachedLoader);
                        adChain.getController().markCached(adChain.requestId);
                    } else {
                        LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cachedLoader.destroy();
                    }
                    adChain.usedFallback = false;
                    if (adChain.callback != null) {
                        adChain.callback.onError(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        return;
                    }
                    return;
                } else {
                    LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    target = cachedLoader;
                }
            }
        } else if (adChain.parent != null) {
            LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            adChain.parent.showAd(activity, i);
            return;
        } else {
            LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            adChain.usedFallback = false;
            int code;
            String message;
            // Error code 509 marks a request limit on slotKey; any other failure is reported as
            // 500.
            if (adChain.getController().isRequestLimited(adChain.slotKey)) {
                code = 509;
                message = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                code = 500;
                message = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            if (adChain.callback != null) {
                adChain.callback.onError(new ErrorResult(code, message));
            }
            return;
        }
        // Below the bid limit, or with no controller, the target is passed to reportResult;
        // otherwise a loader from cloneForReuse, built with the chain's context, state, slotKey
        // and callback, is linked to the chain and shown.
        if (adChain.getController() == null || adChain.getController().isBelowBidLimit(null, target)) {
            adChain.reportResult(target);
        } else {
            AdLoader showLoader = target.cloneForReuse(adChain.context, adChain.getController(), adChain.state, adChain.slotKey, adChain.callback);
            showLoader.setChain(adChain);
            showLoader.show(activity, i);
        }
    }

    /**
     * Returns true when the cached loader is unshown, not showing and not shared, or when it is
     * neither loading nor expired. Otherwise pickLoader supplies a replacement, which is swapped
     * into the chain before checking again. The recursion ends when pickLoader returns null or a
     * ready loader turns up. With no cached loader, the parent chain answers, or false if there is
     * none.
     */
    @Override
    public boolean hasReadyAd() {
        AdLoader loader = findCachedAd(true);
        if (loader == null) {
            AdChain adChain = this.parent;
            return adChain != null ? adChain.hasReadyAd() : false;
        }
        if (!loader.isShown() && !loader.isShowing() && !loader.isShared()) {
            return true;
        }
        if (!loader.isLoading() && !CachedAdLoader.isLoaderExpired(loader)) {
            return true;
        }
        AdLoader pickLoader = pickLoader(loader.isShared());
        if (pickLoader == null) {
            return false;
        }
        LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + pickLoader.getUnitId(), this.sequenced);
        this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        releaseLoader(loader);
        appendLoader(pickLoader);
        return hasReadyAd();
    }
}
