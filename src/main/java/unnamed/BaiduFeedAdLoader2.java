/*
 * Loads a single feed ad through the Baidu native ad SDK, wraps it for rendering and takes part in
 * bidding. loadAd requests an ad as wide as the screen at a 16:9 ratio, keeps the first response
 * in nativeResponse and builds nativeAdData from it before telling the listener. Every load
 * failure records a reason and calls notifyLoadFailed. showAd needs a container, attaches a
 * callback that reports a bid win once the ad is shown, then renders. onBiddingLoss reports a loss
 * to the same response, so both bidding reports depend on a load having succeeded first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

/**
 * 百度信息流广告加载器
 */
public class BaiduFeedAdLoader2 extends BiddingAdLoader {
    /**
     * Created once in the constructor for this loader's codeId and reused by every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Set only by a successful load callback; while it is null, the loss report and the show-time
     * win report are both skipped.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAdLoader2(
            Context context,
            BaseModule module,
            PositionConfigBean.PositionConfigItem slotInfo,
            AdListener listener,
            ContainerState containerState,
            String logTag
    ) {
        super(context, module, slotInfo, listener, containerState, logTag);
        // codeId is read after the super constructor has run; the third argument is passed as
        // true.
        nativeManager = new BaiduNativeManager(context, codeId, true);
    }

    @Override
    public Object createAdObject() throws Throwable {
        // Reads a field of the loaded response by reflection, so it relies on loadAd having set
        // nativeResponse; reflection errors propagate through the throws clause.
        return ReflectUtils.reflect(nativeResponse).field(lIllllI.II1i(new byte[]{}, new byte[]{})).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    @Override
    public void onBiddingLoss(AdLoader winAdLoader) {
        super.onBiddingLoss(winAdLoader);
        // With no loaded response there is nothing to tell the SDK about the loss.
        if (nativeResponse != null) {
            String priceStatus = getPriceStatus();
            HashMap prop = buildReportMap(winAdLoader);
            LogHelper.debug(logTag, lIllllI.II1i(new byte[]{}, new byte[]{}) + getSlotInfo().getId() +
                    lIllllI.II1i(new byte[]{}, new byte[]{}) + codeId + lIllllI.II1i(new byte[]{}, new byte[]{})
                    + priceStatus + lIllllI.II1i(new byte[]{}, new byte[]{}) + prop.toString());
            // Sends the price status and the map built from the winning loader back to the SDK for
            // this response.
            nativeResponse.biddingFail(priceStatus, prop);
        }
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Without a container the ad cannot be placed, so this is reported in the same way as a
        // failed load.
        if (containerState == null || containerState.getContainer() == null) {
            LogHelper.error(logTag, lIllllI.II1i(new byte[]{}, new byte[]{}));
            recordFailReason(lIllllI.II1i(new byte[]{}, new byte[]{}));
            notifyLoadFailed();
            return;
        }
        if (nativeAdData != null) {
            // Only a BaiduNativeAd2 receives the showing activity; it was built with the loader's
            // context at load time.
            if (nativeAdData instanceof BaiduNativeAd2) {
                BaiduNativeAd2 ad2 = (BaiduNativeAd2) nativeAdData;
                ad2.setContext(activity);
            }
            nativeAdData.setCallback(new AdCallback(listener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // A win is reported only after the ad is actually shown and this loader won;
                    // the SDK gets back the same eCPM level it returned.
                    if (isBidWon()) {
                        if (nativeResponse != null) {
                            LogHelper.debug(logTag, lIllllI.II1i(new byte[]{}, new byte[]{})
                                    + getSlotInfo().getId() +
                                    lIllllI.II1i(new byte[]{}, new byte[]{}) + codeId
                                    + lIllllI.II1i(new byte[]{}, new byte[]{}) +
                                    nativeResponse.getECPMLevel());
                            nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                        }
                    }
                }
            });
        }
        renderAd(activity);
    }


    @Override
    public void loadAd() {
        int screenWidth = ScreenUtils.getAppScreenWidth();
        RequestParameters requestParameters = buildRequestParameters()
                .setWidth(screenWidth)
                .setHeight((int) (screenWidth / 1.77777777777777778f))
                .build();
        // The app id is set from the SDK config on every load, before the request goes out.
        nativeManager.setAppSid(SdkCore.getConfig().getLoginTime());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogHelper.info(logTag, lIllllI.II1i(new byte[]{}, new byte[]{}));
                // An empty or null list counts as a failed load rather than a success with no ad.
                if (list == null || list.size() == 0) {
                    recordFailReason(lIllllI.II1i(new byte[]{}, new byte[]{}));
                    notifyLoadFailed();
                    return;
                }
                // Only the first response is used; any others in the list are dropped.
                nativeResponse = list.get(0);
                // When the bid is already won at load time, the price parsed from the eCPM level
                // is reported immediately.
                if (isBidWon()) {
                    double price = parsePrice(nativeResponse.getECPMLevel());
                    reportEcpm(price);
                }
                nativeAdData = new BaiduNativeAd2(context, nativeResponse, listener);
                // The cast requires the SDK to return an XAdNativeResponse; any other type throws
                // ClassCastException here.
                XAdNativeResponse xadNativeResponse = (XAdNativeResponse) nativeResponse;
                // Preloads video material so it is ready before the ad is shown.
                xadNativeResponse.preloadVideoMaterial();
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onNativeFail(int errorCode, String message) {
                // The reason is the error code joined to the SDK message and is also used for the
                // log.
                String errorMessage = errorCode + lIllllI.II1i(new byte[]{}, new byte[]{}) + message;
                LogHelper.error(logTag, lIllllI.II1i(new byte[]{}, new byte[]{}) + errorMessage);
                recordFailReason(errorMessage);
                notifyLoadFailed();
            }

            @Override
            public void onNoAd(int errorCode, String message) {
                // A no-fill answer is handled exactly like a load failure.
                String errorMessage = errorCode + lIllllI.II1i(new byte[]{}, new byte[]{}) + message;
                LogHelper.error(logTag, lIllllI.II1i(new byte[]{}, new byte[]{}) + errorMessage);
                recordFailReason(errorMessage);
                notifyLoadFailed();
            }

            // This and the next two callbacks only log; they do not change load state or notify
            // the listener.
            @Override
            public void onLpClosed() {
                LogHelper.info(logTag, lIllllI.II1i(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogHelper.info(logTag, lIllllI.II1i(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.info(logTag, lIllllI.II1i(new byte[]{}, new byte[]{}));
            }
        });
    }
}
