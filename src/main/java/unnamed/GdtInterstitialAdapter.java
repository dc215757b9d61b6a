/*
 * Adapts the SDK's unified interstitial ad to the loader base class, with bidding support. loadAd
 * needs an activity: it builds a listener, creates the ad with or without the bid token and starts
 * a full-screen load. Without an activity it reports failure and may show a toast. When an ad
 * arrives, the listener records its price and extra data, sets loaded, notifies the app listener
 * and attaches a video listener. Win and loss notices go back to the SDK through onLoadSuccess and
 * sendUrl, and destroy releases the ad after the base cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class GdtInterstitialAdapter extends BiddingRewardVideoLoader {
    /**
     * Null until loadAd runs with an activity; onLoadSuccess, showAd, destroy and sendUrl skip
     * their SDK call while it is null.
     */
    private UnifiedInterstitialAD interstitialAd;
    public GdtInterstitialAdapter(Context context, BaseModule baseModule, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, ContainerState containerState, String str) {
        super(context, baseModule, positionConfigItem, adListener, containerState, str);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public void onLoadSuccess() {
        // Reports a win to the SDK with the stored price; the ad is held as the SDK base type that
        // declares the notification call.
        LiteAbstractAD liteAd = this.interstitialAd;
        if (liteAd != null) {
            liteAd.sendWinNotification(this.price);
        }
    }

    @Override
    public void showAd(Activity activity) {
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            // Full-screen display matches the loadFullScreenAD call that loadAd uses to fetch the
            // ad.
            unifiedInterstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    // Walks the SDK's internal objects by reflection to reach the raw ad JSON.
    @Override
    public JSONObject getExtraInfo() throws Throwable {
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        // The first field is looked up on the grandparent class of the ad object; a null ad fails
        // already at getClass, so this only works after loadAd has created the ad.
        Object delegate = ReflectionHelper.getFieldValue(unifiedInterstitialAD, unifiedInterstitialAD.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object inner = ReflectionHelper.getFieldValue(delegate, delegate.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object adHolder = ReflectionHelper.getFieldValue(inner, inner.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object adData = ReflectionHelper.getFieldValue(adHolder, adHolder.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The last field is read from the superclass of the innermost object and cast to
        // JSONObject, which becomes the method's result.
        return (JSONObject) ReflectionHelper.getFieldValue(adData, adData.getClass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, then the SDK ad is released if one was created.
        super.destroy();
        UnifiedInterstitialAD unifiedInterstitialAD = this.interstitialAd;
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.destroy();
        }
    }

    @Override
    public void sendUrl(String str, int i) {
        // Logs platform id, position id, str and i, then sends a loss notice with i first, a fixed
        // 1 second and str third.
        if (this.interstitialAd != null) {
            LogHelper.debug(this.tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getPlatform().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.posId + StringDecoder.decode(new byte[]{}, new byte[]{}) + str + StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
            this.interstitialAd.sendLossNotification(i, 1, str);
        }
    }

    @Override
    public void loadAd() {
        // Both ad constructors take the activity, so without one the method skips loading and
        // falls through to the failure path below.
        if (getActivity() != null) {
            UnifiedInterstitialADListener gdtListener = new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    GdtInterstitialAdapter gdtInterstitialAdapter = GdtInterstitialAdapter.this;
                    // The eCPM and its level come from the received ad, so the base class records
                    // the bid price before the app listener hears of the load.
                    gdtInterstitialAdapter.updatePrice(gdtInterstitialAdapter.interstitialAd.getECPM(), GdtInterstitialAdapter.this.interstitialAd.getECPMLevel());
                    GdtInterstitialAdapter gdtInterstitialAdapter2 = GdtInterstitialAdapter.this;
                    gdtInterstitialAdapter2.saveExtra(gdtInterstitialAdapter2.interstitialAd.getExtraInfo());
                    // Set before onAdLoaded so the flag is already true when the app listener
                    // runs.
                    GdtInterstitialAdapter.this.loaded = true;
                    if (GdtInterstitialAdapter.this.adListener != null) {
                        GdtInterstitialAdapter.this.adListener.onAdLoaded();
                    }
                    // Video events are hooked only once an ad is received; of these callbacks only
                    // onVideoComplete reaches the app listener, and the rest just log.
                    GdtInterstitialAdapter.this.interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        @Override
                        public void onVideoLoading() {
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        @Override
                        public void onVideoReady(long j) {
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + j);
                        }

                        @Override
                        public void onVideoStart() {
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        @Override
                        public void onVideoPause() {
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        @Override
                        public void onVideoComplete() {
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                            if (GdtInterstitialAdapter.this.adListener != null) {
                                GdtInterstitialAdapter.this.adListener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            // adError may be null here, in which case only the prefix is logged,
                            // without message or code.
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{})
                                    + (adError != null
                                    ? StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg()
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorCode()
                                    : ""));
                        }

                        @Override
                        public void onVideoPageOpen() {
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        @Override
                        public void onVideoPageClose() {
                            LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    });
                }

                @Override
                public void onADClosed() {
                    LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (GdtInterstitialAdapter.this.adListener != null) {
                        // Both close callbacks fire on the app listener, onClose before
                        // onAdClosed.
                        GdtInterstitialAdapter.this.adListener.onClose();
                        GdtInterstitialAdapter.this.adListener.onAdClosed();
                    }
                }

                @Override
                public void onNoAD(AdError adError) {
                    // A bid report with an empty string, 0 and 3 goes out first; then the load is
                    // finished before the failure, with code and message, is reported, the same
                    // order as the no-activity path.
                    GdtInterstitialAdapter.this.sendBidUrl("", 0, 3);
                    LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
                    GdtInterstitialAdapter.this.finishLoad();
                    GdtInterstitialAdapter.this.notifyFailure(adError.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
                }

                // Render results are not acted on; the load outcome comes only from onADReceive
                // and onNoAD.
                @Override
                public void onRenderSuccess() {
                }

                @Override
                public void onVideoCached() {
                    LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onADClicked() {
                    LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (GdtInterstitialAdapter.this.adListener != null) {
                        GdtInterstitialAdapter.this.adListener.onAdClicked();
                    }
                }

                @Override
                public void onADExposure() {
                    LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (GdtInterstitialAdapter.this.adListener != null) {
                        GdtInterstitialAdapter.this.adListener.onExposure();
                    }
                }

                @Override
                public void onRenderFail() {
                }

                // Leaving the app is ignored; clicks are reported through onADClicked instead.
                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADOpened() {
                    LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            };
            // A non-empty bid token selects the constructor that takes it, with null in the fourth
            // argument; an empty or null token loads by position id alone.
            if (!TextUtils.isEmpty(this.bidToken)) {
                this.interstitialAd = new UnifiedInterstitialAD(getActivity(), this.posId, gdtListener, null, this.bidToken);
            } else {
                this.interstitialAd = new UnifiedInterstitialAD(getActivity(), this.posId, gdtListener);
            }
            // Loading starts right after construction, and all results arrive through the listener
            // built above.
            this.interstitialAd.loadFullScreenAD();
            return;
        }
        // The same message is logged, passed to notifyFailure after finishLoad, and shown in a
        // toast only when the config's showDialog returns true.
        String errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
        LogHelper.info(this.tag, errorMessage);
        finishLoad();
        notifyFailure(errorMessage);
        if (SdkCore.getConfig().showDialog()) {
            // Duration 0 is Toast.LENGTH_SHORT; the text joins a prefix, the source name and the
            // failure message.
            Toast.makeText(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}) + getSourceName() + " " + errorMessage, 0).show();
        }
    }
}
