/*
 * Holds an ad position's loaders. It accepts only loaders that have finished loading, and caches
 * the selected loader under the current request id. Showing, fallback and ready checks do nothing
 * here. hasPendingAd always reports true, so callers treat the position as having an ad on the
 * way.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdPositionLoader extends ConfigurableAdHolder {

    public AdPositionLoader(ViewState viewState, PositionConfigBean positionConfigBean) {
        super(viewState, positionConfigBean);
        // The log tag joins groupId, the strategy id and priority in that order, separated by
        // fixed text pieces.
        logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId + StringDecoder.decode(new byte[]{}, new byte[]{}) + viewState.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority + StringDecoder.decode(new byte[]{}, new byte[]{});

    }

    @Override
    public void addLoader(AdLoader adLoader) {
        // A loader that has not loaded is logged and dropped here, so the superclass only ever
        // receives loaded loaders.
        if (!adLoader.isLoaded()) {
            LogHelper.info(logKey, logTag + adLoader + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        super.addLoader(adLoader);
    }

    /**
     * 选中广告后缓存该 loader；已有队列时先移除旧的再追加
     */
    @Override
    public void handleAdSelected(AdLoader loader) {
        LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}), sequenced);
        // When head is null the loader is only cached. Otherwise it goes through dropLoader, then
        // cacheLoader, then appendLoader. Both branches end in the superclass handling.
        if (head == null) {
            cacheLoader(requestId, loader);
        } else {
            logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // drop existed loaders.
            dropLoader(loader, false);
            // then cache loader.
            cacheLoader(requestId, loader);
            appendLoader(loader);
        }
        super.handleAdSelected(loader);
    }

    @Override
    public boolean hasPendingAd() {
        // Fixed at true whatever the loaders' state, even though showAd, tryFallback and
        // hasReadyAd do nothing.
        return true;
    }

    @Override
    public void showAd(Activity activity, int priority) {
        // do nothing
    }

    @Override
    public boolean tryFallback(AdLoader loader) {
        // do nothing
        return false;
    }


    @Override
    public boolean hasReadyAd() {
        // do nothing
        return false;
    }
}
