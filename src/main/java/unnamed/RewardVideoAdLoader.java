/*
 * Loads and shows a rewarded video ad through the TTAdSdk and translates the SDK's callbacks into
 * calls on the shared AdListener and reporting objects inherited from AdLoaderBase. loadAd
 * requests the ad asynchronously; on success it stores the ad, builds one interaction listener and
 * only then signals onAdLoaded, so showAd can run. showAd registers this loader's adKey with
 * AdActivityLifecycleManager before the video starts, and the show and error callbacks remove it
 * again. The rewardGranted flag is shared by every reward callback so the reward is granted at
 * most once per loader instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 穿山甲激励视频广告加载器。
 */
public class RewardVideoAdLoader extends AdLoaderBase {

    /**
     * Starts false and is only ever set, never reset, by compareAndSet in onRewardArrived, so
     * onRewardGranted reaches the listener at most once even when the SDK reports several verified
     * rewards.
     */
    public final AtomicBoolean rewardGranted = new AtomicBoolean(false);

    /**
     * Key registered with AdActivityLifecycleManager in showAd and removed in onAdShow or
     * onVideoError; whether it was still present on show becomes the report's keyword-hit flag.
     */
    public String adKey;
    /**
     * Single-entry list passed together with adKey when registering; it is filled once in the
     * constructor and not changed afterwards.
     */
    public ArrayList<String> trackingKeys;
    /**
     * Stays null until onRewardVideoAdLoad runs; showAd does nothing while it is null, and
     * getExtraInfo and the expiry check in onVideoError read it.
     */
    public TTRewardVideoAd rewardVideoAd;
    /**
     * Built once per successful load and attached both at load time and again before every show.
     */
    public TTRewardVideoAd.RewardAdInteractionListener rewardInteractionListener;

    public RewardVideoAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem config, AdListener listener, ContainerState containerState, String extra) {
        super(context, module, config, listener, containerState, extra);
        // The position type and this instance's hashCode are appended so that two loaders for the
        // same position type normally register different keys.
        adKey = StringDecoder.decode(new byte[]{}, new byte[]{}) + config.getAdPositionType() + hashCode();
        trackingKeys = new ArrayList<>();
        trackingKeys.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * This accessor and every numbered getCallback variant return the same listener field;
     * likewise each getLogTag, getAdReport, getAdId, getAdName, getAdInfo and getApplication
     * variant reads one shared field, so the anonymous callbacks below can use any of them
     * interchangeably.
     */
    public static AdListener getCallback(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static String getLogTag(RewardVideoAdLoader c) {
        return c.logTag;
    }

    /**
     * Casts the application context to Application; each getApplication variant does the same and
     * hands the result to AdActionTracker.get.
     */
    public static Application getApplication(RewardVideoAdLoader c) {
        return (Application) c.context.getApplicationContext();
    }

    public static ContainerState getAdInfo(RewardVideoAdLoader c) {
        return c.adInfo;
    }

    public static AdPositionInfo getAdReport(RewardVideoAdLoader c) {
        return c.adReport;
    }

    public static AdListener getCallback2(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static String getLogTag2(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static String getAdId(RewardVideoAdLoader c) {
        return c.adId;
    }

    public static AdListener getCallback3(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdPositionInfo getAdReport2(RewardVideoAdLoader c) {
        return c.adReport;
    }

    public static Application getApplication2(RewardVideoAdLoader c) {
        return (Application) c.context.getApplicationContext();
    }

    public static AdPositionInfo getAdReport3(RewardVideoAdLoader c) {
        return c.adReport;
    }

    public static AdListener getCallback19(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdListener getCallback4(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdListener getCallback5(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdListener getCallback6(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdListener getCallback7(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static String getLogTag3(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static String getLogTag4(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static ContainerState getAdInfo2(RewardVideoAdLoader c) {
        return c.adInfo;
    }

    public static AdListener getCallback8(RewardVideoAdLoader c) {
        return c.listener;
    }

    /**
     * Stores the load error text on the base class; onError passes the SDK code and message joined
     * into one string.
     */
    public static void reportLoadFailure(RewardVideoAdLoader c, String s) {
        c.storeError(s);
    }

    public static AdListener getCallback9(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static String getLogTag11(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static String getAdName(RewardVideoAdLoader c) {
        return c.adName;
    }

    public static AdListener getCallback10(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdListener getCallback11(RewardVideoAdLoader c) {
        return c.listener;
    }

    /**
     * Stores a message on the base class without notifying anyone; onVideoError calls it just
     * before reportError.
     */
    public static void setErrorMessage(RewardVideoAdLoader c, String s) {
        c.storeErrorMessage(s);
    }

    public static String getLogTag5(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static String getAdId4(RewardVideoAdLoader c) {
        return c.adId;
    }

    public static AdListener getCallback12(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static String getAdName2(RewardVideoAdLoader c) {
        return c.adName;
    }

    public static String getLogTag6(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static String getLogTag7(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static String getLogTag8(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static AdListener getCallback13(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdPositionInfo getAdReport4(RewardVideoAdLoader c) {
        return c.adReport;
    }

    public static String getAdId2(RewardVideoAdLoader c) {
        return c.adId;
    }

    public static String getAdName3(RewardVideoAdLoader c) {
        return c.adName;
    }

    public static AdListener getCallback14(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdListener getCallback15(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdPositionInfo getAdReport5(RewardVideoAdLoader c) {
        return c.adReport;
    }

    public static AdListener getCallback16(RewardVideoAdLoader c) {
        return c.listener;
    }

    /**
     * Listeners that implement AdCallback4 receive the code and message wrapped in an ErrorResult;
     * any other listener only gets onAdShowFailed with no details, and a null listener gets
     * nothing. onVideoError calls it with code -500.
     */
    public static void reportError(RewardVideoAdLoader c, int i, String s) {
        if (c.listener != null) {
            if (c.listener instanceof AdCallback4) {
                AdCallback4 errorListener = (AdCallback4) c.listener;
                errorListener.onAdShowError(new ErrorResult(i, s));
            } else {
                c.listener.onAdShowFailed();
            }
        }
    }

    public static String getAdName4(RewardVideoAdLoader c) {
        return c.adName;
    }

    public static String getAdId3(RewardVideoAdLoader c) {
        return c.adId;
    }

    public static String getLogTag9(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static Application getApplication3(RewardVideoAdLoader c) {
        return (Application) c.context.getApplicationContext();
    }

    public static String getLogTag10(RewardVideoAdLoader c) {
        return c.logTag;
    }

    public static AdListener getCallback17(RewardVideoAdLoader c) {
        return c.listener;
    }

    public static AdListener getCallback18(RewardVideoAdLoader c) {
        return c.listener;
    }

    /**
     * Clears the base class's ad state; onError calls it before reporting the failure.
     */
    public static void releaseAd(RewardVideoAdLoader c) {
        c.clearAd();
    }

    /**
     * Always true, so this loader always takes part in bidding and supplies getRequestToken.
     */
    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public String getRequestToken() {
        // The token is requested for the same slot that loadAd uses, since both call buildAdSlot;
        // the true and 7 arguments are passed to the SDK as they stand.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 7);
    }

    @Override
    public void showAd(Activity activity) {
        // Returns silently if no ad has loaded yet or no Activity is given; no failure callback is
        // raised in this case.
        if (rewardVideoAd == null || activity == null) {
            return;
        }
        // Attaches the listener again on every show so the ad reports to this loader's current
        // interaction listener.
        rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
        // Registration must come before showRewardVideoAd so the key already exists when onAdShow
        // checks and removes it.
        AdActivityLifecycleManager.getInstance().registerKeywords(adKey, trackingKeys);
        rewardVideoAd.showRewardVideoAd(activity);
    }

    /**
     * Reads two nested fields with ReflectUtils and invokes a method on the inner object, casting
     * its result to JSONObject; any missing member, failed reflection or wrong result type
     * surfaces as the declared Throwable.
     */
    @Override
    public Object getExtraInfo() throws Throwable {
        // 通过反射逐层读取广告内部对象，再调用其方法取得 JSONObject
        return (JSONObject) ReflectUtils
                .reflect((Object) ReflectUtils
                        .reflect((Object) ReflectUtils.reflect(rewardVideoAd)
                                .field(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .get())
                        .field(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .get())
                .method(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .get();
    }

    @Override
    public void loadAd() {
        // The request is asynchronous; exactly one of onError or onRewardVideoAdLoad is expected
        // per request, and everything after loading happens inside these callbacks.
        getAdNative().loadRewardVideoAd(buildAdSlot(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs the loader class, ad name, ad id, SDK error code and message before
                // clearing state and recording the code and message as the load error.
                LogHelper.error(getLogTag7(RewardVideoAdLoader.this), RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdName3(RewardVideoAdLoader.this) + StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdId2(RewardVideoAdLoader.this) + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                releaseAd(RewardVideoAdLoader.this);
                RewardVideoAdLoader.reportLoadFailure(RewardVideoAdLoader.this, code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
            }

            // Caching callbacks are ignored; readiness is signalled from onRewardVideoAdLoad
            // instead.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Order matters: the ad is stored, extras reported, download tracking and the
                // interaction listener attached, and only then is onAdLoaded fired, so a listener
                // that shows the ad at once finds everything in place.
                LogHelper.info(RewardVideoAdLoader.getLogTag11(RewardVideoAdLoader.this), RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + RewardVideoAdLoader.getAdName2(RewardVideoAdLoader.this) + StringDecoder.decode(new byte[]{}, new byte[]{}) + RewardVideoAdLoader.getAdId(RewardVideoAdLoader.this));
                rewardVideoAd = ad;
                reportExtras(ad.getMediaExtraInfo());
                rewardVideoAd.setDownloadListener(new AppDownloadTracker());
                rewardInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogHelper.info(getLogTag9(RewardVideoAdLoader.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdName(RewardVideoAdLoader.this) + StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdId3(RewardVideoAdLoader.this));
                        // removeKeyword reports whether adKey was still registered; because it
                        // also removes the key, a second show event for the same registration
                        // would record false.
                        boolean isRecent = AdActivityLifecycleManager.getInstance().removeKeyword(adKey);
                        getAdReport5(RewardVideoAdLoader.this).setKeywordHit(isRecent);
                        // The repeat flag comes from the lifecycle manager's duplicate check for
                        // this report's position id.
                        boolean isRepeat = AdActivityLifecycleManager.getInstance().isDuplicate(StringDecoder.decode(new byte[]{}, new byte[]{}), getAdReport3(RewardVideoAdLoader.this).getPositionId());
                        getAdReport4(RewardVideoAdLoader.this).setRepeat(isRepeat);
                        if (getCallback4(RewardVideoAdLoader.this) != null) {
                            getCallback15(RewardVideoAdLoader.this).onAdShowed();
                        }
                        // The show is recorded even when no listener is set; an empty session id
                        // is used when adInfo is null.
                        AdActionTracker.get(getApplication2(RewardVideoAdLoader.this)).recordShow(getAdInfo(RewardVideoAdLoader.this) != null ? getAdInfo2(RewardVideoAdLoader.this).getSessionId() : "");
                    }

                    @Override
                    public void onAdClose() {
                        LogHelper.info(getLogTag4(RewardVideoAdLoader.this), RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // onAdClosing runs first, then the touch-click flag is copied into the
                        // report, then onAdClosed, so the report is updated before the closed
                        // callback fires; with a null listener none of this happens.
                        if (getCallback3(RewardVideoAdLoader.this) != null) {
                            getCallback16(RewardVideoAdLoader.this).onAdClosing();
                            getAdReport2(RewardVideoAdLoader.this).setTouchClick(AdActivityLifecycleManager.getInstance().isTouchClickDetected());
                            getCallback18(RewardVideoAdLoader.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogHelper.info(getLogTag8(RewardVideoAdLoader.this), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (getCallback12(RewardVideoAdLoader.this) != null) {
                            // The touch-click flag is written to the report before onAdClicked so
                            // the click handler sees it.
                            getAdReport(RewardVideoAdLoader.this).setTouchClick(AdActivityLifecycleManager.getInstance().isTouchClickDetected());
                            getCallback7(RewardVideoAdLoader.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogHelper.info(getLogTag5(RewardVideoAdLoader.this), RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (getCallback17(RewardVideoAdLoader.this) != null) {
                            getCallback2(RewardVideoAdLoader.this).onVideoFinished();
                        }
                        // Video end is recorded whether or not a listener is set.
                        AdActionTracker.get(getApplication3(RewardVideoAdLoader.this)).recordVideoEnd();
                    }

                    @Override
                    public void onVideoError() {
                        // Removes the key here too, because onAdShow may never run after a
                        // playback error and the key would otherwise stay registered.
                        AdActivityLifecycleManager.getInstance().removeKeyword(adKey);
                        LogHelper.info(getLogTag2(RewardVideoAdLoader.this), RewardVideoAdLoader.this.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdName4(RewardVideoAdLoader.this) + StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdId4(RewardVideoAdLoader.this));
                        AdActionTracker.get(getApplication(RewardVideoAdLoader.this)).recordVideoEnd();
                        // The ad counts as expired only if it is loaded and the clock is past its
                        // expiration timestamp; for example, expiry 1000 and now 1500 gives true,
                        // which appends an extra suffix to the stored message.
                        boolean isExpired = rewardVideoAd != null && System.currentTimeMillis() > rewardVideoAd.getExpirationTimestamp();
                        setErrorMessage(RewardVideoAdLoader.this, StringDecoder.decode(new byte[]{}, new byte[]{}) + (isExpired ? StringDecoder.decode(new byte[]{}, new byte[]{}) : ""));
                        reportError(RewardVideoAdLoader.this, -500, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    @Deprecated
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                        // This deprecated callback only logs; rewards are handled in
                        // onRewardArrived.
                        LogHelper.debug(getLogTag(RewardVideoAdLoader.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardVerify);
                    }

                    @Override
                    public void onRewardArrived(boolean rewardVerify, int rewardType, Bundle rewardBundle) {
                        // Values are read from the SDK bundle; by Bundle defaults a missing int
                        // reads as 0, a missing float as 0.0f and a missing string as null.
                        int errorCode = rewardBundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        String errorMessage = rewardBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        String rewardName = rewardBundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        int rewardAmount = rewardBundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        float rewardRatio = rewardBundle.getFloat(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        LogHelper.info(getLogTag3(RewardVideoAdLoader.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardVerify + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardType + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardName + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardAmount + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardRatio);
                        // An unverified reward sends its code and message to onRewardError and
                        // leaves rewardGranted untouched, so a later verified arrival can still
                        // grant the reward.
                        if (!rewardVerify) {
                            LogHelper.warn(getLogTag10(RewardVideoAdLoader.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMessage);
                            if (getCallback19(RewardVideoAdLoader.this) != null) {
                                AdCallback4 errorListener = (AdCallback4) getCallback9(RewardVideoAdLoader.this);
                                errorListener.onRewardError(new ErrorResult(errorCode, errorMessage));
                            }
                        } else {
                            // Both branches grant through the same flag; type 0 also logs the
                            // reward name and amount. For example, a first verified arrival of
                            // type 0 sets the flag and calls onRewardGranted, and a second arrival
                            // of any type finds it set and does nothing.
                            if (rewardType == 0) {
                                LogHelper.debug(getLogTag6(RewardVideoAdLoader.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardName + StringDecoder.decode(new byte[]{}, new byte[]{}) + rewardAmount);
                                // The null check comes before compareAndSet, so with no listener
                                // the flag stays false and is not consumed.
                                if (getCallback10(RewardVideoAdLoader.this) == null || !rewardGranted.compareAndSet(false, true)) {
                                    return;
                                }
                                getCallback13(RewardVideoAdLoader.this).onRewardGranted();
                                return;
                            }
                            if (getCallback5(RewardVideoAdLoader.this) != null && rewardGranted.compareAndSet(false, true)) {
                                getCallback6(RewardVideoAdLoader.this).onRewardGranted();
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // Skips are forwarded only; no tracking or report update happens here.
                        if (getCallback11(RewardVideoAdLoader.this) != null) {
                            getCallback(RewardVideoAdLoader.this).onSkippedVideo();
                        }
                    }
                };
                rewardVideoAd.setRewardAdInteractionListener(rewardInteractionListener);
                // Fired last in the load callback, after the interaction listener is attached.
                if (getCallback8(RewardVideoAdLoader.this) != null) {
                    getCallback14(RewardVideoAdLoader.this).onAdLoaded();
                }
            }
        });
    }
}
