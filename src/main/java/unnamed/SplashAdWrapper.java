/*
 * Wraps the SDK splash ad as a cacheable loader. loadAd builds a listener and fetches the ad
 * without showing it. The listener passes clicks, closes, display and the countdown on to the
 * AdListener, and on load it records price and extra data. showAd later renders the fetched ad
 * into the shared container. Win and loss notices go back to the SDK, and getExtraInfo reads bid
 * data out of the SDK object's private fields by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 开屏广告加载包装类
 */
public class SplashAdWrapper extends BiddingRewardVideoLoader {
    /**
     * Created in loadAd; stays null until then, which is why onLoadSuccess and sendUrl check it.
     */
    private SplashAD splashAd;
    /**
     * Set once the SDK reports a load, so a later onNoAD counts as a show failure instead of a
     * load failure.
     */
    private boolean adLoaded;
    /**
     * Guards the countdown notice so it fires at most once; nothing shown here resets it.
     */
    private boolean nearlyExpired;

    public SplashAdWrapper(Context context, BaseModule module, PositionConfigBean.PositionConfigItem adInfo, AdListener listener, ContainerState containerState, String tag) {
        super(context, module, adInfo, listener, containerState, tag);
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public boolean isActivityAvailable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        showAdIfReady(activity);
    }

    /**
     * Shows only when a container exists, is attached to a window and its activity is not
     * finishing; otherwise it reports error -500 and a show failure instead.
     */
    private void showAdIfReady(Activity activity) {
        boolean ready = containerState != null && containerState.getContainer() != null;
        boolean activityReady = activity != null && !activity.isFinishing();
        ready = ready && containerState.getContainer().isAttachedToWindow() && activityReady;
        LogHelper.info(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + ready);
        if (ready) {
            splashAd.showAd(containerState.getContainer());
        } else {
            LogHelper.error(null, lIllllI.II1i(new byte[]{}, new byte[]{}));
            reportError(-500, lIllllI.II1i(new byte[]{}, new byte[]{}));
            showFailed(lIllllI.II1i(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // 通过反射逐层读取 SDK 内部持有的广告数据
        Object floatingController = ReflectionHelper.getFieldValue(splashAd, splashAd.getClass().getSuperclass().getSuperclass(), lIllllI.II1i(new byte[]{}, new byte[]{}));
        Object somethingObj = ReflectionHelper.getFieldValue(floatingController, floatingController.getClass(), lIllllI.II1i(new byte[]{}, new byte[]{}));
        somethingObj = ReflectionHelper.getFieldValue(somethingObj, somethingObj.getClass(), lIllllI.II1i(new byte[]{}, new byte[]{}));
        somethingObj = ReflectionHelper.getFieldValue(somethingObj, somethingObj.getClass(), lIllllI.II1i(new byte[]{}, new byte[]{}));
        somethingObj = ReflectionHelper.getFieldValue(somethingObj, somethingObj.getClass(), lIllllI.II1i(new byte[]{}, new byte[]{}));
        // The last field is looked up on the superclass of the holder and cast, so a
        // non-JSONObject value throws ClassCastException.
        JSONObject bidJson = (JSONObject) ReflectionHelper.getFieldValue(somethingObj, somethingObj.getClass().getSuperclass(), lIllllI.II1i(new byte[]{}, new byte[]{}));
        return bidJson;
    }

    @Override
    public void loadAd() {
        SplashADListener splashAdListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                LogHelper.info(tag, lIllllI.II1i(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                LogHelper.info(tag, lIllllI.II1i(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                LogHelper.info(tag, lIllllI.II1i(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onADLoaded(long timeLeft) {
                // Price and extra info are stored before onAdLoaded fires, so the listener already
                // sees them.
                updatePrice(splashAd.getECPM(), splashAd.getECPMLevel());
                adLoaded = true;
                saveExtra(splashAd.getExtraInfo());
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                LogHelper.info(tag, lIllllI.II1i(new byte[]{}, new byte[]{}));
                if (listener != null) {
                    listener.onAdShowed();
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                // 倒计时即将结束时只通知一次
                if (millisUntilFinished <= 900 && listener != null && !nearlyExpired) {
                    LogHelper.info(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + millisUntilFinished);
                    listener.onAdCountdownEnding();
                    nearlyExpired = true;
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // Falls back to code 500 with an empty message when the SDK passes no error.
                int code = AdResponseBean.ResultCode.CODE_SERVER_ERROR;
                String msg = "";
                if (error != null) {
                    code = error.getErrorCode();
                    msg = error.getErrorMsg();
                }
                LogHelper.error(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) + code
                        + lIllllI.II1i(new byte[]{}, new byte[]{}) + msg);
                requesting = false;
                // After a successful load this is a show failure. Before one, a bid result with an
                // empty URL, price 0 and reason 3 is sent, and the load failure is handed to
                // handleFailedLoad.
                if (adLoaded) {
                    reportError(code, msg);
                    showFailed(code + lIllllI.II1i(new byte[]{}, new byte[]{}) + msg);
                } else {
                    sendBidUrl("", 0, 3);
                    setErrorMessage(code + lIllllI.II1i(new byte[]{}, new byte[]{}) + msg);
                    handleFailedLoad();
                }
            }
        };
        // Without a bid token the plain constructor is used; with one the token is passed on. Both
        // get the same 5000 value.
        if (TextUtils.isEmpty(bidToken)) {
            splashAd = new SplashAD(context, getPosId(), splashAdListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPosId(), splashAdListener, 5000, bidToken);
        }
        // Fetches without displaying; display waits for showAd and a ready container.
        splashAd.fetchAdOnly();

    }

    @Override
    public void onLoadSuccess() {
        if (splashAd != null) {
            // Reports the stored winPrice as the winning price to the SDK.
            splashAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void sendUrl(String winUrl, int price) {
        if (splashAd != null) {
            LogHelper.debug(tag, lIllllI.II1i(new byte[]{}, new byte[]{}) +
                    getModule().getId() + lIllllI.II1i(new byte[]{}, new byte[]{}) + adId
                    + lIllllI.II1i(new byte[]{}, new byte[]{}) + winUrl
                    + lIllllI.II1i(new byte[]{}, new byte[]{}) + price);
            // Reports a loss with the given price, reason 1 and the winner's URL; nothing is sent
            // if loadAd never ran.
            splashAd.sendLossNotification(price, 1, winUrl);
        }
    }
}
