/*
 * Loads one Baidu feed ad for a bidding slot and wraps it for rendering. loadAd requests feed ads
 * through the BaiduNativeManager built for the place id. The first response is stored, its eCPM is
 * reported when the bid is won, and it is wrapped in a BaiduNativeAd as nativeAdData before the
 * listener hears onAdLoaded. Failure and no-ad callbacks record the message and signal failure.
 * showAd and onBiddingLoss depend on that stored response, so calls made before a successful load
 * skip their Baidu reports.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedLoader extends BiddingAdLoader {

    private final BaiduNativeManager nativeManager;
    /**
     * Set only by a successful load, to the first returned item; it is null until then, which
     * turns off the win and loss reports.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedLoader(Context context, BaseModule adItemInfo, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, ContainerState containerState, String placeId) {
        super(context, adItemInfo, positionConfigItem, listener, containerState, placeId);
        nativeManager = new BaiduNativeManager(context, this.placeId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public Object createAdObject() throws Throwable {
        // Reads the underlying ad object from a field of the Baidu response
        Object get = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        return get;
    }

    @Override
    public void onBiddingLoss(AdLoader loader) {
        super.onBiddingLoss(loader);
        // The loss is reported to Baidu only when a response was loaded, passing the price status
        // and the report map built from the winning loader.
        if (nativeResponse != null) {
            String priceStatus = getPriceStatus();
            HashMap buildReportMap = buildReportMap(loader);
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlot().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + priceStatus + StringDecoder.decode(new byte[]{}, new byte[]{}) + buildReportMap.toString());
            nativeResponse.biddingFail(priceStatus, buildReportMap);
        }
    }

    @Override
    public void showAd(Activity activity) {
        NativeAdRender render = nativeAdData;
        if (render != null) {
            // The Baidu wrapper gets the showing activity as its context before display.
            if (render instanceof BaiduNativeAd) {
                ((BaiduNativeAd) render).setContext(activity);
            }
            // The callback keeps the listener's usual show handling through super and adds the win
            // report on top.
            nativeAdData.setCallback(new AdCallback(listener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // Reports the winning price once the ad is shown
                    if (BaiduFeedLoader.this.isBidWon() && BaiduFeedLoader.this.nativeResponse != null) {
                        LogHelper.debug(BaiduFeedLoader.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + BaiduFeedLoader.this.getSlot().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + BaiduFeedLoader.this.codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + BaiduFeedLoader.this.nativeResponse.getECPMLevel());
                        BaiduFeedLoader.this.nativeResponse.biddingSuccess(BaiduFeedLoader.this.nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // bidStatus and renderAd run even when no ad data exists.
        bidStatus = 2;
        renderAd(activity);
    }

    @Override
    public void loadAd() {
        RequestParameters build = buildRequestParameters().build();
        // The app sid is read from the SDK config on every load, not once in the constructor.
        nativeManager.setAppSid(SdkCore.getConfig().getLoginTime());
        nativeManager.loadFeedAd(build, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                LogHelper.info(BaiduFeedLoader.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (BaiduFeedLoader.this.listener != null) {
                    BaiduFeedLoader.this.listener.onAdClosed();
                }
            }

            @Override
            public void onNativeFail(int i2, String str) {
                // The message joins the code, a decoded separator and the error text, and it is
                // stored as the failure reason before failure is signalled.
                String str2 = i2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + str;
                LogHelper.error(BaiduFeedLoader.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + str2);
                BaiduFeedLoader.this.failWithMessage(str2);
                BaiduFeedLoader.this.notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogHelper.info(BaiduFeedLoader.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null or empty list counts as a failure, so nativeResponse stays unchanged and
                // no onAdLoaded is sent.
                if (list == null || list.size() == 0) {
                    BaiduFeedLoader.this.failWithMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    BaiduFeedLoader.this.notifyLoadFailed();
                    return;
                }
                // Only the first response is used; any others in the list are ignored.
                BaiduFeedLoader.this.nativeResponse = list.get(0);
                if (BaiduFeedLoader.this.isBidWon()) {
                    // The eCPM level arrives as a string and is turned into a number by parsePrice
                    // before reporting.
                    BaiduFeedLoader.this.reportEcpm(BaiduFeedLoader.this.parsePrice(BaiduFeedLoader.this.nativeResponse.getECPMLevel()));
                }
                BaiduFeedLoader feedLoader = BaiduFeedLoader.this;
                // nativeAdData is assigned before onAdLoaded, so a show started from that callback
                // finds it.
                feedLoader.nativeAdData = new BaiduNativeAd(feedLoader.context, BaiduFeedLoader.this.nativeResponse, BaiduFeedLoader.this.listener);
                if (BaiduFeedLoader.this.listener != null) {
                    BaiduFeedLoader.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int i2, String str) {
                // A no-fill result is handled exactly like onNativeFail.
                String str2 = i2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + str;
                LogHelper.error(BaiduFeedLoader.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + str2);
                BaiduFeedLoader.this.failWithMessage(str2);
                BaiduFeedLoader.this.notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download outcomes are only logged and do not change load state.
                LogHelper.error(BaiduFeedLoader.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogHelper.info(BaiduFeedLoader.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        });
    }
}
