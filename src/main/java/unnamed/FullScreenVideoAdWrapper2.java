/*
 * Loads and shows a full-screen video ad through the TTAdNative full-screen API and passes its
 * lifecycle events on to the inherited adListener. loadAd must succeed first. Its
 * onFullScreenVideoAdLoad callback stores the ad in mTTFullScreenVideoAd and builds
 * mFullScreenInteractionListener. showAd then attaches a download tracker and that listener again
 * before showing. A load error goes to handleLoadError and notifyLoadFailure instead. destroy
 * clears the stored ad, and after that showAd does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 穿山甲全屏/互动广告包装类。
 */
public class FullScreenVideoAdWrapper2 extends AdLoaderBase {
    // 全屏视频广告交互回调
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenInteractionListener;
    /**
     * Set only by onFullScreenVideoAdLoad and cleared by destroy; while it is null, showAd returns
     * early.
     */
    public TTFullScreenVideoAd mTTFullScreenVideoAd;

    public FullScreenVideoAdWrapper2(
            Context context,
            BaseModule vendor,
            PositionConfigBean.PositionConfigItem codeInfo,
            AdListener callback,
            ContainerState aggregationSlots,
            String key) {
        super(context, vendor, codeInfo, callback, aggregationSlots, key);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public String getRequestToken() {
        // The token is built from the same buildAdSlot() slot that loadAd requests. The true and 8
        // arguments are passed to the SDK as they are.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);
    }

    @Override
    public void showAd(Activity activity) {
        // A null ad means loadAd has not delivered an ad yet, or destroy has cleared it.
        if (mTTFullScreenVideoAd == null || activity == null) {
            // 未请求到广告或者未传入Activity，不调用show方法
            return;
        }
        // Listeners are set here as well as at load time, so showing always uses a new download
        // tracker and the listener currently stored on this wrapper.
        mTTFullScreenVideoAd.setDownloadListener(new AppDownloadTracker());
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }

    @Override
    public void destroy() {
        // The base cleanup runs first, then the ad reference is dropped.
        super.destroy();
        if (mTTFullScreenVideoAd != null) {
            mTTFullScreenVideoAd = null;
        }
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // Reads a field of the ad, then a field of that value, then calls a no-argument method on
        // the result and casts its return to JSONObject. Any reflection or cast failure propagates
        // through the throws clause.
        return (JSONObject) ReflectUtils.reflect((Object) ReflectUtils.reflect((Object) ReflectUtils.reflect(mTTFullScreenVideoAd)
                .field(StringDecoder.decode(new byte[]{}, new byte[]{})).get()).field(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .get()).method(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        // 获取广告加载对象，请求广告
        getAdNative().loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Inside this anonymous listener, this refers to the listener object, not the
                // wrapper, so the log line starts with the listener's string form.
                LogHelper.error(
                        logTag,
                        this + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + sourceName + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + positionId + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMessage
                );
                // Local error handling runs before the failure is reported. The failure text is
                // the error code joined to the message.
                handleLoadError();
                notifyLoadFailure(errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMessage);
            }

            @Override
            public void onFullScreenVideoCached() {
                // This overload without an ad only logs. The overload that takes the ad does
                // nothing, so the ad is stored only in onFullScreenVideoAdLoad.
                LogHelper.info(
                        logTag,
                        this + StringDecoder.decode(new byte[]{}, new byte[]{})
                );
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                // no-op
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogHelper.info(
                        logTag,
                        this + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + sourceName + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + positionId
                );

                // The ad is stored before the extras are reported and the listeners are attached.
                // The code assumes the SDK passes a non-null ad.
                mTTFullScreenVideoAd = ad;
                reportExtras(mTTFullScreenVideoAd.getMediaExtraInfo());
                // A tracker is attached right after loading, so download events are tracked even
                // before showAd replaces the tracker with a new one.
                mTTFullScreenVideoAd.setDownloadListener(new AppDownloadTracker());

                // 监听互动广告消息回调
                mFullScreenInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdVideoBarClick() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{})
                                + sourceName + StringDecoder.decode(new byte[]{}, new byte[]{})
                                + positionId);
                        if (adListener != null) {
                            adListener.onAdShow();
                        }

                        // 上报显示事件
                        final AdActionTracker tracker = AdActionTracker.get(application);
                        // Without a container state, the show is tracked with an empty tag.
                        final String sourceTag = containerState == null ? "" : containerState.getMessage();
                        tracker.trackShow(sourceTag);
                    }

                    @Override
                    public void onAdClose() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            // Both close callbacks fire, onAdClose first and then onAdClosed.
                            adListener.onAdClose();
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onVideoComplete();
                        }
                        // Completion is tracked even when no adListener is set.
                        AdActionTracker.get(application).trackVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                };
                // The listener is attached before onAdLoaded fires, so it is already in place when
                // callers learn the ad is ready.
                mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenInteractionListener);
                // 加载完成回调
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public boolean isCacheable() {
        // Always false, so this wrapper reports that its loaded ad is not kept for later reuse.
        return false;
    }

}
