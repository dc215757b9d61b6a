/*
 * Acts as the fallback ad loader in a position's chain. Showing goes to AdShowChain.showBestAd.
 * Readiness looks at its own cached ad first and then defers to the parent. hasPendingAd always
 * returns false.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 托底广告
 */
public class FallbackAd extends AbstractPositionAdLoader {

    public FallbackAd(ViewState viewState,
                      PositionConfigBean config) {
        super(viewState, config);
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId + StringDecoder.decode(new byte[]{}, new byte[]{}) + viewState.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void showAd(Activity activity, int timeout) {
        AdShowChain.showBestAd(this, activity, timeout);
    }

    @Override
    public boolean hasReadyAd() {
        // An expired rewarded, full-screen or interstitial ad is swapped for a loader picked by
        // the same interstitial flag, and the check runs again until pickLoader gives null or an
        // ad that passes. Other ad types count as ready whether or not they are expired.
        AdLoader adLoader = findCachedAd(true);
        if (adLoader != null) {
            if ((adLoader.isRewardVideo() || adLoader.isFullScreenVideo() || adLoader.isInterstitial())
                    && (adLoader.isExpired() || CachedAdLoader.isLoaderExpired(adLoader))) { // 激励或全屏需要判断下有没有过期
                AdLoader loader = pickLoader(adLoader.isInterstitial());
                if (loader == null) {
                    // 找不到广告了，可以放弃了
                    return false;
                }
                LogHelper.infoToFile(logKey, logPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + loader.getAdInfo(), sequenced);
                logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                releaseLoader(adLoader);
                appendLoader(loader);
                // 再判断一次
                return hasReadyAd();
            }
            return true;
        } else if (parent != null) {
            return parent.hasReadyAd();
        }
        return false;
    }

    @Override
    public boolean hasPendingAd() {
        return false;
    }
}
