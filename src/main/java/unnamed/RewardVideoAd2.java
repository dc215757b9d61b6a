/*
 * Loads and shows a full-screen video ad through the TTAdSdk ad network. createAdSlot builds the
 * request for both getRequestToken and loadAd. When loading succeeds, loadAd stores the ad and
 * builds an interaction listener that forwards show, click, close, completion and skip events to
 * adListener, then signals onAdLoaded. showAd works only after that, reattaching the stored
 * listener before displaying the ad on the given activity. getExtraInfo reaches into the loaded ad
 * object by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class RewardVideoAd2 extends AdLoaderBase {
    /**
     * Set only when a load succeeds and null until then. A later successful load replaces it.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Built once per successful load and installed again in showAd.
     */
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public RewardVideoAd2(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem positionConfigItem,
                          AdListener adListener, ContainerState infoProvider, String logTag) {
        super(context, baseModule, positionConfigItem, adListener, infoProvider, logTag);
    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    /**
     * The slot uses a 500 by 500 express size, deep links and vertical orientation. The builder
     * goes through applyBidParams just before build().
     */
    public final AdSlot createAdSlot() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // TextUtils.isEmpty is true for both null and "", so a missing token and an empty token
        // both skip withBid.
        if (!TextUtils.isEmpty(bidToken)) {
            builder.withBid(bidToken);
        }
        applyBidParams(builder);

        return builder.build();
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public String getRequestToken() {
        // Builds a fresh slot through createAdSlot, so any bidToken already set is attached to the
        // slot used for the token request.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), true, 8);
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = createAdSlot();
        TTAdNative adNativeLoader = getAdNative();
        // The outcome comes back through this listener, not through the return value of loadAd.
        adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                LogHelper.error(logTag, toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}) + s);
                // Load bookkeeping finishes before the error is reported. The reported text joins
                // the error code and the message.
                finishAdLoad();
                reportLoadError(i + StringDecoder.decode(new byte[]{},
                        new byte[]{}) + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogHelper.info(logTag, toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId);

                // The ad is stored before its listeners are set, so showAd can use it once
                // onAdLoaded fires.
                fullScreenVideoAd = ttFullScreenVideoAd;
                reportExtras(ttFullScreenVideoAd.getMediaExtraInfo());
                // A new AppDownloadTracker is set here and another one again in showAd.
                fullScreenVideoAd.setDownloadListener(new AppDownloadTracker());
                //监听广告的互动过程
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId);
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                        // If infoProvider is null, an empty message is tracked instead.
                        AdActionTracker.forContext(appContext).trackShow(infoProvider != null ? infoProvider.getMessage(): "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            // One close reaches the listener as two callbacks, onAdClose first and
                            // then onAdClosed.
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
                        // Completion is tracked even when adListener is null, just as the show is
                        // tracked above.
                        AdActionTracker.forContext(appContext).trackComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        LogHelper.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                if (adListener != null) {
                    // This is signalled only after the ad and its interaction listener are both
                    // stored, so showing the ad from inside onAdLoaded finds them in place.
                    adListener.onAdLoaded();
                }
            }

            // The overload that receives the ad does nothing. Only the no-argument overload below
            // logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // No-op method
            }

            @Override
            public void onFullScreenVideoCached() {
                LogHelper.info(logTag, toString() + StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
        });
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // Reads one field of the ad, then a field of that object, then calls a method on the
        // result and casts it to JSONObject. A reflection failure or a result that is not a
        // JSONObject propagates to the caller.
        return (JSONObject) ReflectUtils.reflect((Object) ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenVideoAd)
                .field(StringDecoder.decode(new byte[]{}, new byte[]{})).get())
                .field(StringDecoder.decode(new byte[]{}, new byte[]{})).get())
                .method(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing until a load has succeeded, or when activity is null.
        if (fullScreenVideoAd != null && activity != null) {
            // The download tracker and the stored interactionListener are reattached before the ad
            // is shown with the RitScenes.GAME_GIFT_BONUS scene.
            fullScreenVideoAd.setDownloadListener(new AppDownloadTracker());
            // 设置广告互动监听的广告接口
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // 展示广告
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }
}
