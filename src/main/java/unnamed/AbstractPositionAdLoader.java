/*
 * Loads ads for one ad position. The constructor sets the position id, initialises adHelper and
 * builds an AdPriceFilterLoader as cascadeController. Before a load, shouldSkipLoad calls
 * requestAd. For a first-level request that has no observers and is not running yet, requestAd
 * either waits for AdStrategyManager to become ready or goes on at once. When it goes on,
 * onAdReady tells the listener whether SlotSelector already has a candidate, passes every
 * configured platform at weight 0.0 to updateResults, and sets running so later calls fall
 * through. While a wait is pending, shouldSkipLoad stores a zero-valued placeholder in adResult,
 * and onFinish later hands adResult to the listener.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 按广告位配置加载广告
 */
public abstract class AbstractPositionAdLoader extends AbstractAdCascade {

    /**
     * groupId is read when field initializers run, right after the superclass constructor returns,
     * so it holds whatever that constructor assigned.
     */
    public final String positionKey = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId;

    public SlotSelector.SelectionResult adResult;

    public final PositionConfigBean positionConfig;

    public AbstractPositionAdLoader(ViewState viewState, PositionConfigBean positionConfig) {
        super(viewState, positionConfig);
        String adType = StringDecoder.decode(new byte[]{}, new byte[]{});
        this.adPositionId = adType;
        this.positionConfig = positionConfig;
        adHelper.init(adType);
        // hasPendingAd() is evaluated once here and passed as a fixed value, so later changes are
        // not seen by the controller.
        cascadeController = new AdPriceFilterLoader(
                this, positionConfig, viewState, hasPendingAd());
    }

    @Override
    public String getLogTag() {
        return positionKey;
    }

    private void notifyLoading(boolean hasCachedInWindow) {
        if (getListener() != null) {
            getListener().onLoading(slotKey, hasCachedInWindow);
        }
    }

    private Map<String, Double> buildPlatformWeights() {
        Map<String, Double> weights = new HashMap<>();
        if (positionConfig != null && positionConfig.getAdConfig() != null) {
            for (PositionConfigBean.PositionConfigItem configItem : positionConfig.getAdConfig()) {
                // Every platform starts at weight 0.0, and duplicate platforms collapse into one
                // key. A null config or item list gives an empty map.
                weights.put(configItem.getAdPlatform(), 0.0d);
            }
        }
        return weights;
    }

    private void onAdReady(Boolean isAdLoadCompleted) {
        boolean hasCachedInWindow = SlotSelector.hasCandidate(autoStrategyType, autoStrategyId, getPositionType());
        notifyLoading(hasCachedInWindow);
        updateResults(buildPlatformWeights(), this);
        // Setting running makes the !running check in requestAd fail, so no second strategy wait
        // is started.
        running = true;
    }

    private void finishWithCallback(ResultCallback<Boolean> onLoadFinish, Boolean isAdLoadCompleted) {
        onLoadFinish.accept(isAdLoadCompleted);
        // Runs onAdReady through the callback first and then destroy(), so the loader is torn down
        // after a result delivered through the wait path.
        destroy();
    }

    @Override
    public void onFinish() {
        if (getListener() != null) {
            getListener().onFinish(slotKey, adResult);
        }
    }

    @Override
    public boolean shouldSkipLoad() {
        if (requestAd()) {
            // This is the placeholder result for the waiting case: groupId with both numbers set
            // to 0.
            adResult = SlotSelector.SelectionResult.create(
                    groupId, 0d, 0d, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        return super.shouldSkipLoad();
    }

    @Override
    public boolean isCacheEmpty() {
        // A null or empty map counts as empty without logging. Only a map whose values are all
        // null reaches the warning below.
        if (results == null || results.size() == 0) {
            return true;
        }
        boolean isCacheEmpty = true;
        for (SlotSelector.SelectionResult slotCandidate : results.values()) {
            if (slotCandidate != null) {
                isCacheEmpty = false;
                break;
            }
        }
        if (isCacheEmpty) {
            LogHelper.warn(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return isCacheEmpty;
    }

    @Override
    public void stop() {
        super.stop();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * true:正在等待策略就绪；false:继续后续逻辑
     */
    public boolean requestAd() {
        // All three must hold: no observers, priority equal to LEVEL_ONE (1), and not running yet.
        // Otherwise the method returns false and loading continues.
        if (!hasObservers() && priority == LoadPriority.LEVEL_ONE && !running) {
            LogHelper.debug(logTag, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}));
            ResultCallback<Boolean> onLoadFinish = isAdLoadCompleted -> onAdReady(isAdLoadCompleted);

            Catalog adLoaders = AdCacheStore.getAdLoaderCache();
            // 无缓存且策略未就绪时，等待策略就绪后再回调，超时则移除监听
            if (adLoaders == null && !AdStrategyManager.getInstance().isReady()) {
                ResultCallback<Boolean> onWaitSuccess =
                        result -> finishWithCallback(onLoadFinish, result);
                CallbackWrapper wrappedCallback = new CallbackWrapper<>(onWaitSuccess);
                TimeoutCallback adStrategyLoadCallback = new TimeoutCallback<>(wrappedCallback,
                        60, Boolean.FALSE);
                // On timeout the callback is removed from AdStrategyManager, so a later readiness
                // signal no longer reaches this loader.
                adStrategyLoadCallback.setOnTimeout(() ->
                        AdStrategyManager.getInstance().removeListener(adStrategyLoadCallback));
                AdStrategyManager.getInstance().whenReady(adStrategyLoadCallback);
                // Returning true makes shouldSkipLoad treat this load as skipped while the wait is
                // pending.
                return true;
            } else {
                // If a loader cache exists or the strategy is ready, onAdReady runs synchronously
                // and the method still returns false, so the load proceeds.
                onLoadFinish.accept(adLoaders != null);
            }
        }
        return false;
    }
}
