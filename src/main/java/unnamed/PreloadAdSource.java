/*
 * Loader for one priority of a position whose own show, fallback and readiness checks do no work:
 * it never shows, never falls back and never reports a ready ad, yet always reports one as
 * pending.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/** 竞价的自动策略广告位的一个优先级: 加载选中的广告源, 由 chain manager 选出胜者并展示 */
public class PreloadAdSource extends AbstractPositionAdLoader {

    public PreloadAdSource(ViewState viewState, PositionConfigBean config) {
        super(viewState, config);
        // The log prefix joins the inherited groupId, the strategy id and the inherited priority,
        // with separator strings produced by StringDecoder.
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + groupId + StringDecoder.decode(new byte[]{}, new byte[]{})
                + viewState.getStrategyId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority;
    }

    @Override
    public void showAd(Activity activity, int type) {
    }

    @Override
    public boolean tryFallback(AdLoader loader) {
        return false;
    }

    @Override
    public boolean hasReadyAd() {
        return false;
    }

    @Override
    public boolean hasPendingAd() {
        return true;
    }
}
