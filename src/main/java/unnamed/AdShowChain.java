package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public class AdShowChain extends AbstractAdChain {
    public AdShowChain(ViewState viewState) {
        super(viewState);
        this.logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId + StringDecoder.decode(new byte[]{}, new byte[]{})+ viewState.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    private static AdLoader pickBestLoader(List<AdLoader> loaderRequests) {
        AdLoader bestLoader = null;
        for (AdLoader loaderRequest : loaderRequests) {
            if (bestLoader == null) {
                bestLoader = loaderRequest;
            } else if (bestLoader.iIllilll() == loaderRequest.iIllilll()) {
                if (bestLoader.il1Illi1II() == loaderRequest.il1Illi1II()) {
                    if (bestLoader.II1lIi() < loaderRequest.II1lIi()) {
                        bestLoader = loaderRequest;
                    }
                } else if (bestLoader.il1Illi1II() < loaderRequest.il1Illi1II()) {
                    bestLoader = loaderRequest;
                }
            } else if (bestLoader.iIllilll() < loaderRequest.iIllilll()) {
                bestLoader = loaderRequest;
            }
        }
        return bestLoader;
    }

    @Override
    public void showAd(Activity activity, int i) {
        showBestAd(this, activity, i);
    }

    public static void showBestAd(AbstractAdChain adChain, Activity activity, int i) {
        AdLoader target;

        LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
        AdLoader cachedLoader = adChain.findCachedAd(true);
        AdLoader bestLoader = pickBestLoader(adChain.loaders);
        if (adChain.loaders.size() > 0) {
            adChain.getController().markCached(adChain.requestId);
        }
        if (cachedLoader == null) {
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
            cachedLoader.lil1ii1(adChain);
            LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean unusable = cachedLoader.i11Il();
            boolean isLoaderExpired = CachedAdLoader.isLoaderExpired(cachedLoader);
            if (unusable || isLoaderExpired) {
                String reason = unusable ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
                LogHelper.info(adChain.logKey, adChain.logTag + reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader.iilIl1i());
                if (bestLoader != null) {
                    adChain.loaders.remove(bestLoader);
                    LogHelper.infoToFile(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.iilIl1i(), adChain.sequenced);
                } else {
                    adChain.releaseLoader(cachedLoader);
                    AdLoader oldAd = adChain.findLoader(cachedLoader.l111IIi(), true);
                    if (oldAd == cachedLoader) {
                        oldAd = null;
                    }
                    AdLoader nextLoader = oldAd;
                    if (nextLoader != null) {
                        LogHelper.infoToFile(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.iilIl1i(), adChain.sequenced);
                        bestLoader = nextLoader;
                    } else {
                        bestLoader = nextLoader;
                    }
                }
                if (bestLoader != null) {
                    LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + bestLoader.iilIl1i());
                    adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    adChain.dropLoader(cachedLoader, false);
                    adChain.appendLoader(bestLoader);
                    adChain.showAd(activity, i);
                    return;
                }
                LogHelper.info(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedLoader.l11liil(StringDecoder.decode(new byte[]{}, new byte[]{}) + reason);
                if (adChain.callback != null) {
                    adChain.callback.onError(new ErrorResult(503, reason));
                    return;
                }
                return;
            }
            LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader.iilIl1i());
            boolean hasCachedAd = AdCacheManager2.hasCachedAd(cachedLoader);
            if (adChain.tracked) {
                AdLoader[] adLoaderArr = adChain.fetchLoaders(cachedLoader, hasCachedAd);
                target = adLoaderArr[0];
                AdLoader adLoader = adLoaderArr[1];
                if (target != null) {
                    if (cachedLoader.I1l1Ii1I()) {
                        cachedLoader.l11ilI();
                    }
                    adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    adChain.releaseLoader(cachedLoader);
                    adChain.appendLoader(target);
                    if (!cachedLoader.I1l1Ii1I()) {
                        adChain.cacheLoader(adChain.requestId, cachedLoader);
                        adChain.getController().markCached(adChain.requestId);
                    }
                    if (AdCacheManager2.isCacheValid(cachedLoader)) {
                         EventReporter3.reportCode(cachedLoader.liIil1I(), 1);
                    }
                    LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + target.iIllilll() + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader.iIllilll() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (AdCacheManager2.isCacheValid(cachedLoader)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    LogHelper.warn(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    EventReporter3.reportCode(cachedLoader.liIil1I(), 1);
                    if (!cachedLoader.I1l1Ii1I()) {
                        adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        adChain.releaseLoader(cachedLoader);
                        adChain.cacheLoader(adChain.requestId, cachedLoader);
                        adChain.getController().markCached(adChain.requestId);
                    } else {
                        LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cachedLoader.l11ilI();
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
                if (adChain.getController() != null && !adChain.getController().isBelowBidLimit(null, target)) {
                    LoaderController.launchAndLog(target, cachedLoader, adLoader);
                }
            } else {
                AdLoader obtainLoader = adChain.obtainLoader(cachedLoader, hasCachedAd);
                if (obtainLoader != null) {
                    adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    adChain.releaseLoader(cachedLoader);
                    adChain.appendLoader(obtainLoader);
                    if (!cachedLoader.I1l1Ii1I()) {
                        adChain.cacheLoader(adChain.requestId, cachedLoader);
                        adChain.getController().markCached(adChain.requestId);
                    }
                    LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + obtainLoader.iIllilll() + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedLoader.iIllilll() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    target = obtainLoader;
                } else if (AdCacheManager2.isCacheValid(cachedLoader)) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    LogHelper.warn(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    EventReporter3.reportCode(cachedLoader.liIil1I(), 1);
                    if (!cachedLoader.I1l1Ii1I()) {
                        adChain.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        adChain.releaseLoader(cachedLoader);
                        adChain.cacheLoader(adChain.requestId, cachedLoader);
                        adChain.getController().markCached(adChain.requestId);
                    } else {
                        LogHelper.debug(adChain.logKey, adChain.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cachedLoader.l11ilI();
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
        if (adChain.getController() == null || adChain.getController().isBelowBidLimit(null, target)) {
            adChain.reportResult(target);
        } else {
            AdLoader showLoader = target.liIliI11iI(adChain.context, adChain.getController(), adChain.state, adChain.slotKey, adChain.callback);
            showLoader.lil1ii1(adChain);
            showLoader.il11lI1li(activity, i);
        }
    }

    @Override
    public boolean hasReadyAd() {
        AdLoader loader = findCachedAd(true);
        if (loader == null) {
            AdChain adChain = this.parent;
            return adChain != null ? adChain.hasReadyAd() : false;
        }
        if (!loader.I1l1Ii1I() && !loader.i1I1ilIi() && !loader.l111IIi()) {
            return true;
        }
        if (!loader.i11Il() && !CachedAdLoader.isLoaderExpired(loader)) {
            return true;
        }
        AdLoader pickLoader = pickLoader(loader.l111IIi());
        if (pickLoader == null) {
            return false;
        }
        LogHelper.infoToFile(this.logKey, this.logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + pickLoader.iilIl1i(), this.sequenced);
        this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        releaseLoader(loader);
        appendLoader(pickLoader);
        return hasReadyAd();
    }
}
