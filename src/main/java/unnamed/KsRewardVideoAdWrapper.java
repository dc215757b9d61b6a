/*
 * Wraps a KsAdSDK reward video ad as a bidding adapter. loadAd waits for the SDK to be ready, then
 * requests a reward video. On success the first ad of the result is kept and the listener is told
 * it loaded; on any failure the adapter is released and a load error is reported. showAd attaches
 * an interaction listener that relays click, reward, play and dismiss events to the listener. Just
 * before playback it registers cacheKey with AdActivityLifecycleManager, and play start or play
 * error removes it again. showAd does nothing until a load has succeeded.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 快手激励视频
 */
public class KsRewardVideoAdWrapper extends KsBiddingAdapter {

    /**
     * Set only by a successful load and null before that; showAd and getExtraInfo both work on it.
     */
    private KsRewardVideoAd rewardVideoAd;

    private String cacheKey;
    /**
     * Tags registered together with cacheKey in showAd; the constructor adds one decoded entry.
     */
    private ArrayList<String> extraTags;

    public KsRewardVideoAdWrapper(@NonNull Context context, @NonNull BaseModule module, @NonNull PositionConfigBean.PositionConfigItem positionConfigItem, @Nullable AdListener listener, @Nullable ContainerState state, @Nullable String twinsGroupId) {
        super(context, module, positionConfigItem, listener, state, twinsGroupId);
        // The key is a decoded prefix, then the position type, then this object's hashCode(). Two
        // wrappers for the same position type therefore register under different keys unless their
        // hash codes match.
        cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{}) + positionConfigItem.getAdPositionType() + hashCode();
        extraTags = new ArrayList<>();
        extraTags.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * The scene comes from buildSceneBuilder, and the results arrive asynchronously.
     * onRewardVideoResult is empty, so only onRewardVideoAdLoad and onError move the adapter on.
     */
    private void requestRewardVideo() {
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                // The adapter is released first, then the SDK code and message are joined into one
                // string for onLoadError.
                release();
                onLoadError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A null list, an empty list, or a null first element all count as a failed load.
                // Only the first ad is used; any further ads are ignored.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    release();
                    onLoadError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                rewardVideoAd = list.get(0);
                // Extra media info is handled before onAdLoaded fires, so it is already in place
                // when the listener reacts.
                handleExtraInfo(rewardVideoAd.getMediaExtraInfo());
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }
        });
    }

    /**
     * Listeners implementing AdCallback4 receive the code and message as an ErrorResult. Other
     * listeners get a bare onError with no detail. With a null listener nothing happens.
     */
    public void notifyError(int code, String msg) {
        if (listener != null) {
            if (listener instanceof AdCallback4) {
                ((AdCallback4) listener).onAdFailed(new ErrorResult(code, msg));
            } else {
                listener.onError();
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Returns silently with no ad loaded, with an ad the SDK no longer reports as enabled, or
        // with a null activity; no error is sent to the listener in these cases.
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable()) {
            return;
        }
        if (activity == null) {
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    // Stores whether AdActivityLifecycleManager detected a touch click before
                    // forwarding the click; dismiss does the same.
                    positionInfo.setTouchClick(AdActivityLifecycleManager.getInstance().isTouchClickDetected());
                    listener.onAdClicked();
                }
            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int extraRewardType) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + extraRewardType);
                // Type 1 reaches AdCallback4 listeners as a reward failure carrying an empty
                // AdErrorInfo. Every other type is only logged as a warning.
                if (extraRewardType == 1) {
                    if (listener != null && listener instanceof AdCallback4) {
                        ((AdCallback4) listener).onRewardFailed(new AdErrorInfo());
                    }
                    return;
                }
                LogHelper.warn(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + extraRewardType + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onPageDismiss() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    positionInfo.setTouchClick(AdActivityLifecycleManager.getInstance().isTouchClickDetected());
                    // One page dismissal gives the listener both onDismiss and onAdClosed, in that
                    // order.
                    listener.onDismiss();
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRewardVerify() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onRewardVerified();
                }
            }

            // Step-wise reward progress is ignored.
            @Override
            public void onRewardStepVerify(int i, int i1) {

            }

            @Override
            public void onVideoPlayEnd() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onPlayEnd();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Drops the key registered in showAd, then reports the failure twice: to the base
                // class through onPlayError, and to the listener through notifyError with the SDK
                // code.
                AdActivityLifecycleManager.getInstance().removeKeyword(cacheKey);
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
                onPlayError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);

                notifyError(code, StringDecoder.decode(new byte[]{}, new byte[]{}) + extra);
            }

            @Override
            public void onVideoPlayStart() {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Removes the key registered just before show. Whether the removal happened, and
                // whether the position type counts as a duplicate, are stored on positionInfo
                // before the listener hears onPlayStart.
                boolean isRemoveKeyword = AdActivityLifecycleManager.getInstance().removeKeyword(cacheKey);
                positionInfo.setKeywordRemoved(isRemoveKeyword);
                boolean isDuplicate = AdActivityLifecycleManager.getInstance().isDuplicate(StringDecoder.decode(new byte[]{}, new byte[]{}), positionInfo.getAdPositionType());
                positionInfo.setDuplicate(isDuplicate);
                if (listener != null) {
                    listener.onPlayStart();
                }
            }

            @Override
            public void onVideoSkipToEnd(long skipDurationMillis) {
                LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        });
        // Playback is forced to portrait.
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(false).build();
        // 0 keeps the SDK default, 1 mutes the video
        if (soundMode != 0) {
            // Example: soundMode 2 enables sound because 2 != 1, while soundMode 1 passes false
            // and mutes the video.
            videoPlayConfig.setVideoSoundEnable(soundMode != 1);
        }
        // Registered right before showRewardVideoAd, so the play-start and play-error callbacks
        // find the key to remove.
        AdActivityLifecycleManager.getInstance().registerKeywords(cacheKey, extraTags);
        rewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
    }

    /**
     * Needs a loaded ad. Reads a private field of the SDK ad object by reflection, using a decoded
     * field name, and casts it to AdInfo. A missing field or a value of another type throws, and
     * the exception reaches the caller because the method declares Throwable.
     */
    @Override
    public Object getExtraInfo() throws Throwable {
        Class<?> rewardVideoAdClass = rewardVideoAd.getClass();
        Field innerAdField = rewardVideoAdClass.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        innerAdField.setAccessible(true);
        return (AdInfo) innerAdField.get(rewardVideoAd);
    }

    @Override
    public boolean isRewardVideo() {
        return true;
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public void loadAd() {
        // The request is not sent at once; runWhenSdkReady decides when requestRewardVideo runs.
        runWhenSdkReady(this::requestRewardVideo);
    }
}
