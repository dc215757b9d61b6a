/*
 * Loads and shows a Baidu splash ad for one placement as a bidding-capable loader. loadAd must run
 * first: it builds a request sized to the screen in dp and creates the SplashAd with a listener
 * that forwards cache, click, dismiss and present events to the shared listener. It then starts
 * the load. showAd, createAdObject, onBiddingLoss and destroy all act on the splashAd field set
 * there; showAd and createAdObject use it without a null check. A presentation reports a bidding
 * win with the ad's eCPM level, and a loss reports failure with a price status and a report map.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;

/**
 * 百度开屏加载器
 */
public class BaiduSplashLoader extends BiddingAdLoader {

    /**
     * Assigned only in loadAd and null until then, which is why the bidding-loss and destroy paths
     * check it.
     */
    private SplashAd splashAd;

    public BaiduSplashLoader(Context context, BaseModule platform,
                             PositionConfigBean.PositionConfigItem positionConfig,
                             AdListener adListener, ContainerState adContainerKey,
                             String adSlotId) {
        super(context, platform, positionConfig, adListener, adContainerKey, adSlotId);
    }

    /**
     * Reaches the SDK's ad data through two fields by reflection: first a view object held by
     * splashAd, then a data field on that view. Any reflection failure propagates to the caller as
     * a Throwable.
     */
    @Override
    public Object createAdObject() throws Throwable {
        String fieldName = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String adDataFieldName = StringDecoder.decode(new byte[]{},
                new byte[]{});
        Object mAdView = ReflectUtils.reflect(splashAd).field(fieldName).get();
        return ReflectUtils.reflect(mAdView).field(adDataFieldName).get();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * The base class records the loss first. Then, only if an ad object exists, the price status
     * and a report map built from the given loader are logged and sent to the SDK as a bidding
     * failure.
     */
    @Override
    public void onBiddingLoss(AdLoader adLoader) {
        super.onBiddingLoss(adLoader);
        if (null != splashAd) {
            String priceStatusStr = getPriceStatus();
            HashMap lmp = buildReportMap(adLoader);

            // 输出竞价相关信息
            String debugSb = StringDecoder.decode(new byte[]{},
                    new byte[]{}) +
                    getPlatform().getId() +
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) +
                    placementId +
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) +
                    priceStatusStr +
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}) +
                    lmp.toString();

            LogHelper.debug(logTag, debugSb);
            splashAd.biddingFail(priceStatusStr, lmp);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The ad is shown on the holder's current activity, not the activity argument; if there is
        // none, a show failure is reported and nothing is shown.
        if (AdActivityHolder.getActivity() == null) {
            LogHelper.error(logTag, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            reportShowFailure(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            return;
        }
        splashAd.show(AdActivityHolder.getActivity());
    }

    @Override
    public void destroy() {
        super.destroy();
        if (null != splashAd) {
            splashAd.destroy();
        }
    }

    /**
     * Width and height come from the current configuration in dp, so the request describes the
     * screen size rather than a pixel size.
     */
    @Override
    public void loadAd() {
        // 设置手机高度 dp
        int paramHeight = context.getResources().getConfiguration().screenHeightDp;
        // 设置手机宽度 dp
        int paramWidth = context.getResources().getConfiguration().screenWidthDp;
        RequestParameters.Builder requestParameters = buildRequestParameters()
                .setHeight(paramHeight).setWidth(paramWidth)
                .addExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}))
                .addExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}))
                .addExtra(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
        // The application context is passed, so the ad object is not tied to an activity context.
        splashAd = new SplashAd(context.getApplicationContext(), placementId, requestParameters.build(),
                new SplashInteractionListener() {
                    @Override
                    public void onAdCacheSuccess() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        if (isBidWon()) {
                            double ecpm = parsePrice(splashAd.getECPMLevel());
                            setEcpm(ecpm);
                        }
                        if (listener != null) {
                            listener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismissed() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        LogHelper.error(logTag, StringDecoder.decode(new byte[]{},
                                new byte[]{}) + errorMsg);
                        // The SDK message is stored as the failure reason before notifying, so it
                        // is already set when notifyLoadFailed runs.
                        setFailReason(errorMsg);
                        notifyLoadFailed();
                    }

                    @Override
                    public void onAdPresent() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                        if (listener != null) {
                            listener.onAdPresent();
                        }

                        // After the listener is told, each presentation reports a bidding win to
                        // the SDK, using the ad's own eCPM level as the price.
                        if (null != splashAd) {
                            // 上报竞胜信息
                            String sb = StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + getPlatform().getId() +
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                    placementId +
                                    StringDecoder.decode(new byte[]{},
                                            new byte[]{}) +
                                    splashAd.getECPMLevel();

                            LogHelper.debug(logTag, sb);
                            splashAd.biddingSuccess(splashAd.getECPMLevel());
                        }
                    }

                    // Left empty because load completion is reported from onAdCacheSuccess
                    // instead.
                    @Override
                    public void onADLoaded() {
                    }

                    // A cache failure is not forwarded to the listener or the failure path.
                    @Override
                    public void onAdCacheFailed() {
                    }

                    @Override
                    public void onLpClosed() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                    }
                });

        // The app sid is set from the config's login time; load starts only after the listener and
        // the sid are in place.
        splashAd.setAppSid(SdkCore.getConfig().getLoginTime());
        splashAd.load();
    }
}
