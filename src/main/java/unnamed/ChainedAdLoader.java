/*
 * Decides whether a position group has a showable ad. It checks the cached loader, swaps in a
 * replacement loader when the cached one is used up, and defers to the parent holder when nothing
 * is cached. Showing is delegated to AdShowChain.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 继承自 ConfigurableAdHolder 的链式广告持有者。
 * 判断缓存的广告是否可用，不可用时换用下一个加载器；无缓存时交给上级判断。
 */
public class ChainedAdLoader extends ConfigurableAdHolder {

    public ChainedAdLoader(ViewState viewState, PositionConfigBean configBean) {
        super(viewState, configBean);
        logTag = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId + StringDecoder.decode(new byte[]{}, new byte[]{}) + viewState.getStrategyId()
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void showAd(Activity activity, int adStyle) {
        AdShowChain.showBestAd(this, activity, adStyle);
    }

    // 判断是否已经有可显示的广告
    @Override
    public boolean hasReadyAd() {
        // 查找已经缓存的广告
        AdLoader adLoader = this.findCachedAd(true);
        // 没有缓存的广告时交给上级判断
        if (adLoader == null) {
            return this.parent != null && this.parent.hasReadyAd();
        }
        // && binds tighter than ||, so a loader is valid when it is not shown, not showing and not
        // shared, or when it is not cacheable and not expired.
        boolean adValid = !adLoader.isShown() && !adLoader.isShowing() && !adLoader.isShared() || !adLoader.isCacheable() && !CachedAdLoader.isLoaderExpired(adLoader);
        // 广告可用时直接返回
        if (adValid) {
            return true;
        }
        AdLoader nextLoader = this.pickLoader(adLoader.isShared());
        boolean nextLoaderValid = nextLoader != null;
        // 如果有下一个加载器，释放旧的加载器，并加入新的加载器
        if (nextLoaderValid) {
            LogHelper.infoToFile(logKey, logTag + StringDecoder.decode(new byte[]{}, new byte[]{}) + nextLoader.getSourceName(), logEnabled);
            this.logBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The old loader is released before the new one is appended, so the recursive check
            // finds the replacement; recursion stops at a valid loader, an empty cache, or no next
            // loader.
            this.releaseLoader(adLoader);
            this.appendLoader(nextLoader);
            // 递归检查新的加载器
            return this.hasReadyAd();
        }

        return false;
    }

    // 判断是否有等待加载的广告
    @Override
    public boolean hasPendingAd() {
        return false;
    }
}
