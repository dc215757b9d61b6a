/*
 * Adapts the SDK's unified interstitial ad to the bidding loader lifecycle. loadAd builds the SDK
 * object, using the bid token when one is present, and attaches a listener that turns SDK
 * callbacks into a stored price, stored extra info, the loaded flag and calls to the loader's
 * listener. showAd displays the loaded ad. onLoadSuccess sends the SDK a win notice, and sendUrl
 * sends it a loss notice. getExtraInfo reads the ad's raw JSON out of the SDK object by
 * reflection. The SDK object exists only after loadAd gets past its activity check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 插屏广告加载器
 */
public class InterstitialAdAdapter extends BiddingRewardVideoLoader {

    /**
     * Set only by loadAd. It stays null before then, or when loadAd stops for lack of an activity,
     * which is why most methods check it before use.
     */
    private UnifiedInterstitialAD interstitialAd;

    public InterstitialAdAdapter(Context context, BaseModule adSlot,
                                 PositionConfigBean.PositionConfigItem providerConfig,
                                 AdListener adListener,
                                 ContainerState containerState, String tag) {
        super(context, adSlot, providerConfig, adListener, containerState, tag);
    }

    /**
     * Passes winPrice from the base loader to the SDK as the win notice. Nothing happens if no ad
     * was created.
     */
    @Override
    public void onLoadSuccess() {
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    /**
     * Expects loadAd to have created interstitialAd. Each step replaces o with one named field of
     * the current object. Three lookups use a superclass because the field is looked up on the
     * class passed in. The final cast fails if the chain ends on something other than a
     * JSONObject.
     */
    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // Walks the SDK's internal object chain by reflection to reach the raw ad JSON
        Class superClass = interstitialAd.getClass().getSuperclass().getSuperclass();
        Object o = ReflectionHelper.getFieldValue(interstitialAd, superClass, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        o = ReflectionHelper.getFieldValue(o, o.getClass(), StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        o = ReflectionHelper.getFieldValue(o, o.getClass(), StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        o = ReflectionHelper.getFieldValue(o, o.getClass(), StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        o = ReflectionHelper.getFieldValue(o, o.getClass(), StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        o = ReflectionHelper.getFieldValue(o, o.getClass(), StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        // At this step the field is taken from the superclass of the current object's class, not
        // from the class itself.
        superClass = o.getClass().getSuperclass();
        o = ReflectionHelper.getFieldValue(o, superClass, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        o = ReflectionHelper.getFieldValue(o, o.getClass().getSuperclass(), StringDecoder.decode(new byte[] {  }, new byte[] {  }));
        return (JSONObject) o;
    }

    /**
     * Always true, so callers handle this interstitial as a video ad.
     */
    @Override
    public boolean isVideoAd() {
        return true;
    }

    /**
     * Does nothing unless loadAd created the ad. The sound option is applied again first, so the
     * soundMode in effect at show time is the one used.
     */
    @Override
    public void showAd(Activity activity) {
        if (interstitialAd == null) {
            return;
        }
        applyVideoOption();
        interstitialAd.show(activity);
    }

    @Override
    public void destroy() {
        // Base cleanup runs first, and then the SDK object is released if it exists.
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void loadAd() {
        // The SDK object needs an activity. Without one, the request fails at once: flags are
        // reset, the failure is reported, and a toast is shown only in debug mode.
        if (getActivity() == null) {
            String messageText = StringDecoder.decode(new byte[] {  }, new byte[] {  });
            LogHelper.info(tag, messageText);
            resetFlags();
            notifyFailure(messageText);
            if (SdkCore.getConfig().isDebugMode()) {
                Toast.makeText(context,
                        logTag + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + " " + messageText,
                        Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Passes SDK events on to the loader's listener. Callbacks with empty bodies are ignored.
        UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // 获取到广告
                LogHelper.info(tag, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
                // Price and extra info are stored before loaded is set and onAdLoaded fires, so
                // anything reacting to the load already sees the eCPM.
                updatePrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                saveExtra(interstitialAd.getExtraInfo());
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                // 广告展示
                LogHelper.info(tag, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
                if (listener != null) {
                    listener.onAdExposed();
                }
            }

            @Override
            public void onADClicked() {
                // 广告点击
                LogHelper.info(tag, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // 广告关闭
                LogHelper.info(null, StringDecoder.decode(new byte[] {  }, new byte[] {  }));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // 没有获取到广告
                String messageText = StringDecoder.decode(new byte[] {  },
                        new byte[] {  }) + adError.getErrorMsg();
                LogHelper.info(tag, messageText);
                // Calls sendBidUrl with an empty price, 0 and 3, then resets flags and reports the
                // error code and message as the failure.
                sendBidUrl("", 0, 3);
                resetFlags();
                notifyFailure(adError.getErrorCode() + StringDecoder.decode(new byte[] {  },
                        new byte[] {  }) + adError.getErrorMsg());
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        };
        Activity activity = getActivity();
        // A non-empty bidToken selects the bidding constructor. Otherwise the plain constructor is
        // used.
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, posId, adListener, null, bidToken);
        }
        // Applies the sound option before loadAD so it holds from the first playback.
        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    public void sendUrl(String winSecondPrice, int loseStatus) {
        if (interstitialAd != null) {
            LogHelper.debug(tag, StringDecoder.decode(new byte[] {  },
                    new byte[] {  }) + getAdSlot().getId()
                    + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + posId
                    + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + winSecondPrice
                    + StringDecoder.decode(new byte[] {  }, new byte[] {  }) + loseStatus);
            interstitialAd.sendLossNotification(loseStatus, 1, winSecondPrice);
        }
    }

    /**
     * soundMode 0 keeps the SDK default. A value of 1 mutes both autoplay and the detail page. Any
     * other nonzero value, for example 2, gives mute false and unmutes both.
     */
    private void applyVideoOption() {
        if (interstitialAd != null && soundMode != 0) {
            boolean mute = soundMode == 1;
            VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(mute)
                    .setDetailPageMuted(mute)
                    .build();
            interstitialAd.setVideoOption(option);
        }
    }

}
