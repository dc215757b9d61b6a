/*
 * Loads one Baidu native feed ad for a bidding slot and turns the response into a renderer for
 * display. loadAd sizes the request from the container width and hands a FeedLoadListener to the
 * BaiduNativeManager built in the constructor. That listener stores the first returned
 * NativeResponse, picks a renderer by style type and reports success or failure to the base
 * loader. The stored response is shared state that showAd, createAdObject and onBiddingLoss read
 * later, so they only act once a load has succeeded. Bidding results go back to the SDK: a loss
 * when the base loader signals one, and a win when the ad is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAdLoader extends BiddingAdLoader {
    /**
     * First ad from the last successful load; null until onNativeLoad receives a non-empty list.
     */
    private NativeResponse nativeResponse;
    private BaiduNativeManager nativeManager;

    public BaiduFeedAdLoader(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem adItem, AdListener adListener, ContainerState state, String codeId) {
        super(context, baseModule, adItem, adListener, state, codeId);
        // The manager is bound to this loader's codeId once, and every loadAd call reuses it.
        this.nativeManager = new BaiduNativeManager(context, this.codeId);
    }

    /**
     * Receives the SDK's load callbacks and writes the outcome into the enclosing loader's fields
     * and listener.
     */
    class FeedLoadListener implements BaiduNativeManager.FeedAdListener {
        FeedLoadListener() {
        }

        @Override
        public void onNativeLoad(List<NativeResponse> ads) {
            LogHelper.info(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A null or empty list counts as a failure, so ads.get(0) below is only reached when
            // the list has at least one element.
            if (ads == null || ads.size() == 0) {
                BaiduFeedAdLoader.this.setFailureMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                BaiduFeedAdLoader.this.onFailureFinished();
                return;
            }
            // Only the first response is kept; any further responses in the list are ignored.
            BaiduFeedAdLoader.this.nativeResponse = ads.get(0);
            // ECPM is reported only when the base loader says this bid won, after the SDK's level
            // string is converted with parsePrice.
            if (BaiduFeedAdLoader.this.isBidWon()) {
                double ecpm = BaiduFeedAdLoader.this.parsePrice(BaiduFeedAdLoader.this.nativeResponse.getECPMLevel());
                BaiduFeedAdLoader.this.reportEcpm(Double.valueOf(ecpm));
            }
            // Style type 37 is rendered by BaiduNativeAd2 and needs its video material preloaded
            if (BaiduFeedAdLoader.this.nativeResponse.getStyleType() == 37) {
                LogHelper.info(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                BaiduFeedAdLoader.this.nativeAdData = new BaiduNativeAd2(BaiduFeedAdLoader.this.context, BaiduFeedAdLoader.this.nativeResponse, BaiduFeedAdLoader.this.adListener);
                ((XAdNativeResponse) BaiduFeedAdLoader.this.nativeResponse).preloadVideoMaterial();
            } else {
                LogHelper.info(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                BaiduFeedAdLoader.this.nativeAdData = new NativeResponseAdView(BaiduFeedAdLoader.this.nativeResponse, BaiduFeedAdLoader.this.adListener);
            }
            // The renderer is assigned before this point, so a listener can use it at once;
            // success is signalled only when a listener is attached.
            if (BaiduFeedAdLoader.this.adListener != null) {
                BaiduFeedAdLoader.this.adListener.onAdLoaded();
            }
        }

        @Override
        public void onNativeFail(int code, String msg) {
            // The error code and message are joined into one detail string, which serves both for
            // the log and as the failure message.
            String detail = code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg;
            LogHelper.error(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + detail);
            BaiduFeedAdLoader.this.setFailureMessage(detail);
            BaiduFeedAdLoader.this.onFailureFinished();
        }

        @Override
        public void onVideoDownloadSuccess() {
            LogHelper.info(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void onVideoDownloadFailed() {
            LogHelper.info(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        /**
         * Handled the same way as onNativeFail: the loader finishes with a failure that carries
         * the code and message.
         */
        @Override
        public void onNoAd(int code, String msg) {
            String detail = code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg;
            LogHelper.error(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + detail);
            BaiduFeedAdLoader.this.setFailureMessage(detail);
            BaiduFeedAdLoader.this.onFailureFinished();
        }

        @Override
        public void onLpClosed() {
            LogHelper.info(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public Object createAdObject() throws Throwable {
        // Reads one field of the stored response by reflection; any reflection failure reaches the
        // caller through the declared throws clause.
        return ReflectUtils.reflect(this.nativeResponse).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
    }

    @Override
    public void onBiddingLoss(AdLoader winnerAdLoader) {
        // Base handling runs first; the SDK hears of the loss only if an ad was actually loaded,
        // along with the price status and a report map built from the winning loader.
        super.onBiddingLoss(winnerAdLoader);
        if (this.nativeResponse != null) {
            String ecp = getPriceStatus();
            HashMap map = buildReportMap(winnerAdLoader);
            LogHelper.debug(this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdItem().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + ecp + StringDecoder.decode(new byte[]{}, new byte[]{}) + map.toString());
            this.nativeResponse.biddingFail(ecp, map);
        }
    }

    @Override
    public void showAd(Activity target) {
        NativeAdRender<?> nativeAdRender = this.nativeAdData;
        if (nativeAdRender != null) {
            // BaiduNativeAd2 gets the target activity as its context before rendering, in place of
            // the context it was built with.
            if (nativeAdRender instanceof BaiduNativeAd2) {
                ((BaiduNativeAd2) nativeAdRender).setContext(target);
            }
            this.nativeAdData.setCallback(new AdCallback(this.adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The win is reported to the SDK at show time, not at load time, and only if
                    // this loader won the bid and still holds a response; the same ECPM level is
                    // passed back.
                    if (BaiduFeedAdLoader.this.isBidWon() && BaiduFeedAdLoader.this.nativeResponse != null) {
                        LogHelper.debug(BaiduFeedAdLoader.this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + BaiduFeedAdLoader.this.getAdItem().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + BaiduFeedAdLoader.this.codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + BaiduFeedAdLoader.this.nativeResponse.getECPMLevel());
                        BaiduFeedAdLoader.this.nativeResponse.biddingSuccess(BaiduFeedAdLoader.this.nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // The callback is attached before rendering so that show events pass through the wrapper
        // above.
        renderAd(target);
    }

    @Override
    public void loadAd() {
        int realWidth;
        RequestParameters.Builder paramBuilder = buildRequestParameters();
        ContainerState containerState = this.containerState;
        ViewGroup container;
        // The width stays 0 when there is no container state or no container, and a container that
        // has not been laid out yet also reports 0; in all these cases the request keeps the
        // builder's default width.
        if (containerState != null && (container = containerState.getContainer()) != null) {
            realWidth = container.getWidth();
        } else {
            realWidth = 0;
        }
        if (realWidth > 0) {
            paramBuilder.setWidth(realWidth);
        }
        // The app sid is set again on every load, from the login time in the SDK config, just
        // before the request is sent.
        this.nativeManager.setAppSid(SdkCore.getConfig().getLoginTime());
        this.nativeManager.loadFeedAd(paramBuilder.build(), new FeedLoadListener());
    }
}
