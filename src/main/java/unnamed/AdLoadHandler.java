/*
 * Acts as the ad-chain step that only loads ads, never shows them: showAd does nothing, and
 * tryFallback and hasReadyAd both return false. The constructor builds logTag from groupId, the
 * strategy id, priority and a label picked by the first AdSettings type check that is true.
 * addLoader drops invalid loaders with a log line, and handleAdSelected caches the chosen loader
 * before handing it to the parent.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载处理
 */
public class AdLoadHandler extends AbstractAdChain {
    @Override
    public void showAd(Activity activity, int type) {
        // 广告加载不会触发广告显示
    }

    @Override
    public boolean tryFallback(AdLoader adLoader) {
        return false;
    }

    @Override
    public boolean hasReadyAd() {
        return false;
    }


    public AdLoadHandler(ViewState viewState) {
        super(viewState);
        String logPrefix = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String nextPriorityAdType = "";
        // The checks run in order, so only the first true one sets the label. If none is true,
        // nextPriorityAdType stays empty and logPrefix keeps its first value.
        if (AdSettings.isPrimaryType()) {
            nextPriorityAdType = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (AdSettings.isSecondaryType()) {
            nextPriorityAdType = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (AdSettings.isTertiaryType()) {
            nextPriorityAdType = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else if (AdSettings.isAlternateType()) {
            nextPriorityAdType = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            // Only the alternate branch also replaces the prefix.
            logPrefix = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        // groupId and priority are parent fields, read here after super(viewState) has run.
        logTag =
                logPrefix + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + groupId +
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + viewState.getStrategyId() +
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + priority +
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}) + nextPriorityAdType +
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}
                        );
    }

    @Override
    public void addLoader(AdLoader loader) {
        // An invalid loader is logged and returned early, so it never reaches super.addLoader.
        if (!loader.isValid()) {
            LogHelper.info(logKey, logTag + loader +
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return;
        }
        super.addLoader(loader);
    }

    @Override
    public void handleAdSelected(AdLoader adLoader) {
        LogHelper.infoToFile(logKey, logTag +
                StringDecoder.decode(new byte[]{},
                new byte[]{}), sequenced);
        // With no observable, the loader is only cached under requestId. Otherwise it is first
        // dropped (passing false), then cached and appended, in that order.
        if (adObservable == null) {
            cacheLoader(requestId, adLoader);
        } else {
            logBuffer.append(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            dropLoader(adLoader, false);
            cacheLoader(requestId, adLoader);
            appendLoader(adLoader);
        }
        // The parent's handling runs last in both branches.
        super.handleAdSelected(adLoader);
    }
}
