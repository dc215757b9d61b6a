/*
 * Loads and shows a reward video ad from the Baidu mobads SDK inside the bidding loader framework.
 * loadAd builds the RewardVideoAd with a listener that forwards SDK events to the shared
 * AdListener, configures it and starts the load. A finished video download reports the eCPM when
 * the bid was won and only then tells the listener the ad is loaded. Showing the ad confirms a
 * bidding success to the SDK, and losing an auction reports a bidding failure. createAdObject
 * exposes the SDK's inner ad object through reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;

public class RewardVideoAdLoader3 extends BiddingAdLoader {
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdLoader3(Context context, BaseModule module, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adEventListener, ContainerState state, String templateId) {
        super(context, module, positionConfigItem, adEventListener, state, templateId);
    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    @Override
    public void onBiddingLoss(AdLoader winAdLoader) {
        super.onBiddingLoss(winAdLoader);
        // The loss is reported to the SDK only once loadAd has created the ad; the price status
        // and report map come from base-class helpers built around the winning loader.
        if (rewardVideoAd != null) {
            String status = getPriceStatus();
            HashMap<String, Object> info = buildReportMap(winAdLoader);

            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getModule().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.toString());

            rewardVideoAd.biddingFail(status, info);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Requires loadAd to have run first, since rewardVideoAd is only assigned there.
        rewardVideoAd.show();
    }

    @Override
    public void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, codeId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClick() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + s);
                // A failure both reports its message and hands control to the base loader's
                // failure handling; the listener is not called directly here.
                reportFailure(s);
                handleAdFailed();
            }

            @Override
            public void onAdLoaded() {
                // Only logs; the listener learns of a load through onVideoDownloadSuccess instead.
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdShow() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdShow();
                }
                // The bid is confirmed to the SDK at show time, using the ad's own eCPM level as
                // the price.
                if (rewardVideoAd != null) {
                    LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getModule().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardVideoAd.getECPMLevel());
                    rewardVideoAd.biddingSuccess(rewardVideoAd.getECPMLevel());
                }
            }

            @Override
            public void onAdSkip(float v) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                reportFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                handleAdFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The price is reported only for a won bid; parsePrice turns the SDK's eCPM level
                // into a double first.
                if (isBidWon()) {
                    double price = parsePrice(rewardVideoAd.getECPMLevel());
                    reportEcpm(price);
                }
                if (listener != null) {
                    listener.onAdLoaded();
                }

            }

            @Override
            public void playCompletion() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdComplete();
                }
            }

            @Override
            public void onRewardVerify(boolean success) {

            }
        }, false);
        // Configuration happens before load(): the app sid from the global SDK config, a fixed
        // download confirm policy value, the user id, and extra info and request parameters from
        // the base class.
        rewardVideoAd.setAppSid(SdkCore.getConfig().getAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
    }

    // Reaches the SDK's inner ad object through two nested fields by reflection.
    @Override
    public Object createAdObject() throws Throwable {
        // Any reflection failure, such as a missing field, propagates as the declared Throwable.
        return ReflectUtils.reflect((Object) (ReflectUtils.reflect(rewardVideoAd).field(StringDecoder.decode(new byte[]{}, new byte[]{}))).get()).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();

    }


}
