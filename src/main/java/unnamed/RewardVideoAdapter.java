/*
 * Adapts an SDK rewarded-video ad (RewardVideoAD) to the bidding loader. loadAd builds the ad with
 * a listener and starts loading. The listener's first onADLoad stores price and extra data, sets
 * adReady and notifies the loader's listener. showAd shows the ad at most once, first registering
 * keywords with AdActivityLifecycleManager under reportKey; onADShow, or an error after load,
 * removes them. Bid results go back to the SDK as a win notice in onLoadSuccess and a loss notice
 * in sendUrl.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc :广点通激励视频广告
 */
public class RewardVideoAdapter extends BiddingRewardVideoLoader {

    /**
     * Null until loadAd runs, so onLoadSuccess, showAd and sendUrl do nothing before then.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Set by the first onADLoad. It makes later onADLoad calls return early and, in onError,
     * separates failures after a load from failures before one.
     */
    private boolean loaded = false;
    /**
     * Set when showAD is called and not cleared in this class, so it blocks a second showAd and
     * keeps isShown true.
     */
    private boolean showing = false;
    private String reportKey;
    private ArrayList<String> eventNames;

    public RewardVideoAdapter(Context context, BaseModule slot, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, ContainerState containerState, String requestUUID) {
        super(context, slot, positionConfigItem, adListener, containerState, requestUUID);
        // Appending this.hashCode() to the position type gives each adapter instance its own key
        // in the lifecycle manager.
        reportKey = StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + positionConfigItem.getAdPositionType() + this.hashCode();
        eventNames = new ArrayList<>();
        // Four event names, registered together under reportKey when the ad is shown.
        eventNames.add(StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
        eventNames.add(StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
        eventNames.add(StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
        eventNames.add(StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
    }

    // Reads a JSON object nested three fields deep inside the SDK ad via reflection
    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // Reads a chain of private fields, starting from the grandparent class of the SDK ad. If
        // any step yields null, the next getClass() throws. The final cast throws unless the field
        // holds a JSONObject; either way the Throwable reaches the caller.
        Object outerValue = ReflectionHelper.getField(rewardVideoAd, rewardVideoAd.getClass().getSuperclass().getSuperclass(), StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
        Object middleValue = ReflectionHelper.getField(outerValue, outerValue.getClass(), StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
        Object innerValue = ReflectionHelper.getField(middleValue, middleValue.getClass(), StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
        // The last field is looked up on the superclass of the third object's class, not on its
        // own class.
        JSONObject extJson = (JSONObject) ReflectionHelper.getField(innerValue, innerValue.getClass().getSuperclass(), StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
        return extJson;
    }

    @Override
    public boolean isShown() {
        // showing covers the gap between calling showAD and the SDK's own hasShown turning true.
        return showing || (rewardVideoAd != null && rewardVideoAd.hasShown());
    }

    @Override
    public void onLoadSuccess() {
        if (rewardVideoAd != null) {
            // Win notice, sent with the price field inherited from the loader.
            rewardVideoAd.sendWinNotification(price);
        }
    }

    @Override
    public void showAd(Activity activity) {
        // A repeated call while showing only logs a warning.
        if (showing) {
            LogHelper.warn(null, StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
            return;
        }
        if (rewardVideoAd != null) {
            // An ad the SDK already reports as shown is not shown again; only a warning is logged.
            if (!rewardVideoAd.hasShown()) {
                showing = true;
                // Registration comes before showAD so the entry exists when onADShow or a
                // post-load error removes it.
                AdActivityLifecycleManager.getInstance().registerKeywords(reportKey, eventNames);
                rewardVideoAd.showAD();
            } else {
                LogHelper.warn(null, StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    public void sendUrl(String winnerAppId, int winPrice) {
        if (rewardVideoAd != null) {
            LogHelper.debug(tag, StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + getAdSource().getRenderer() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + codeId + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + winnerAppId + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + winPrice);
            // Loss notice carrying the winner's price, reason code 1 and the winner's app id.
            rewardVideoAd.sendLossNotification(winPrice, 1, winnerAppId);
        }
    }

    @Override
    public void loadAd() {
        RewardVideoADListener videoAdListener = new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + posId + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + codeId);
                // The SDK may call onADLoad again; only the first call updates price and extra
                // data and notifies the listener.
                if (loaded) {
                    return;
                }
                loaded = true;
                // The ECPM and its level go to updatePrice, ahead of adReady and onAdLoaded, so
                // the price is set before the ad is reported ready.
                updatePrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
                saveExtra(rewardVideoAd.getExtraInfo());
                adReady = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }

            }

            @Override
            public void onError(AdError adError) {
                int errNo = 500;
                String errMsg = "";
                if (adError != null) {
                    errNo = adError.getErrorCode();
                    errMsg = adError.getErrorMsg();
                }
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + posId + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + codeId + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + (adError != null ? adError.getErrorMsg() : ""));
                // A null AdError only logs; the fallback code 500 and empty message are not used
                // by either branch below.
                if (adError != null) {
                    // After a load, the error is treated as a display failure: the keyword entry
                    // is dropped, and the failure is recorded and reported.
                    if (loaded) {

                        AdActivityLifecycleManager.getInstance().removeKeyword(reportKey);
                        recordFailure(adError.getErrorCode() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
                        reportError(errNo, errMsg);
                    } else {

                        // Before a load, the bid is closed with an empty winner, price 0 and code
                        // 3. The error is then stored and the adapter is closed through onClose.
                        sendBidUrl("", 0, 3);
                        setError(adError.getErrorCode() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
                        RewardVideoAdapter.this.onClose();
                    }

                }
            }

            @Override
            public void onVideoCached() {
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onADShow() {
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + posId + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + codeId);
                // Whether the keyword was still registered, and a duplicate check for this
                // position type, are both stored on positionInfo before the listener hears about
                // the show.
                boolean removed = AdActivityLifecycleManager.getInstance().removeKeyword(reportKey);
                positionInfo.setKeywordRemoved(removed);
                boolean duplicate = AdActivityLifecycleManager.getInstance().isDuplicate(StringDecoder.openItemRealName(new byte[]{}, new byte[]{}), positionInfo.getAdPositionType());
                positionInfo.setDuplicate(duplicate);
                if (listener != null) {
                    listener.onAdShow();
                }

            }

            @Override
            public void onADExpose() {
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + posId + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}) + codeId);
            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
                // The reward map value is only logged. listener.onReward gets no arguments, and a
                // null map would throw here.
                Object o = map.get(StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + o);
                if (listener != null) {
                    listener.onReward();
                }

            }

            @Override
            public void onADClick() {
                LogHelper.debug(tag, StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    // The touch-click flag is sampled at click time, and only when a listener
                    // exists.
                    positionInfo.setTouchClick(AdActivityLifecycleManager.getInstance().isTouchClickDetected());
                    listener.onAdClicked();
                }

            }

            @Override
            public void onVideoComplete() {
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onVideoComplete();
                }

            }

            @Override
            public void onADClose() {
                LogHelper.debug(tag, RewardVideoAdapter.this.toString() + StringDecoder.openItemRealName(new byte[]{}, new byte[]{}));

                if (listener != null) {
                    // onAdCloseStart fires before the touch-click flag is refreshed; onAdClosed
                    // fires after it.
                    listener.onAdCloseStart();
                    positionInfo.setTouchClick(AdActivityLifecycleManager.getInstance().isTouchClickDetected());
                    listener.onAdClosed();
                }

            }
        };
        // The field is assigned before loadAD, so listener callbacks that read rewardVideoAd see
        // this instance.
        rewardVideoAd = createRewardVideoAd(context, codeId, videoAdListener, appId);
        rewardVideoAd.loadAD();
    }

    /**
     * Constant true. The same holds for isCacheable and isFullScreen below, which mark this ad as
     * a bidding, cacheable, full-screen type.
     */
    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

}
