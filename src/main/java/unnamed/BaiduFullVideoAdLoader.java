/*
 * Wraps a Baidu full-screen video ad in a loader that can take part in bidding. loadAd creates the
 * SDK ad object with an anonymous listener, configures it and starts the load. The listener
 * forwards SDK events to the shared listener field, each one guarded by a null check. The loaded
 * signal waits for the video download to finish, and the ECPM price is applied first when the bid
 * was won. Showing the ad reports a bidding win with the ad's own ECPM level, while onBiddingLoss
 * reports a bidding failure. The static accessors give the anonymous listener access to this
 * instance's fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;

public class BaiduFullVideoAdLoader extends BiddingAdLoader {

    /**
     * The SDK ad object created by loadAd, and null until then. onBiddingLoss checks it for null
     * but showAd and the reflective read do not, so those two need loadAd to have run first.
     */
    private FullScreenVideoAd fullScreenAd;

    public BaiduFullVideoAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem config, AdListener adapterListener, ContainerState stateProvider, String splashId) {
        super(context, module, config, adapterListener, stateProvider, splashId);
    }

    // Reads a nested internal field of the SDK ad object via reflection.
    @Override
    public Object createAdObject() throws Throwable {
        // This reads two fields in turn, first from the SDK ad object and then from the object
        // that field holds. A missing field or a null inner object throws, and the throws clause
        // passes that to the caller.
        Object innerObject = ReflectUtils.reflect(this.fullScreenAd).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        Object result = ReflectUtils.reflect(innerObject).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        return result;
    }

    @Override
    public AdSourceType getAdSourceType() {
        // The type is fixed and does not depend on whether an ad has loaded.
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public void onBiddingLoss(AdLoader lower) {
        // The base-class loss handling always runs. The SDK is only told of the loss when an ad
        // object exists, so a loss before loadAd goes no further than the base class.
        super.onBiddingLoss(lower);
        if (fullScreenAd != null) {
            // The same price status and report map built from the other loader are both written to
            // the debug log and passed to biddingFail.
            String biddingStatus = getPriceStatus();
            HashMap mapData = buildReportMap(lower);
            LogHelper.debug(logTag, (StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdItem().getId() + (StringDecoder.decode(new byte[]{}, new byte[]{}) + posId + (StringDecoder.decode(new byte[]{}, new byte[]{}) + biddingStatus + (StringDecoder.decode(new byte[]{}, new byte[]{}) + mapData.toString())))));
            fullScreenAd.biddingFail(biddingStatus, mapData);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // There is no null check here, so calling this before loadAd throws a
        // NullPointerException.
        this.fullScreenAd.show();
    }

    @Override
    public void loadAd() {
        // Every callback reaches this instance's listener, tag and ad fields through the static
        // accessors below.
        this.fullScreenAd = new FullScreenVideoAd(this.context, this.posId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {

                LogHelper.info(BaiduFullVideoAdLoader.getShowTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                // The null check and the call go through different accessors, but both return the
                // same listener field.
                if (BaiduFullVideoAdLoader.getShowListener(BaiduFullVideoAdLoader.this) != null)
                    BaiduFullVideoAdLoader.getShowCallback(BaiduFullVideoAdLoader.this).onAdShow();
                // Showing the ad doubles as the bidding win. The SDK receives its own ECPM level
                // as the winning price, and that level is read twice: once for the log and once
                // for biddingSuccess.
                if (BaiduFullVideoAdLoader.getFullScreenAd(BaiduFullVideoAdLoader.this) != null) {
                    LogHelper.debug(BaiduFullVideoAdLoader.getBiddingTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdItem().getId() + (StringDecoder.decode(new byte[]{}, new byte[]{}) + BaiduFullVideoAdLoader.getPosId(BaiduFullVideoAdLoader.this) + (StringDecoder.decode(new byte[]{}, new byte[]{}) + BaiduFullVideoAdLoader.getFullScreenAd(BaiduFullVideoAdLoader.this).getECPMLevel()))));
                    BaiduFullVideoAdLoader.getFullScreenAd(BaiduFullVideoAdLoader.this).biddingSuccess(BaiduFullVideoAdLoader.getFullScreenAd(BaiduFullVideoAdLoader.this).getECPMLevel());
                }
            }

            @Override
            public void onAdClose(float playScale) {

                LogHelper.info(BaiduFullVideoAdLoader.getCloseTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (BaiduFullVideoAdLoader.getCloseListener(BaiduFullVideoAdLoader.this) != null)
                    BaiduFullVideoAdLoader.getCloseCallback(BaiduFullVideoAdLoader.this).onAdClosed();

            }

            @Override
            public void onAdFailed(String reason) {
                LogHelper.error(BaiduFullVideoAdLoader.getFailTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{}) + reason));
                // The SDK's reason is reported first, and then the base-class load failure
                // handling runs. A download failure takes the same two steps.
                BaiduFullVideoAdLoader.reportAdFailure(BaiduFullVideoAdLoader.this, reason);
                BaiduFullVideoAdLoader.handleAdFailed(BaiduFullVideoAdLoader.this);
            }

            @Override
            public void onAdSkip(float playScale) {
                LogHelper.info(BaiduFullVideoAdLoader.getSkipTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (BaiduFullVideoAdLoader.getSkipListener(BaiduFullVideoAdLoader.this) != null)
                    BaiduFullVideoAdLoader.getSkipCallback(BaiduFullVideoAdLoader.this).onSkippedVideo();
            }

            @Override
            public void onAdLoaded() {
                // Load success is only logged here. The listener learns that an ad is loaded only
                // in onVideoDownloadSuccess, after the video is ready to play.
                LogHelper.info(BaiduFullVideoAdLoader.getLoadedTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));

            }

            @Override
            public void playCompletion() {
                LogHelper.info(BaiduFullVideoAdLoader.getCompletionTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (BaiduFullVideoAdLoader.getCompletionListener(BaiduFullVideoAdLoader.this) != null)
                    BaiduFullVideoAdLoader.getCompletionCallback(BaiduFullVideoAdLoader.this).onVideoComplete();

            }

            @Override
            public void onAdClick() {
                LogHelper.info(BaiduFullVideoAdLoader.getClickTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (BaiduFullVideoAdLoader.getClickListener(BaiduFullVideoAdLoader.this) != null)
                    BaiduFullVideoAdLoader.getClickCallback(BaiduFullVideoAdLoader.this).onAdClicked();

            }

            @Override
            public void onVideoDownloadSuccess() {
                LogHelper.info(BaiduFullVideoAdLoader.getDownloadSuccessTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                // When this loader won the bid, the ECPM level string is parsed into a price and
                // applied before onAdLoaded fires. That way the listener sees the price already
                // set when it is notified.
                if (BaiduFullVideoAdLoader.this.isBidWon()) {
                    double price = BaiduFullVideoAdLoader.this.parsePrice(BaiduFullVideoAdLoader.getFullScreenAd(BaiduFullVideoAdLoader.this).getECPMLevel());
                    BaiduFullVideoAdLoader.setEcpmValue(BaiduFullVideoAdLoader.this, price);
                }

                // onAdLoaded runs whether or not the bid was won, as long as a listener is
                // present.
                if (BaiduFullVideoAdLoader.getLoadCallbackRef(BaiduFullVideoAdLoader.this) != null)
                    BaiduFullVideoAdLoader.getLoadCallback(BaiduFullVideoAdLoader.this).onAdLoaded();

            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.error(BaiduFullVideoAdLoader.getDownloadFailTag(BaiduFullVideoAdLoader.this), (StringDecoder.decode(new byte[]{}, new byte[]{})));
                // The failure reason passed here is a fixed decoded text rather than anything from
                // the SDK.
                BaiduFullVideoAdLoader.reportDownloadFailure(BaiduFullVideoAdLoader.this, (StringDecoder.decode(new byte[]{}, new byte[]{})));
                BaiduFullVideoAdLoader.handleDownloadFailed(BaiduFullVideoAdLoader.this);
            }

        }, false);
        // Request parameters and the app sid are set after the ad object is constructed and before
        // load(), so the request starts with both configured. The sid is the value returned by the
        // global config's getLoginTime.
        this.fullScreenAd.setRequestParameters(this.buildRequestParameters().build());
        this.fullScreenAd.setAppSid(SdkCore.getConfig().getLoginTime());
        this.fullScreenAd.load();

    }

    /**
     * Each static accessor below returns one field or forwards one call. Many return the same
     * listener or log tag under different names, so changing a field affects every event that uses
     * it.
     */
    public static AdListener getCloseCallback(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static AdListener getCompletionListener(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static AdListener getLoadCallbackRef(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static AdListener getShowListener(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static AdListener getClickCallback(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static AdListener getLoadCallback(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static AdListener getSkipListener(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static FullScreenVideoAd getFullScreenAd(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.fullScreenAd;
    }

    public static String getDownloadFailTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    public static AdListener getClickListener(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static AdListener getCloseListener(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static String getLoadedTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    public static String getSkipTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    /**
     * This one and reportDownloadFailure both call the same reportFailure.
     */
    public static void reportAdFailure(BaiduFullVideoAdLoader baiduFullVideoAdLoader, String str) {
        baiduFullVideoAdLoader.reportFailure(str);
    }

    public static void handleAdFailed(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        baiduFullVideoAdLoader.handleLoadFailed();
    }

    public static AdListener getCompletionCallback(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    public static String getBiddingTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    public static String getDownloadSuccessTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    public static AdListener getSkipCallback(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    /**
     * The double from parsePrice is boxed here and passed to applyEcpmValue unchanged.
     */
    public static void setEcpmValue(BaiduFullVideoAdLoader baiduFullVideoAdLoader, Double d) {
        baiduFullVideoAdLoader.applyEcpmValue(d);
    }

    public static String getShowTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    public static String getCompletionTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    public static void reportDownloadFailure(BaiduFullVideoAdLoader baiduFullVideoAdLoader, String str) {
        baiduFullVideoAdLoader.reportFailure(str);
    }

    public static String getPosId(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.posId;
    }

    public static String getCloseTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    public static String getClickTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

    public static AdListener getShowCallback(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.listener;
    }

    /**
     * This is identical to handleAdFailed. Both end in handleLoadFailed.
     */
    public static void handleDownloadFailed(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        baiduFullVideoAdLoader.handleLoadFailed();
    }

    public static String getFailTag(BaiduFullVideoAdLoader baiduFullVideoAdLoader) {
        return baiduFullVideoAdLoader.logTag;
    }

}
