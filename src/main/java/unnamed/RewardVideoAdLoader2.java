/*
 * Loads and shows a reward-video ad through the SDK's RewardVideoAd inside the bidding loader
 * framework. loadAd creates the SDK ad with a listener, applies user, extra-info and request
 * settings, then starts loading. Each SDK event is logged and forwarded to the shared adListener
 * through static accessors that read this loader's inherited fields. Bidding results reach the SDK
 * at three points: onAdLoaded reports the ECPM when the bid was won, onAdShow calls
 * biddingSuccess, and onBiddingLoss calls biddingFail. showAd and createAdObject dereference the
 * SDK ad without a check, so loadAd must run first.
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

public class RewardVideoAdLoader2 extends BiddingAdLoader {
    /**
     * Null until loadAd runs, and replaced by a fresh SDK object on every loadAd call. Only
     * onBiddingLoss and the onAdShow listener check it for null.
     */
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdLoader2(Context context, BaseModule mediationManager, PositionConfigBean.PositionConfigItem callItem, AdListener adListener,
                                   ContainerState containerState, String originalRatio) {
        super(context, mediationManager, callItem, adListener, containerState, originalRatio);
    }

    // Reads a field of the SDK ad object, then a field of that value, by reflection.
    @Override
    public Object createAdObject() throws Throwable {
        // The method declares Throwable, so any reflection failure, such as a missing field,
        // propagates to the caller.
        ReflectUtils reflectUtils = ReflectUtils.reflect(rewardVideoAd);
        // The cast to Object selects ReflectUtils.reflect(Object), so the field value is wrapped
        // as an instance even if it is a String, rather than being treated as a class name.
        ReflectUtils field0 = ReflectUtils.reflect((Object) reflectUtils.field(StringDecoder.decode(new byte[]{}, new byte[]{})).get());
        ReflectUtils retField = field0.field(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return retField.get();
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void onBiddingLoss(AdLoader adLoader) {
        // The base class handles the loss first. The SDK is then told only if an ad object exists.
        // The status and the map built from the winning loader are logged and then passed to
        // biddingFail.
        super.onBiddingLoss(adLoader);
        if (rewardVideoAd != null) {
            String status = getPriceStatus();
            HashMap<String, Object> invalidMap = buildReportMap(adLoader);
            LogHelper.debug(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getPlatform().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + slotId + StringDecoder.decode(new byte[]{}, new byte[]{}) + status + StringDecoder.decode(new byte[]{}, new byte[]{}) + invalidMap.toString());
            rewardVideoAd.biddingFail(status, invalidMap);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // The Activity argument is ignored, because the SDK object shows itself.
        rewardVideoAd.show();
    }



    @Override
    public void loadAd() {
        // A new listener is attached for each load. Every callback reaches the loader through the
        // static accessors at the end of the class.
        rewardVideoAd = new RewardVideoAd(context, slotId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogHelper.info(getAdShowTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The null check and the call use different accessors, but both return the same
                // adListener field, so the check covers the call.
                if (getShowListener(RewardVideoAdLoader2.this) != null) getShowCallback(RewardVideoAdLoader2.this).onShow();

                // Showing the ad is treated as the bidding win. The SDK gets its own ECPM level
                // back through biddingSuccess.
                if(getRewardVideoAd(RewardVideoAdLoader2.this) != null){
                    LogHelper.debug(getAdShowDetailTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + getPlatform().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getSlotId(RewardVideoAdLoader2.this) + StringDecoder.decode(new byte[]{}, new byte[]{}) + getRewardVideoAd(RewardVideoAdLoader2.this).getECPMLevel());
                    getRewardVideoAd(RewardVideoAdLoader2.this).biddingSuccess(getRewardVideoAd(RewardVideoAdLoader2.this).getECPMLevel());
                }
            }

            @Override
            public void onAdFailed(String reason) {
                LogHelper.error(getFailTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + reason);
                // The reason is recorded before the retry, so the retry path can see why the load
                // failed.
                setFailureReason(RewardVideoAdLoader2.this, reason);
                retryAfterFailure(RewardVideoAdLoader2.this);

            }

            @Override
            public void onVideoDownloadSuccess() {
                LogHelper.info(getDownloadSuccessTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onVideoDownloadFailed() {
                LogHelper.error(getDownloadFailTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A failed video download follows the same record-then-retry path as a load
                // failure.
                setErrorMessage(RewardVideoAdLoader2.this, StringDecoder.decode(new byte[]{}, new byte[]{}));
                retryAfterDownloadFailure(RewardVideoAdLoader2.this);
            }

            @Override
            public void playCompletion() {
                LogHelper.info(getCompletionTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The play-completion event reaches the listener only when one is set.
                if (getPlayCompletionListener(RewardVideoAdLoader2.this) != null) getPlayCompletionCallback(RewardVideoAdLoader2.this).onPlayCompletion();
            }

            @Override
            public void onAdClick() {
                LogHelper.info(getClickTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (getClickListener(RewardVideoAdLoader2.this) != null) {
                    getClickCallback(RewardVideoAdLoader2.this).onAdClicked();
                }
            }

            @Override
            public void onRewardVerify(boolean result) {
                // The verification result is logged whether or not a listener is set.
                LogHelper.info(getRewardVerifyTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                if (getRewardListener(RewardVideoAdLoader2.this) != null) {
                    // A true result grants the reward. A false one is reported as an error with
                    // code -500, and this requires adListener to implement AdCallback4, or the
                    // cast throws ClassCastException.
                    if (result) {
                        LogHelper.info(getRewardGrantedTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        getRewardCallback(RewardVideoAdLoader2.this).onReward();
                    } else {
                        ((AdCallback4) getRewardHandler(RewardVideoAdLoader2.this)).onError(new ErrorResult(-500, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                }
            }

            @Override
            public void onAdClose(float v) {
                LogHelper.info(getCloseTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // On close, both onClose and onAdClosed are called on the same listener, in that
                // order.
                if (getCloseListener(RewardVideoAdLoader2.this) != null) {
                    getCloseHandler(RewardVideoAdLoader2.this).onClose();
                    getCloseNotifier(RewardVideoAdLoader2.this).onAdClosed();
                }
            }

            @Override
            public void onAdLoaded() {
                LogHelper.info(getLoadedTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The ECPM is reported only when the bid was won, and before the loaded callback,
                // so the price is sent before the listener hears of the load. parsePrice turns the
                // SDK's ECPM level string into a double.
                if(isBidWon()){
                    double price = parsePrice(getRewardVideoAd(RewardVideoAdLoader2.this).getECPMLevel());
                    reportEcpm(RewardVideoAdLoader2.this, price);
                }
                // Without a listener the load still completes and any ECPM report still goes out,
                // but nobody is told.
                if (getLoadedListener(RewardVideoAdLoader2.this) != null) getLoadedCallback(RewardVideoAdLoader2.this).onAdLoaded();

            }

            @Override
            public void onAdSkip(float v) {
                LogHelper.info(getSkipTag(RewardVideoAdLoader2.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (getSkipListener(RewardVideoAdLoader2.this) != null) getSkipCallback(RewardVideoAdLoader2.this).onSkippedVideo();
            }
        }, false);
        // Every setting is applied before load(), because load() starts the request with whatever
        // settings the object holds at that moment.
        rewardVideoAd.setAppSid(SdkCore.getConfig().getLoginTime());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        // Extra info is built with true, and the request parameters come from the base class
        // builder.
        rewardVideoAd.setUserId(getUserId());
        rewardVideoAd.setExtraInfo(buildExtraInfo(true));
        rewardVideoAd.setRequestParameters(buildRequestParameters().build());
        rewardVideoAd.load();
    }

    /**
     * Like every static helper below, this reads the tag, adListener, slotId or rewardVideoAd
     * field, or calls recordError, retry or sendEcpm. Several helpers return the same field under
     * different names.
     */
    public static void setFailureReason(RewardVideoAdLoader2 rewardVideoAdLoader2, String reason) {
        rewardVideoAdLoader2.recordError(reason);
    }

    /**
     * Load failure and download failure both end in this same retry() call.
     */
    public static void retryAfterFailure(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        rewardVideoAdLoader2.retry();
    }

    public static String getAdShowTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static AdListener getShowListener(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static AdListener getShowCallback(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static String getAdShowDetailTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static String getSlotId(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.slotId;
    }

    /**
     * Can return null before loadAd, which is why onAdShow checks it before use.
     */
    public static RewardVideoAd getRewardVideoAd(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.rewardVideoAd;
    }

    public static String getFailTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static void retryAfterDownloadFailure(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        rewardVideoAdLoader2.retry();
    }

    /**
     * Does the same as setFailureReason, and is used for download failures.
     */
    public static void setErrorMessage(RewardVideoAdLoader2 rewardVideoAdLoader2, String reason) {
        rewardVideoAdLoader2.recordError(reason);
    }

    public static String getDownloadFailTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static String getDownloadSuccessTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static AdListener getPlayCompletionListener(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static String getCompletionTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static AdListener getPlayCompletionCallback(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static String getClickTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static AdListener getClickListener(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static AdListener getClickCallback(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static String getRewardVerifyTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static AdListener getRewardListener(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static String getRewardGrantedTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    /**
     * Returns the plain adListener. onRewardVerify casts the result to AdCallback4 when the reward
     * is refused.
     */
    public static AdListener getRewardHandler(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static AdListener getRewardCallback(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static String getCloseTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    public static AdListener getCloseListener(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static AdListener getCloseHandler(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static AdListener getCloseNotifier(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static String getLoadedTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    /**
     * Takes a boxed Double, so the primitive price from parsePrice is autoboxed at the call in
     * onAdLoaded.
     */
    public static void reportEcpm(RewardVideoAdLoader2 rewardVideoAdLoader2, Double price) {
        rewardVideoAdLoader2.sendEcpm(price);
    }

    public static AdListener getLoadedListener(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static AdListener getLoadedCallback(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static String getSkipTag(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.tag;
    }

    /**
     * The skip event is forwarded only when this returns a non-null listener. getSkipCallback
     * returns that same field.
     */
    public static AdListener getSkipListener(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }

    public static AdListener getSkipCallback(RewardVideoAdLoader2 rewardVideoAdLoader2) {
        return rewardVideoAdLoader2.adListener;
    }
}
