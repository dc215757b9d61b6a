package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Told whether an ad network's SDK came up (AdSourceManager.loadAdapterAsync), with the reason when not; for a
 * bottom-pool request, it holds the pool item whose config the request uses (BottomAdPoolManager → AdController).
 */
public class AdLoadListener2 {
    private final PositionConfigBean result;

    public AdLoadListener2() {
        this(null);
    }

    public AdLoadListener2(PositionConfigBean result) {
        this.result = result;
    }

    public PositionConfigBean getResult() {
        return result;
    }

    public void onResult(boolean success, String message) {
    }
}
