/*
 * Loads and shows a single full-screen video ad through the Ks ad SDK. loadAd waits for SDK
 * readiness and then requests an ad. The load callback keeps the first returned ad, passes its
 * media extra info and eCPM to the base class, and tells the AdListener the ad is loaded. A
 * failure or an empty result goes to the base class's load-failed and error-report paths instead.
 * showAd later attaches an interaction listener that forwards click, dismiss, play and skip
 * events, then plays the ad in portrait. Static helpers at the end expose a given instance's
 * fields and base-class calls.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class KsFullScreenVideoAdapter extends KsBiddingAdapter {
    /**
     * Null until a load succeeds; showAd and the static getter read it, and getExtraInfo assumes
     * it is set.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener adInteractionListener;

    public KsFullScreenVideoAdapter(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener listener, ContainerState containerState, String from) {
        super(context, baseModule, positionConfigItem, listener, containerState, from);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void loadAd() {
        // The request goes through the base class's runWhenSdkReady, so it is not issued directly
        // from loadAd.
        runWhenSdkReady(() -> requestFullScreenAd());
    }

    @Override
    public boolean isBiddingEnabled() {
        // Returning true puts this adapter into bidding, and the price it bids with is the eCPM
        // reported on load.
        return true;
    }

    // Reads the SDK ad's internal info object through reflection
    @Override
    public Object getExtraInfo() throws Throwable {
        // Calling this before a successful load throws NullPointerException. getDeclaredField
        // searches only the ad's own runtime class, not its superclasses, and a missing field
        // escapes through the throws clause.
        Field declaredField = fullScreenVideoAd.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        declaredField.setAccessible(true);
        // The cast throws ClassCastException if the field holds something other than an AdInfo.
        return (AdInfo) declaredField.get(fullScreenVideoAd);
    }

    private void requestFullScreenAd() {
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();

        KsScene adScene = buildSceneBuilder().build();
        ksLoadManager.loadFullScreenVideoAd(adScene, new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                // The code and message are logged first, then the load is marked failed, then the
                // joined detail is sent to the error report.
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                triggerLoadFailedOnError(KsFullScreenVideoAdapter.this);
                reportLoadErrorDetail(KsFullScreenVideoAdapter.this, code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> adList) {

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Only the first ad is used. A null list, an empty list or a null first element
                // counts as no fill.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    KsFullScreenVideoAdapter.this.fullScreenVideoAd = adList.get(0);
                    handleExtraInfo(KsFullScreenVideoAdapter.this.fullScreenVideoAd.getMediaExtraInfo());
                    if (fullScreenVideoAd.getECPM() > 0) {
                        // The cast to double comes before the division, so the fraction is kept:
                        // 1250 becomes 12.5. A zero or negative eCPM skips setEcpm entirely.
                        notifyEcpm(KsFullScreenVideoAdapter.this, (double) fullScreenVideoAd.getECPM() / 100);
                    }
                    // onAdLoaded comes after the eCPM is stored, so a handler reacting to the load
                    // can already read the price.
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    triggerLoadFailed(KsFullScreenVideoAdapter.this);
                    reportNoFillError(KsFullScreenVideoAdapter.this, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // If no ad is loaded, the SDK reports the ad as not enabled, or there is no activity,
        // nothing is shown and no callback fires.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // A fresh interaction listener is set on each showAd call and replaces any earlier
            // one.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (listener != null) {
                        // Every dismiss, including one after a skip, reports onRewardFinish before
                        // onAdClosed.
                        listener.onRewardFinish();
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // A playback error is only logged; the AdListener is not told about it.
                    LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
                }

                @Override
                public void onVideoPlayEnd() {
                    LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (listener != null) {
                        listener.onVideoFinish();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (listener != null) {
                        // The shown event is tied to the start of video playback, not to the show
                        // call.
                        listener.onAdShowed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (listener != null) {
                        listener.onSkippedVideo();
                    }
                }
            });
            // showLandscape(false) requests portrait playback.
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();
            // 0 keeps the SDK default, 1 mutes the video
            if (soundMode != 0) {
                // Any other mode, for example 2, turns sound on.
                playConfig.setVideoSoundEnable(soundMode != 1);
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity, playConfig);
        }
    }

    /**
     * From here on, each static helper takes an adapter and returns one of its fields or forwards
     * one base-class call. Several return the same field under different names.
     */
    public static String getLogTagOnLoad(KsFullScreenVideoAdapter instance) {
        return instance.logTag;
    }

    /**
     * Returns the ad it was given, so a caller can store and use it in one expression.
     */
    public static KsFullScreenVideoAd setFullScreenVideoAd(KsFullScreenVideoAdapter instance, KsFullScreenVideoAd ksFullScreenVideoAd) {
        instance.fullScreenVideoAd = ksFullScreenVideoAd;
        return ksFullScreenVideoAd;
    }

    public static void triggerLoadFailed(KsFullScreenVideoAdapter instance) {
        // Does the same as triggerLoadFailedOnError; both only call notifyLoadFailed.
        instance.notifyLoadFailed();
    }

    public static void reportNoFillError(KsFullScreenVideoAdapter instance, String s) {
        // Does the same as reportLoadErrorDetail; both pass the text straight to reportError.
        instance.reportError(s);
    }

    public static void reportLoadErrorDetail(KsFullScreenVideoAdapter instance, String s) {
        instance.reportError(s);
    }

    public static String getLogTagOnLoadError(KsFullScreenVideoAdapter instance) {
        return instance.logTag;
    }

    public static void triggerLoadFailedOnError(KsFullScreenVideoAdapter instance) {
        instance.notifyLoadFailed();
    }

    public static KsFullScreenVideoAd getFullScreenVideoAd(KsFullScreenVideoAdapter instance) {
        return instance.fullScreenVideoAd;
    }

    public static void notifyEcpm(KsFullScreenVideoAdapter instance, Double ecpm) {
        // Forwards the given value unchanged to the base class's setEcpm.
        instance.setEcpm(ecpm);
    }

    public static AdListener getListenerOnLoadCheck(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static AdListener getListenerOnLoaded(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static AdListener getListenerOnClickGuard(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static String getLogTagOnClick(KsFullScreenVideoAdapter instance) {
        return instance.logTag;
    }

    public static AdListener getListenerOnClick(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static String getLogTagOnPageDismiss(KsFullScreenVideoAdapter instance) {
        return instance.logTag;
    }

    public static AdListener getListenerOnPageDismissCheck(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static AdListener getListenerOnClose(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static AdListener getListenerOnClosed(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static String getLogTagOnVideoError(KsFullScreenVideoAdapter instance) {
        return instance.logTag;
    }

    public static String getLogTagOnVideoEnd(KsFullScreenVideoAdapter instance) {
        return instance.logTag;
    }

    public static AdListener getListenerOnVideoEndCheck(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static AdListener getListenerOnVideoEnd(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static String getLogTagOnPlayStart(KsFullScreenVideoAdapter instance) {
        return instance.logTag;
    }

    public static AdListener getListenerOnPlayStartCheck(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static AdListener getListenerOnPlayStart(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static String getLogTagOnSkip(KsFullScreenVideoAdapter instance) {
        return instance.logTag;
    }

    public static AdListener getListenerOnSkipCheck(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

    public static AdListener getListenerOnSkip(KsFullScreenVideoAdapter instance) {
        return instance.listener;
    }

}
