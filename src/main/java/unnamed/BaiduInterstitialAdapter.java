/*
 * Wraps a Baidu express interstitial ad in the bidding loader base class. loadAd creates the SDK
 * ad and attaches a listener that forwards SDK events to adListener, then starts the request.
 * showAd displays the ad later. The expressAd field is the shared state: loadAd sets it, and
 * showAd, onBiddingLoss and createAdObject all read it, so loadAd must run first. Load success
 * reaches adListener only from onVideoDownloadSuccess, which first reports eCPM when the bid was
 * won. Both failure callbacks run handleAdFailedError and then destroyAfterFailure.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;

public class BaiduInterstitialAdapter extends BiddingAdLoader {

    /**
     * Stays null until loadAd runs. Each loadAd call replaces it with a fresh SDK instance, so
     * later calls act on the most recent load.
     */
    private ExpressInterstitialAd expressAd;

    public BaiduInterstitialAdapter(
        Context context,
        BaseModule baseModule,
        PositionConfigBean.PositionConfigItem configItem,
        AdListener adCallback,
        ContainerState containerState,
        String sourceType
    ) {
        super(context, baseModule, configItem, adCallback, containerState, sourceType);
    }

    /**
     * The field names are decoded on each call. Any reflection failure propagates to the caller
     * through the declared Throwable.
     */
    @Override
    public Object createAdObject() throws Throwable {
        // Reaches two private fields deep into the SDK's ad object
        return ReflectUtils.reflect((Object) ReflectUtils.reflect(expressAd)
                .field(StringDecoder.decode(new byte[]{}, new byte[]{})).get())
                .field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        // Interstitials are reported as the INTERACTION source type.
        return AdSourceType.INTERACTION;
    }

    @Override
    public void onBiddingLoss(AdLoader winnerAdLoader) {
        // The base class handles the loss first. The SDK is told only when an ad object exists,
        // because with no prior load there is nothing to report against.
        super.onBiddingLoss(winnerAdLoader);
        if (expressAd != null) {
            String price = getPriceStatus();
            // The report map is derived from the winning loader, so the SDK receives the winner's
            // details together with this loader's price.
            HashMap<String, Object> params = buildReportMap(winnerAdLoader);

            LogHelper.debug(posId, StringDecoder.decode(new byte[]{}, new byte[]{}) + getPlatform().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + slotId + StringDecoder.decode(new byte[]{}, new byte[]{}) + price + StringDecoder.decode(new byte[]{}, new byte[]{}) + params.toString());
            expressAd.biddingFail(price, params);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Both checks are needed. A created but not yet ready ad is treated like a missing one and
        // reported through notifyError with code -100 instead of being shown.
        if (expressAd != null && expressAd.isReady()) {
            expressAd.show(activity);
        } else {
            notifyError(-100, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void loadAd() {
        // A new SDK object is created per load, which drops any earlier ad held in expressAd.
        expressAd = new ExpressInterstitialAd(context, slotId);
        // The value passed as the app sid is taken from the global config's getLoginTime.
        expressAd.setAppSid(SdkCore.getConfig().getLoginTime());
        expressAd.setLoadListener(new ExpressInterstitialListener() {

            /** 广告被曝光失败 */
            @Override
            public void onADExposureFailed() {
                // An exposure failure is surfaced as an error with the same -100 code that showAd
                // uses.
                notifyError(-100, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /** 广告被点击*/
            @Override
            public void onAdClick() {
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            /** 广告展示成功 */
            @Override
            public void onADExposed() {
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdExposed();
                }
            }

            /** 关闭广告回调*/
            @Override
            public void onAdClose() {
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            /** 广告关闭落地页面*/
            @Override
            public void onLpClosed() {
                // Closing the landing page is only logged and is not forwarded to adListener.
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /** 广告加载成功*/
            @Override
            public void onADLoaded() {
                // Only logged. Load success is reported to adListener later, in
                // onVideoDownloadSuccess, once the material has downloaded.
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /** 广告素材下载成功*/
            @Deprecated
            @Override
            public void onVideoDownloadSuccess() {
                // eCPM is reported only for a won bid. The SDK's ECPM level string goes through
                // parsePrice before reporting.
                if (isBidWon()) {
                    double ecpm = parsePrice(expressAd.getECPMLevel());
                    reportEcpm(ecpm);
                }

                // This is the single place onAdLoaded fires. A load that never finishes
                // downloading its material never reports success.
                if (adListener != null) {
                    LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    adListener.onAdLoaded();
                }
            }

            /** 广告素材下载失败 */
            @Deprecated
            @Override
            public void onVideoDownloadFailed() {
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /** 广告缓存成功 */
            @Override
            public void onAdCacheSuccess() {
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /** 广告缓存失败*/
            @Override
            public void onAdCacheFailed() {
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /** 广告请求失败 */
            @Override
            public void onAdFailed(int errCode, String errMsg) {
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));

                // The error is handled before the ad is destroyed, so handleAdFailedError can
                // still see the loader's state.
                handleAdFailedError(errCode, errMsg);
                destroyAfterFailure();
            }

            /** 广告请求无广告*/
            @Override
            public void onNoAd(int errCode, String errMsg) {
                LogHelper.info(posId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // An empty fill is handled exactly like a request failure.
                handleAdFailedError(errCode, errMsg);
                destroyAfterFailure();
            }
        });

        // The listener and request parameters are both set before load() starts the request.
        expressAd.setRequestParameters(buildRequestParameters().build());
        expressAd.load();
    }
}
