/*
 * Loads one Baidu native feed ad through BaiduNativeManager, wraps it in an ad object that can be
 * shown, and reports bidding results back to the Baidu SDK. loadAd keeps the first NativeResponse
 * returned. It records that response's ECPM when the bid was won, picks a wrapper by style type,
 * and then tells the listener the ad loaded. showAd installs a display callback so a won bid
 * reports success when the ad is shown, while onBiddingLoss reports failure. The other methods
 * read the response stored by the load callback, so their reports only happen after a successful
 * load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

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

public class BaiduFeedAd extends BiddingAdLoader {

    /**
     * Built in the constructor from the slot's codeId and reused by every loadAd call on this
     * instance.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Assigned only in onNativeLoad and null until a load succeeds; while null, both bidding
     * reports are skipped.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, BaseModule module, PositionConfigBean.PositionConfigItem g,
                       AdListener listener, ContainerState containerState, String adSlotId) {
        super(context, module, g, listener, containerState, adSlotId);
        nativeManager = new BaiduNativeManager(context, this.codeId);
    }

    @Override
    public void onBiddingLoss(AdLoader winnerAd) {
        // The base class handles the loss first, then the price status and the map built from the
        // winning loader are logged and passed to biddingFail.
        super.onBiddingLoss(winnerAd);
        if (nativeResponse != null) {
            String statusCode = getPriceStatus();
            HashMap extra = buildReportMap(winnerAd);
            LogHelper.debug(logTag, StringCipher.decrypt(new byte[]{}, new byte[]{}) + getModule().getId()
                    + StringCipher.decrypt(new byte[]{}, new byte[]{}) + codeId
                    + StringCipher.decrypt(new byte[]{}, new byte[]{}) + statusCode
                    + StringCipher.decrypt(new byte[]{}, new byte[]{}) + extra.toString());
            nativeResponse.biddingFail(statusCode, extra);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // When no wrapper exists, no callback is installed, but bidStatus is still set and
        // renderAd still runs.
        if (nativeAdData != null) {

            // Only the BaiduNativeAd2 wrapper receives the showing activity as its context; other
            // wrappers keep whatever they were built with.
            if (nativeAdData instanceof BaiduNativeAd2) {
                BaiduNativeAd2 ad = (BaiduNativeAd2) nativeAdData;
                ad.setContext(activity);
            }

            nativeAdData.setCallback(new AdCallback(listener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    // The response's own ECPM level is passed back as the winning price, and only
                    // for a won bid.
                    if (isBidWon() && nativeResponse != null) {
                        LogHelper.debug(logTag, StringCipher.decrypt(new byte[]{}, new byte[]{}) + getModule().getId()
                                + StringCipher.decrypt(new byte[]{}, new byte[]{}) + codeId
                                + StringCipher.decrypt(new byte[]{}, new byte[]{}) + nativeResponse.getECPMLevel());
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        bidStatus = 2;
        renderAd(activity);
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters;
        RequestParameters.Builder requestBuilder = buildRequestParameters();
        requestParameters = requestBuilder.build();
        // The app sid is reapplied on every load, right before the request is sent.
        nativeManager.setAppSid(SdkCore.getConfig().getLoginTime());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeFail(int i, String s) {
                // The error code and message are joined into one string, and the same two failure
                // calls as onNoAd are made.
                String error = i + StringCipher.decrypt(new byte[]{}, new byte[]{}) + s;
                LogHelper.error(placementId, StringCipher.decrypt(new byte[]{}, new byte[]{}) + error);
                failWithMessage(error);
                onLoadFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                LogHelper.info(placementId, StringCipher.decrypt(new byte[]{}, new byte[]{}));
                // A null or empty list counts as a failed load and leaves any earlier
                // nativeResponse in place.
                if (list == null || list.size() == 0) {
                    failWithMessage(StringCipher.decrypt(new byte[]{}, new byte[]{}));
                    onLoadFailed();
                    return;
                }
                // Only the first response is kept; any further ones in the list are ignored.
                nativeResponse = list.get(0);
                if (isBidWon()) {
                    // The ECPM level arrives as a string and is parsed to a double before updating
                    // this loader's price.
                    double value = parsePrice(nativeResponse.getECPMLevel());
                    updateEcpm(value);
                }
                // Responses of style type 37 get the BaiduNativeAd2 wrapper and a video preload,
                // which casts to XAdNativeResponse. Every other style uses NativeResponseAdView.
                if (nativeResponse.getStyleType() == 37) {
                    LogHelper.info(placementId, StringCipher.decrypt(new byte[]{}, new byte[]{}));
                    nativeAdData = new BaiduNativeAd2(context, nativeResponse, listener);
                    ((XAdNativeResponse) nativeResponse).preloadVideoMaterial();
                } else {
                    LogHelper.info(placementId, StringCipher.decrypt(new byte[]{}, new byte[]{}));
                    nativeAdData = new NativeResponseAdView(nativeResponse, listener);
                }
                // The listener may be null, so the loaded notice is guarded here.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results and landing page closes are only logged and change no
                // state.
                LogHelper.info(placementId, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onLpClosed() {
                LogHelper.info(placementId, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onNoAd(int i, String s) {
                String error = i + StringCipher.decrypt(new byte[]{}, new byte[]{}) + s;
                LogHelper.error(placementId, StringCipher.decrypt(new byte[]{}, new byte[]{}) + error);
                failWithMessage(error);
                onLoadFailed();
            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.info(placementId, StringCipher.decrypt(new byte[]{}, new byte[]{}));
            }
        });
    }

    @Override
    public Object createAdObject() throws Throwable {
        // Any error from the reflective field lookup on the stored response propagates to the
        // caller through the declared Throwable.
        return ReflectUtils.reflect(nativeResponse).field(StringCipher.decrypt(new byte[]{}, new byte[]{})).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // The source type is fixed, whatever style the loaded response turned out to be.
        return AdSourceType.FEED;
    }
}
