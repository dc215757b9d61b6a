/*
 * Loads and shows a full-screen video ad through the SDK's UnifiedInterstitialAD as a biddable,
 * cacheable reward-video source. loadAd checks for an activity, builds the SDK ad with or without
 * bidToken, applies sound options and starts the load. Results arrive through an event listener
 * that records price and extra data, sets loaded, and forwards load, exposure, click, completion
 * and close events to adListener. The interstitialAd field stays null until loadAd builds it;
 * showAd, onLoadSuccess, sendUrl and destroy do nothing while it is null. Bidding results go back
 * to the SDK as win or loss notifications.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 广点通的激励视频广告实现类
 */
public class RewardVideoAd3 extends BiddingRewardVideoLoader {

    /**
     * Created only in loadAd; a second load replaces it without destroying the earlier instance.
     */
    private UnifiedInterstitialAD interstitialAd;

    public RewardVideoAd3(Context context, BaseModule module, PositionConfigBean.PositionConfigItem item, AdListener listener, ContainerState containerState, String extraInfo) {
        super(context, module, item, listener, containerState, extraInfo);
    }

    /**
     * 更新广告配置
     */
    private void applyVideoOption() {
        // A soundMode of 0 leaves the SDK defaults. A value of 1 mutes both autoplay and the
        // detail page, and any other non-zero value unmutes both. It does nothing before the ad
        // exists, which is why loadAd calls it right after construction.
        if (interstitialAd != null && soundMode != 0) {
            boolean muted = soundMode == 1;
            VideoOption.Builder builder = new VideoOption.Builder().setAutoPlayMuted(muted).setDetailPageMuted(muted);
            VideoOption option = builder.build();
            interstitialAd.setVideoOption(option);
        }
    }

    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // Starts from the class two levels above the ad's runtime class, then follows a chain of
        // five named fields by reflection, reading the last one on the data object's superclass. A
        // null link makes the next getClass() call throw, and that error surfaces through the
        // declared Throwable.
        Class<?> adWrapperClass = interstitialAd.getClass().getSuperclass().getSuperclass();
        Object wrapper = ReflectionHelper.getFieldValue(interstitialAd, adWrapperClass, StringFog.decrypt(new byte[]{}, new byte[]{}));
        Object delegate = ReflectionHelper.getFieldValue(wrapper, wrapper.getClass(), StringFog.decrypt(new byte[]{}, new byte[]{}));
        Object holder = ReflectionHelper.getFieldValue(delegate, delegate.getClass(), StringFog.decrypt(new byte[]{}, new byte[]{}));
        Object data = ReflectionHelper.getFieldValue(holder, holder.getClass(), StringFog.decrypt(new byte[]{}, new byte[]{}));
        return (JSONObject) ReflectionHelper.getFieldValue(data, data.getClass().getSuperclass(), StringFog.decrypt(new byte[]{}, new byte[]{}));
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.REWARD_VIDEO;
    }

    @Override
    public void onLoadSuccess() {
        if (interstitialAd != null) {
            // Reports a win at winPrice once the load has succeeded.
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void showAd(Activity act) {
        if (interstitialAd != null) {
            // The SDK needs the activity to show the full-screen ad; calling this before loadAd
            // has no effect.
            interstitialAd.showFullScreenAD(act);
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad is destroyed; the field itself is not cleared.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void sendUrl(String winId, int winPrice) {
        if (interstitialAd != null) {
            LogHelper.debug(tag, StringFog.decrypt(new byte[]{}, new byte[]{}) + getPlatform().getId() + StringFog.decrypt(new byte[]{}, new byte[]{}) + posId + StringFog.decrypt(new byte[]{}, new byte[]{}) + winId + StringFog.decrypt(new byte[]{}, new byte[]{}) + winPrice);
            // Reports a loss to the SDK with the winning price, reason code 1 and the winner's id,
            // after logging the platform id, posId, winId and price.
            interstitialAd.sendLossNotification(winPrice, 1, winId);
        }
    }

    @Override
    public void loadAd() {
        // Without an activity the SDK ad cannot be built, so the load is ended and an error is
        // reported. A toast appears only when the SDK config enables toasts.
        if (getActivity() == null) {
            String msg = StringFog.decrypt(new byte[]{}, new byte[]{});
            LogHelper.info(tag, msg);
            completeLoad();
            reportError(msg);
            if (SdkCore.getConfig().isShowToast()) {
                Toast.makeText(context, StringFog.decrypt(new byte[]{}, new byte[]{}) + getName() + " " + msg,
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener eventListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogHelper.info(null, StringFog.decrypt(new byte[]{}, new byte[]{}));
                // Price and extra data are recorded before loaded is set and before onAdLoaded
                // fires.
                updatePrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                saveExtra(interstitialAd.getExtraInfo());
                loaded = true;

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

                // The media listener is attached only after the ad arrives. Of its callbacks, only
                // onVideoComplete is forwarded to adListener; the rest only log.
                interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoLoading() {
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoReady(long duration) {
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{}) + duration);
                    }

                    @Override
                    public void onVideoStart() {
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoPause() {
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{}));

                    }

                    @Override
                    public void onVideoComplete() {
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onVideoComplete();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // Error text and code are appended only when adError is non-null;
                        // otherwise only the prefix is logged.
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{})+(adError!=null?StringFog.decrypt(new byte[]{}, new byte[]{})+adError.getErrorMsg()+StringFog.decrypt(new byte[]{}, new byte[]{})+adError.getErrorCode():""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{}));
                    }

                    @Override
                    public void onVideoPageClose() {
                        LogHelper.info(null,StringFog.decrypt(new byte[]{}, new byte[]{}));
                    }
                });
            }

            @Override
            public void onVideoCached() {
                LogHelper.info(null, StringFog.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onNoAD(AdError adError) {
                // On no fill, a bid result with an empty winner id, price 0 and code 3 is sent
                // before the load is ended. The error reported is the code, then a separator, then
                // the message.
                sendBidUrl("",0,3);
                LogHelper.info(null, StringFog.decrypt(new byte[]{}, new byte[]{})+adError.getErrorMsg());
                completeLoad();
                reportError(adError.getErrorCode()+StringFog.decrypt(new byte[]{}, new byte[]{})+adError.getErrorMsg());
            }

            @Override
            public void onADOpened() {
                LogHelper.info(null, StringFog.decrypt(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onADExposure() {
                LogHelper.info(null, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdExposure();
                }
            }

            @Override
            public void onADClicked() {
                LogHelper.info(null, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                LogHelper.info(null, StringFog.decrypt(new byte[]{}, new byte[]{}));
                if (adListener != null) {
                    // onDismiss is always called before onAdClosed.
                    adListener.onDismiss();
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
            }
        };

        Activity act = getActivity();
        // TextUtils.isEmpty treats both null and "" as having no token. In that case the plain
        // constructor is used; otherwise the bidding constructor gets null and the token.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(act, posId, eventListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(act, posId, eventListener, null, bidToken);
        }
        // Options must be set after the ad is constructed and before loadFullScreenAD, so they
        // apply to this load.
        applyVideoOption();
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public boolean isBiddable() {
        // Both flags are fixed at true for this source.
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

}
