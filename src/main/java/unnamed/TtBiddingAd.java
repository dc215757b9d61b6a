/*
 * Ad loader that gets a bidding token from the TTAdSdk ad manager using the slot built by
 * AdLoaderBase. loadAd reports a failure and marks loading finished at once, and showAd does
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class TtBiddingAd extends AdLoaderBase {

    public TtBiddingAd(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem config, AdListener statusListener, ContainerState containerState, String waterfallInfo) {
        super(context, baseModule, config, statusListener, containerState, waterfallInfo);
    }

    @Override
    public String getRequestToken() {
        return TTAdSdk.getAdManager().getBiddingToken(this.buildAdSlot(), true, 2);
    }

    @Override
    public void loadAd() {
        // The failure is reported before onLoadFinished, so listeners see the error first.
        this.reportFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.onLoadFinished();
    }

    @Override
    public void showAd(Activity activity) {
    }

}
