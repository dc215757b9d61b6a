/*
 * Drives a splash ad through a chain of ad loaders. showAd takes the head of the chain, or the
 * first selector candidate when the chain is empty. It replaces a loader that is still loading or
 * has expired, lets obtainLoader or fetchLoaders offer a better loader, and then shows a copy of
 * the winner or reports the result. onLoaderSelected and hasReadyAd reshuffle the same chain,
 * moving loaders between a previous owner, this chain and the request cache keyed by requestId.
 * Failures surface as ErrorResult codes 503, 509 or 500, or as -500 through the callback.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class SplashAdChain extends AdChainManager {

    public SplashAdChain(ViewState viewState) {
        super(viewState);
        // groupId and priority are read after super(viewState) returns, so the prefix holds
        // whatever the parent constructor assigned to them.
        this.logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + this.groupId + StringDecoder.decode(new byte[]{}, new byte[]{}) + viewState.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.priority + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onLoaderSelected(AdLoader currentLoader, AdLoader incomingLoader) {
        if (incomingLoader != null) {
            // Releasing from the previous owner first means that owner no longer holds the loader
            // once this chain caches it.
            if (incomingLoader.getOwner() != null) {
                this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                incomingLoader.getOwner().releaseLoader(incomingLoader);
            }
            // Loaders already shown are never put in the request cache, here or anywhere else in
            // this class.
            if (!incomingLoader.isShown()) {
                cacheLoader(this.requestId, incomingLoader);
            }
        }
        if (!currentLoader.isShown()) {
            this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Release, cache, append: the loader leaves this chain, is registered under requestId,
            // then is added back through appendLoader.
            releaseLoader(currentLoader);
            cacheLoader(this.requestId, currentLoader);
            appendLoader(currentLoader);
        }
    }

    @Override
    public void showAd(Activity activity, int i) {
        String reason;
        LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), this.sequenced);
        AdLoader primaryLoader = pollLoader();
        if (primaryLoader == null) {
            // Nothing queued: fall back to the selector's candidates
            AdLoader[] selectedLoaders = AdLoaderSelector.selectAdLoaders(this.groupId, this.controller, null, true, false);
            // Only the first candidate is used; an empty array leaves primaryLoader null and leads
            // to the 509/500 branch at the end.
            if (selectedLoaders.length > 0) {
                primaryLoader = selectedLoaders[0];
            }
            if (primaryLoader != null) {
                // usedFallback is set only here and reset to false when a valid cache blocks the
                // show or no loader exists.
                this.usedFallback = true;
                appendLoader(primaryLoader);
            } else {
                LogHelper.info(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // Read after the fallback append, so it reflects the chain as it now stands; null when the
        // chain is empty.
        AdLoader secondaryLoader = this.loaders.size() > 0 ? this.loaders.get(0) : null;
        if (primaryLoader != null) {
            primaryLoader.setOwner(this);
            LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), this.sequenced);
            boolean isLoading = primaryLoader.isLoading();
            boolean isExpired = CachedAdLoader.isLoaderExpired(primaryLoader);
            // Loading takes precedence over expiry when picking the reason, so a loader that is
            // both gets the loading reason.
            if (isLoading || isExpired) {
                if (isLoading) {
                    reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    reason = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                LogHelper.infoToFile(this.logKey, this.logTag + reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryLoader.getDescription(), this.sequenced);
                if (secondaryLoader != null) {
                    LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryLoader.getDescription(), this.sequenced);
                } else {
                    releaseLoader(primaryLoader);
                    // findLoader is asked for a loader of the same cache mode; getting the primary
                    // back counts as no replacement.
                    secondaryLoader = findLoader(primaryLoader.isCacheMode(), true);
                    if (secondaryLoader == primaryLoader) {
                        secondaryLoader = null;
                    }
                    if (secondaryLoader != null) {
                        LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + secondaryLoader.getDescription(), this.sequenced);
                    }
                }
                if (secondaryLoader != null) {
                    this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    dropLoader(primaryLoader, false);
                    appendLoader(secondaryLoader);
                    // Recurses with the same activity and int after dropping the unusable loader
                    // and appending the replacement.
                    showAd(activity, i);
                } else {
                    LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), this.sequenced);
                    primaryLoader.setFailReason(StringDecoder.decode(new byte[]{}, new byte[]{}) + reason);
                    // Without a replacement, the loader keeps the reason as its fail reason and
                    // listeners get a 503 carrying the same reason.
                    dispatchEvent(new ErrorResult(503, reason));
                }
            } else {
                LogHelper.debug(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryLoader.getDescription());
                boolean hasCache = AdCacheManager2.hasCachedAd(primaryLoader);
                AdLoader fetchedLoader;
                // Untracked chains decide between two candidates with compareLoaders and
                // obtainLoader; tracked chains take a winner pair from fetchLoaders.
                if (!this.tracked) {
                    // A negative comparison means the chain's first entry beats the polled loader,
                    // so it takes over as primaryLoader.
                    if (compareLoaders(primaryLoader, secondaryLoader) < 0) {
                        this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        releaseLoader(secondaryLoader);
                        appendLoader(secondaryLoader);
                        primaryLoader = secondaryLoader;
                    }
                    // obtainLoader may offer a different loader, given whether the primary has a
                    // cached ad.
                    AdLoader newLoader2 = obtainLoader(primaryLoader, hasCache);
                    if (newLoader2 != null) {
                        this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        releaseLoader(primaryLoader);
                        appendLoader(newLoader2);
                        // The displaced primary goes into the request cache only if unshown, and
                        // the controller is told the request now has a cached loader.
                        if (!primaryLoader.isShown()) {
                            cacheLoader(this.requestId, primaryLoader);
                            getController().markCached(this.requestId);
                        }
                        LogHelper.debug(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + newLoader2.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryLoader.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        fetchedLoader = newLoader2;
                    } else {
                        // No replacement but a valid cache: report code 1, keep or destroy the
                        // primary, signal -500 to the callback if one is set, and return without
                        // showing.
                        if (AdCacheManager2.isCacheValid(primaryLoader)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            LogHelper.warn(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            this.usedFallback = false;
                            EventReporter3.reportCode(primaryLoader.getAdapter(), 1);
                            if (!primaryLoader.isShown()) {
                                cacheLoader(this.requestId, primaryLoader);
                                getController().markCached(this.requestId);
                            } else {
                                LogHelper.debug(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                                primaryLoader.destroy();
                            }
                            if (this.callback != null) {
                                this.callback.onError(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                            }
                            return;
                        }
                        LogHelper.debug(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Otherwise the primary itself goes on to the show or report step.
                        fetchedLoader = primaryLoader;
                    }
                } else {
                    // Index 0 is the loader to show; index 1 is passed only to launchAndLog.
                    AdLoader[] adLoaderArr = fetchLoaders(primaryLoader, hasCache);
                    fetchedLoader = adLoaderArr[0];
                    AdLoader secondaryFetchedLoader = adLoaderArr[1];
                    if (fetchedLoader != null) {
                        // A shown primary is destroyed before release; release, append and the
                        // unshown caching then follow as in the untracked branch.
                        if (primaryLoader.isShown()) {
                            primaryLoader.destroy();
                        }
                        this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        releaseLoader(primaryLoader);
                        appendLoader(fetchedLoader);
                        if (!primaryLoader.isShown()) {
                            cacheLoader(this.requestId, primaryLoader);
                            getController().markCached(this.requestId);
                        }
                        // Code 1 is reported whenever the replaced primary still holds a valid
                        // cache, even though a replacement was found.
                        if (AdCacheManager2.isCacheValid(primaryLoader)) {
                            EventReporter3.reportCode(primaryLoader.getAdapter(), 1);
                        }
                        LogHelper.debug(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + fetchedLoader.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + primaryLoader.getSourceId() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        if (AdCacheManager2.isCacheValid(primaryLoader)) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            LogHelper.warn(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            this.usedFallback = false;
                            EventReporter3.reportCode(primaryLoader.getAdapter(), 1);
                            if (!primaryLoader.isShown()) {
                                cacheLoader(this.requestId, primaryLoader);
                                getController().markCached(this.requestId);
                            } else {
                                LogHelper.debug(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                                primaryLoader.destroy();
                            }
                            if (this.callback != null) {
                                this.callback.onError(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                            }
                            return;
                        }
                        LogHelper.debug(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        fetchedLoader = primaryLoader;
                    }
                    // Same condition as the show check below, so launchAndLog runs only when the
                    // fetched loader will also be shown.
                    if (this.controller != null && !this.controller.isBelowBidLimit(null, fetchedLoader)) {
                        LoaderController.launchAndLog(fetchedLoader, primaryLoader, secondaryFetchedLoader);
                    }
                }
                // The shown object is a copy built with this chain's context, controller, state,
                // slot key and callback, owned by this chain like the primary; a missing
                // controller or a loader below the bid limit goes to reportResult instead.
                if (this.controller != null && !this.controller.isBelowBidLimit(null, fetchedLoader)) {
                    AdLoader newLoader = fetchedLoader.copy(this.context, getController(), this.state, this.slotKey, this.callback);
                    newLoader.setOwner(this);
                    newLoader.show(activity, i);
                } else {
                    reportResult(fetchedLoader);
                }
            }
        } else {
            LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), this.sequenced);
            this.usedFallback = false;
            // With no loader at all, a request limit on slotKey yields 509; any other case yields
            // 500.
            if (getController().isRequestLimited(this.slotKey)) {
                dispatchEvent(new ErrorResult(509, StringDecoder.decode(new byte[]{}, new byte[]{})));
            } else {
                dispatchEvent(new ErrorResult(500, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        }
    }

    @Override
    public boolean hasReadyAd() {
        AdLoader loader = pollLoader();
        // Unusable only when both groups hold. Example: a shown loader that is still loading is
        // swapped. An unshown, unfinished, non-cache loader counts as ready even if expired.
        if (loader != null && ((loader.isShown() || loader.isFinished() || loader.isCacheMode()) && (loader.isLoading() || CachedAdLoader.isLoaderExpired(loader)))) {
            // Current loader can't be shown: switch to another one and check again
            AdLoader strategic = pickLoader(loader.isCacheMode());
            // pickLoader gets the loader's cache mode. With no candidate the answer is false, and
            // the unusable loader stays in the chain.
            if (strategic != null) {
                LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + strategic.getDescription(), this.sequenced);
                this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(loader);
                appendLoader(strategic);
                return hasReadyAd();
            }
            return false;
        }
        // A loader that does not meet both conditions counts as ready; an empty chain gives false.
        return loader != null;
    }
}
