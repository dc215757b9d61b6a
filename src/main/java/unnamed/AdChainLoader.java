package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 加载器链
 */
public class AdChainLoader extends AdChain {

    private void notifyAdLoaded() {
        LogHelper.infoToFile(logKey, logPrefix          +
                StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    private void notifyAdFailed() {
        if (callback != null) {
            callback.onAdFailed(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void retryLoad() {
        onLoaded(head);
    }

    public AdChainLoader(ViewState viewState) {
        super(viewState);
        String defaultText = StringDecoder.decode(new byte[]{}, new byte[]{});
        String modeText = AdSettings.isEnabled() ? StringDecoder.decode(new byte[]{}, new byte[]{}) : defaultText;
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId + StringDecoder.decode(new byte[]{}, new byte[]{})
                + viewState.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority  + StringDecoder.decode(new byte[]{}, new byte[]{})
                + modeText + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    private void handleLoadResult(AdLoader loader) {
        if (isEmpty()) {
            return;
        }
        if (!loader.loadSucceeded) {
            usedFallback = false;
            ThreadUtils2.postToMainThread(this::notifyAdFailed);
            return;
        }
        usedFallback = true;
        AdLoader pendingLoader = pollLoader();
        String pendingMsg = pendingLoader != null
                ? StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.Iiii1II1()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.iilIl1i()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.III1ilil1()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) : "";
        LogHelper.infoToFile(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.l1i1li1lI() + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.iilIl1i() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.iilIl1i(), sequenced);
        LogHelper.infoToFile(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingMsg, sequenced);
        ThreadUtils2.postToMainThread(this::notifyAdLoaded);
    }

    @Override
    public void performLoad(AdLoader adLoader) {
        LogHelper.infoToFile(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.l1i1li1lI() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.iilIl1i() + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        handleLoadResult(adLoader);
    }


    @Override
    public void showAd(Activity activity, int activityId) {
        LogHelper.infoToFile(logKey, logPrefix
                + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        if (!usedFallback) {
            LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            dispatchEvent(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }

        AdLoader pendingLoader = pollLoader();
        if (pendingLoader == null) {
            if (getController() != null && getController().isFlagEight()) {
                if (callback != null) {
                    callback.onFailure(new ErrorResult(506, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return;
                }
            }
            LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
            dispatchEvent(new ErrorResult(509, StringDecoder.decode(new byte[]{}, new byte[]{})));
            return;
        }

        pendingLoader.lil1ii1(this);
        LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);

        AdLoader previousLoader = null;
        boolean isReady = pendingLoader.i11Il();
        boolean isExpired = CachedAdLoader.isLoaderExpired(pendingLoader);
        if (isReady || isExpired) {
            String errorMessage = isReady ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
            LogHelper.infoToFile(logKey, logPrefix + errorMessage + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.iilIl1i(), sequenced);
            releaseLoader(pendingLoader);
            AdLoader nextLoader = findLoader(pendingLoader.l111IIi(), true);
            previousLoader = pendingLoader;
            if (nextLoader != previousLoader) {
                pendingLoader = nextLoader;
            } else {
                pendingLoader = null;
            }
            if (pendingLoader != null) {
                LogHelper.infoToFile(logKey, logPrefix +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.iilIl1i(), sequenced);
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                dropLoader(previousLoader, false);
                appendLoader(pendingLoader);
                showAd(activity, activityId);
            } else {
                LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
                if (getController() != null && getController().isFlagEight() && callback != null) {
                    previousLoader.l11liil(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    callback.onFailure(new ErrorResult(506, StringDecoder.decode(new byte[]{}, new byte[]{})));
                } else {
                    previousLoader.l11liil(StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMessage);
                    dispatchEvent(new ErrorResult(503, errorMessage));
                }
            }
            return;
        }

        LogHelper.debug(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.iilIl1i());
        boolean hasCache = AdCacheManager2.hasCachedAd(pendingLoader);
        AdLoader resultLoader;
        if (!bidStrategy) {
            resultLoader = obtainLoader(pendingLoader, hasCache);
            if (resultLoader != null) {
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(pendingLoader);
                appendLoader(resultLoader);
                if (!pendingLoader.I1l1Ii1I()) {
                    cacheLoader(requestId, pendingLoader);
                    getController().registerLoader(requestId);
                }
                LogHelper.debug(logKey, logPrefix +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + resultLoader.iIllilll() + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.iIllilll() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (AdCacheManager2.isCacheValid(pendingLoader)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                LogHelper.warn(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (pendingLoader.I1l1Ii1I()) {
                    LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    pendingLoader.l11ilI();
                }
                EventReporter3.reportCode(pendingLoader.liIil1I(), 1);
                usedFallback = false;
                if (callback != null) {
                    callback.onFailure(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                return;
            } else {
                LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                resultLoader = pendingLoader;
            }
        } else {
            AdLoader[] adLoaders = fetchLoaders(pendingLoader, hasCache);
            resultLoader = adLoaders[0];
            AdLoader adLoader1 = adLoaders[1];
            if (resultLoader != null) {
                if (pendingLoader.I1l1Ii1I()) {
                    pendingLoader.l11ilI();
                }
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(pendingLoader);
                appendLoader(resultLoader);
                if (!pendingLoader.I1l1Ii1I()) {
                    cacheLoader(requestId, pendingLoader);
                    getController().registerLoader(requestId);
                }
                if (AdCacheManager2.isCacheValid(pendingLoader)) {
                    EventReporter3.reportCode(pendingLoader.liIil1I(), 1);
                }
                LogHelper.debug(logKey, logPrefix +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + resultLoader.iIllilll() + StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingLoader.iIllilll() +
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (AdCacheManager2.isCacheValid(pendingLoader)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                LogHelper.warn(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (pendingLoader.I1l1Ii1I()) {
                    LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    pendingLoader.l11ilI();
                }
                EventReporter3.reportCode(pendingLoader.liIil1I(), 1);
                usedFallback = false;
                if (callback != null) {
                    callback.onFailure(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                return;
            } else {
                LogHelper.debug(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
                resultLoader = pendingLoader;
            }
            if (controller != null && !controller.isBelowBidLimit(null, resultLoader)) {
                LoaderController.launchAndLog(resultLoader, pendingLoader, adLoader1);
            }
        }
        if (controller != null && !controller.isBelowBidLimit(null, resultLoader)) {
            AdLoader adLoader = resultLoader.liIliI11iI(context, getController(), state, slotKey, callback);
            adLoader.lil1ii1(this);
            adLoader.il11lI1li(activity, activityId);
        } else {
            reportResult(resultLoader);
        }
    }

    @Override
    public void destroy() {
        if (this.isEmpty()) {
            return;
        }
        LogHelper.info(logKey, this.logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.head.iilIl1i());
        ThreadUtils2.runOnMainThread(this::retryLoad, false);
    }

    @Override
    public void startLoading() {
    }

    @Override
    public void refreshAd() {
    }

    @Override
    public void onLoaded(AdLoader adLoader) {
        if (null == adLoader) {
            return;
        }
        LogHelper.infoToFile(logKey, logPrefix +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.l1i1li1lI() +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.iilIl1i() + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        handleLoadResult(adLoader);
    }

    @Override
    public boolean hasReadyAd() {
        AdLoader adLoader = pollLoader();
        if (adLoader != null) {
            if (!adLoader.I1l1Ii1I() && !adLoader.i1I1ilIi() && !adLoader.l111IIi() || !adLoader.i11Il() && !CachedAdLoader.isLoaderExpired(adLoader)) {
                return true;
            }
            AdLoader orgAdLoader = pickLoader(adLoader.l111IIi());
            if (null != orgAdLoader) {
                LogHelper.infoToFile(logKey, logPrefix +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + orgAdLoader.iilIl1i(), sequenced);
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(adLoader);
                appendLoader(orgAdLoader);
                return hasReadyAd();
            }
        }
        return false;
    }

    @Override
    public AdLoader peekLoader(boolean b) {
        if (!usedFallback) {
            return null;
        }

        if (head != null) {
            return head.lII1iiiI();
        }

        if (!b) {
            return null;
        }

        AdLoader loader = pickLoader(false);
        if (loader != null) {
            LogHelper.infoToFile(logKey, logPrefix +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.iilIl1i(), sequenced);
            appendLoader(loader);
            return pollLoader();
        }

        return null;
    }

    public static AdChainLoader create(ViewState viewState, AdLoader adLoader) {
        AdChainLoader adChainLoader = new AdChainLoader(viewState);
        adChainLoader.attachLoader(adLoader);
        return adChainLoader;
    }

    private void attachLoader(AdLoader adLoader) {
        this.head = adLoader;
        this.tail = adLoader;
        if (adLoader.lilIlI11() == null || !(adLoader.lilIlI11() instanceof AdChainLoader)) {
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            releaseLoader(adLoader);
            this.head = adLoader;
            this.tail = adLoader;
            adLoader.lil1ii1(this);
        }
    }
}
