package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * A priority level of an auto-strategy position that bids (the bidding counterpart of FallbackAd): it loads its
 * selected ad sources for the chain manager, which picks and shows the winner.
 */
public class PreloadAdSource extends AbstractPositionAdLoader {

    public PreloadAdSource(ViewState viewState, PositionConfigBean config) {
        super(viewState, config);
        logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + placeId + StringDecoder.decode(new byte[]{}, new byte[]{})
                + viewState.getLabel() + StringDecoder.decode(new byte[]{}, new byte[]{}) + priority;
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
