/*
 * Filters ad loaders by price before the chain's normal detach and cache handling. The constructor
 * builds a log tag from the group, the strategy id, the priority and a segment picked by whichever
 * AdSettings mode is on. isPriceValid is the shared test: in threshold mode it flags prices at or
 * below the threshold, and in floor mode prices strictly below the floor. detachFromSlot and
 * cacheLoader skip the superclass step for a ready or loading loader that this test flags.
 * onLoaderSelected releases a flagged loader, but caches and re-appends any other.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 市价广告加载策略
 */
public class AdLoaderStrategy extends AdChainManager {

    /**
     * 构造方法
     *
     * @param adViewState 广告View状态
     */
    public AdLoaderStrategy(ViewState adViewState) {
        super(adViewState);
        // Default tag prefix; only the price-floor branch below replaces it.
        String prefix = unnamed.StringDecoder.decode(new byte[]{},
                new byte[]{});
        String useChainKey;
        // The modes are tried in a fixed order: cache-first, then threshold, timeout and floor. If
        // several AdSettings flags are on, the first one decides the chain-key segment; with none
        // on, the segment is empty.
        if (AdSettings.usesCacheFirst()) {
            useChainKey = unnamed.StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (AdSettings.usesPriceThreshold()) {
            useChainKey = unnamed.StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (AdSettings.usesTimeout()) {
            useChainKey = unnamed.StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (AdSettings.usesPriceFloor()) {
            useChainKey = unnamed.StringDecoder.decode(new byte[]{},
                    new byte[]{});
            prefix = unnamed.StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            useChainKey = "";
        }
        // Every log call in this class reads logTag. groupId and priority are inherited fields,
        // read here after super(adViewState) has run.
        logTag = prefix + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId
                + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + adViewState.getStrategyId()
                + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + priority
                + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + useChainKey
                + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean tryFallback(AdLoader adLoader) {
        return false;
    }

    @Override
    public void showAd(Activity activity, int adType) {

    }

    /**
     * Despite the name, this returns true when the loader's price is at or below the configured
     * bar. Threshold mode is checked first and wins over floor mode. A null threshold counts as 0,
     * so only prices of 0 or less are flagged; a null floor flags nothing. With neither mode on,
     * it always returns false.
     */
    @SuppressWarnings("RedundantIfStatement")
    private boolean isPriceValid(AdLoader adLoader) {
        double price = adLoader.getPrice();
        LogHelper.info(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + price);
        if (AdSettings.usesPriceThreshold()) {
            double thresholdValue = AdSettings.getPriceThreshold() == null ?
                    0D : AdSettings.getPriceThreshold();
            LogHelper.info(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + thresholdValue);
            // Inclusive: a threshold of 5.0 and a price of 5.0 give true.
            if (price <= thresholdValue) {
                return true;
            }
            return false;
        } else if (AdSettings.usesPriceFloor()) {
            Double priceFloor = AdSettings.getPriceFloor();
            LogHelper.info(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + priceFloor);
            // Exclusive: with a floor of 5.0, a price of 5.0 gives false and a price of 4.99 gives
            // true.
            if (priceFloor != null && price < priceFloor) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * A loader that is ready or loading, and whose price isPriceValid flags, is kept out of the
     * superclass detach and only logged with its name, source and price. Null or idle loaders
     * always go to super.
     */
    @Override
    public void detachFromSlot(AdLoader adLoader) {
        LogHelper.debug(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (isLoaderReady(adLoader) && isPriceValid(adLoader)) {
            LogHelper.warn(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    adLoader.getName() + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    adLoader.getSource() + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    adLoader.getPrice() + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        super.detachFromSlot(adLoader);
    }

    /**
     * Null-safe: a null loader counts as not ready, which also keeps isPriceValid from being
     * called with null.
     */
    private boolean isLoaderReady(AdLoader adLoader) {
        return adLoader != null && (adLoader.isReady() || adLoader.isLoading());
    }

    @Override
    public boolean hasReadyAd() {
        return false;
    }

    /**
     * Does nothing when adLoader is null. A loader flagged by isPriceValid is released and
     * dropped, with a mode-specific note appended to logBuffer. Any other loader is released,
     * cached under slotKey and passed to appendLoader.
     */
    @Override
    public void onLoaderSelected(AdLoader adLoader, AdLoader newAdLoader) {
        if (adLoader != null) {
            double price = adLoader.getPrice();
            LogHelper.info(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (isPriceValid(adLoader)) {
                if (AdSettings.usesPriceThreshold()) {
                    logBuffer.append(unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
                    LogHelper.info(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else if (AdSettings.usesPriceFloor()) {
                    logBuffer.append(unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
                    LogHelper.info(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + adLoader.retryCount + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) + price + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                releaseLoader(adLoader);
            } else {
                logBuffer.append(unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(adLoader);
                // Goes through this class's cacheLoader override; since isPriceValid was false
                // here, it falls through to the superclass cache.
                cacheLoader(slotKey, adLoader);
                appendLoader(adLoader);
            }
        }
    }

    /**
     * Uses the same guard as detachFromSlot: a ready or loading loader flagged by isPriceValid is
     * logged and not cached. Every other loader, including null, goes to the superclass with the
     * given slotKey.
     */
    @Override
    public void cacheLoader(String slotKey, AdLoader adLoader) {
        LogHelper.debug(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (isLoaderReady(adLoader) && isPriceValid(adLoader)) {
            LogHelper.warn(logKey, logTag + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    adLoader.getName() + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    adLoader.getSource() + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    adLoader.getPrice() + unnamed.StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        super.cacheLoader(slotKey, adLoader);
    }
}
