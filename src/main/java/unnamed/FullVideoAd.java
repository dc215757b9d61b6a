/*
 * Loads and shows a TTAdSdk full-screen video ad inside the AdLoaderBase flow. loadAd builds an
 * AdSlot and requests the ad. On success it stores the ad, reports its media extras, builds an
 * interaction listener that forwards show, click, skip, complete and close events to adListener
 * and AdActionTracker, then signals onAdLoaded. showAd and getExtraInfo depend on that stored ad,
 * so they are meaningful only after a successful load. For bidding, getRequestToken builds the
 * same slot shape to obtain a token, and a non-empty bidAdm is attached to the slot at load time.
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

/**
 * Full-screen video ad loaded through the TTAdSdk, with bidding support.
 */
public class FullVideoAd extends AdLoaderBase {
    /**
     * Null until onFullScreenVideoAdLoad assigns it; showAd does nothing while it is null.
     */
    public TTFullScreenVideoAd fullScreenVideoAd;
    /**
     * Created in the load callback and attached twice: once right after loading and again in
     * showAd before display.
     */
    public TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullVideoAd(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adCallback, ContainerState sourceInfo, String requestId) {
        super(context, baseModule, positionConfigItem, adCallback, sourceInfo, requestId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

    /**
     * Builds the {@link AdSlot} for a full-screen video request.
     *
     * @return newly configured slot; never {@code null}
     */
    public final AdSlot buildAdSlot7() {
        // The request is fixed at a 500x500 express size, vertical orientation and deep-link
        // support; only the code id and bid data vary between calls.
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true).setOrientation(TTAdConstant.VERTICAL);
        // A bid payload is attached only when bidAdm is non-empty, so a non-bidding load requests
        // by code id alone.
        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotBuilder.withBid(bidAdm);
        }
        // Runs after withBid and before build, so the base class's bid parameters go into every
        // slot, including the one used for the token.
        applyBidParams(adSlotBuilder);
        return adSlotBuilder.build();
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public String getRequestToken() {
        AdSlot adSlot = buildAdSlot7();
        // Uses the same buildAdSlot7 configuration as loadAd, so the token is requested for the
        // slot shape that will later be loaded.
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 8);
    }

    /**
     * Shows the already-loaded full-screen ad; does nothing if no ad is
     * loaded or {@code activity} is {@code null}.
     *
     * @param activity hosting activity
     */
    @Override
    public void showAd(Activity activity) {
        // Both the loaded ad and a host activity are needed; a call before loading finishes is
        // silently ignored.
        if (fullScreenVideoAd != null && activity != null) {
            // Listeners are set again here so the shown ad reports through this loader's current
            // listener.
            fullScreenVideoAd.setDownloadListener(new AppDownloadTracker());
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    /**
     * Reflectively reads a JSON object from inside the loaded full-screen
     * video ad.
     */
    @Override
    public Object getExtraInfo() throws Throwable {
        // Follows a chain of two reflected fields and then one reflected no-argument method on the
        // loaded ad. Any missing member, or a result that is not a JSONObject, surfaces as the
        // declared Throwable.
        ReflectUtils adReflect = ReflectUtils.reflect(fullScreenVideoAd);
        String firstField = StringDecoder.decode(new byte[]{}, new byte[]{});
        Object firstValue = adReflect.field(firstField).get();
        String secondField = StringDecoder.decode(new byte[]{}, new byte[]{});
        Object secondValue = ReflectUtils.reflect(firstValue).field(secondField).get();
        String methodName = StringDecoder.decode(new byte[]{}, new byte[]{});
        return (JSONObject) ReflectUtils.reflect(secondValue).method(methodName).get();
    }

    /**
     * Loads the full-screen video ad and wires up its interaction listener.
     */
    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot7();

        getAdNative().loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs the position id, code id, error code and message.
                LogHelper.error(adTag, toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                // Resources are released before the failure is reported, so the error callback
                // sees this loader already cleared.
                release();
                // The reported text is the numeric code joined to the SDK message.
                reportError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
            }

            /**
             * The video has been cached locally.
             */
            @Override
            public void onFullScreenVideoCached() {
                LogHelper.info(adTag, toString() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /**
             * The full-screen ad has loaded.
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd pairAd) {
                LogHelper.info(adTag, toString() + StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId);
                // Stored before any callback fires, so showAd can use the ad from inside
                // onAdLoaded.
                FullVideoAd.this.fullScreenVideoAd = pairAd;
                // The ad's media extras are handed to the base class before anyone is notified
                // that loading finished.
                reportExtras(pairAd.getMediaExtraInfo());

                FullVideoAd.this.fullScreenVideoAd.setDownloadListener(new AppDownloadTracker());

                FullVideoAd.this.interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    /**
                     * Full-screen ad is shown on screen.
                     */
                    @Override
                    public void onAdShow() {
                        LogHelper.info(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + positionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId);
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                        // Tracks the show with the source message, or with an empty string when
                        // sourceInfo is null.
                        AdActionTracker.getInstance(appContext).trackShow(sourceInfo != null ? sourceInfo.getMessage() : "");
                    }

                    /**
                     * Full-screen ad play bar is clicked.
                     */
                    @Override
                    public void onAdVideoBarClick() {
                        LogHelper.info(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    /**
                     * Full-screen ad video is skipped.
                     */
                    @Override
                    public void onSkippedVideo() {
                        LogHelper.info(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }

                    /**
                     * Full-screen ad video has played to the end.
                     */
                    @Override
                    public void onVideoComplete() {
                        LogHelper.info(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onComplete();
                        }
                        // Completion is tracked whether or not adListener is set.
                        AdActionTracker.getInstance(appContext).trackComplete();
                    }

                    @Override
                    public void onAdClose() {
                        LogHelper.info(adTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onAdClosing();
                            // Closing is always delivered before closed, in a single callback.
                            adListener.onAdClosed();
                        }
                    }
                };

                FullVideoAd.this.fullScreenVideoAd.setFullScreenVideoAdInteractionListener(FullVideoAd.this.interactionListener);

                // Fires last, only after the ad, its download listener and its interaction
                // listener are all in place.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            // This overload, which receives the ad, is deliberately empty; only the no-argument
            // cached callback logs.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd pairAd) {
            }
        });
    }
}
