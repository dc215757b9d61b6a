/*
 * Loads one Baidu feed ad through BaiduNativeManager and connects it to the bidding loader flow.
 * loadAd starts the request. A successful load keeps the first NativeResponse, applies its ECPM as
 * the price when the bid was won, wraps it in a BaiduNativeAd as nativeAdData and tells the
 * listener. The failure callbacks record the error and report a failed load. showAd binds the
 * activity and reports biddingSuccess when the ad is shown, while onBiddingLoss reports
 * biddingFail. Both reports are skipped while nativeResponse is still null.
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

public class BaiduFeedAd2 extends BiddingAdLoader {

    /**
     * Built once in the constructor with placementId, so every later loadAd goes to that
     * placement.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Holds the first response of the latest successful load and stays null until one arrives.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd2(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem config, AdListener listener, ContainerState containerState, String slotId) {
        super(context, baseModule, config, listener, containerState, slotId);
        nativeManager = new BaiduNativeManager(context, placementId);
    }

    /**
     * Reads an internal field of the loaded response by reflection, so it depends on a load having
     * completed first. Any reflection failure is thrown to the caller.
     */
    @Override
    public Object createAdObject() throws Throwable {
        // 通过反射读取 NativeResponse 的内部字段
        return ReflectUtils
                .reflect(nativeResponse)
                .field(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public void onBiddingLoss(AdLoader lowLoader) {
        // The parent's bookkeeping runs first, and the Baidu loss report is sent only when a
        // response exists.
        super.onBiddingLoss(lowLoader);
        if (nativeResponse != null) {
            String reason = getPriceStatus();
            HashMap<String, Object> params = buildReportMap(lowLoader);
            LogHelper.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{})
                    + getContainerState().getRenderer()
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + placementId
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + reason
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + params.toString());

            // Sends the price status text as the reason, along with the report map built from
            // lowLoader.
            nativeResponse.biddingFail(reason, params);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // With no ad data, no callback is set and only renderAd runs.
        if (nativeAdData != null) {
            if (nativeAdData instanceof BaiduNativeAd) {
                BaiduNativeAd baiduNativeAd = (BaiduNativeAd) nativeAdData;
                // Rebinds the Baidu wrapper to the showing activity instead of the context it was
                // given at load time.
                baiduNativeAd.setContext(activity);
            }
            // Calling super.onAdShowed first keeps the base callback's behaviour before the bid
            // report is added.
            nativeAdData.setCallback(new AdCallback(listener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // 竞价成功在广告曝光时上报 biddingSuccess
                    if (isBidWon() && nativeResponse != null) {
                        LogHelper.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{})
                                + getContainerState().getRenderer()
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + placementId
                                + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + nativeResponse.getECPMLevel());

                        // Reports the same ECPM level string that was logged just above.
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        // Runs even when nativeAdData is null.
        renderAd(activity);
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app SID is set from the config's login time value before every request.
        nativeManager.setAppSid(SdkCore.getConfig().getLoginTime());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int reason, String message) {
                // The error text is the numeric code, a separator and the SDK message.
                String msg = reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + message;
                LogHelper.error(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                applyError(msg);
                notifyLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null or empty list counts as a failed load, and the early return keeps
                // onAdLoaded from firing.
                if (null == list || list.size() == 0) {
                    applyError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    notifyLoadFailed();
                    return;
                }
                // Only the first response is used, and any further ones are dropped.
                nativeResponse = list.get(0);

                // The price is taken from the ECPM level only when the bid was won. Otherwise the
                // price is left as it was.
                if (isBidWon()) {
                    double bid = parsePrice(nativeResponse.getECPMLevel());
                    applyEcpmPrice(bid);
                }

                // Must be set before onAdLoaded so that showAd finds the ad data.
                nativeAdData = new BaiduNativeAd(context, nativeResponse, listener);

                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int reason, String message) {
                // Handled exactly like onNativeFail.
                String msg = reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + message;
                LogHelper.error(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                applyError(msg);
                notifyLoadFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The result of the video download is only logged and does not change the load
                // state.
                LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.error(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onLpClosed() {
                // do nothing
            }
        });
    }
}
