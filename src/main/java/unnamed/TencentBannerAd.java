/*
 * Wraps a Tencent unified banner in the SDK's loader flow. loadAd builds the banner for the
 * current activity, with or without a bid token, and its listener turns SDK events into price
 * updates and calls on adListener. The banner view is shared state: showAd adds it to the
 * container once, onLoadSuccess and sendUrl report bid wins and losses through it, and destroy
 * releases it. getExtraInfo reads a JSONObject out of the banner's private fields by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class TencentBannerAd extends BiddingRewardVideoLoader {
    /**
     * Null until loadAd runs with an activity; showAd, destroy, onLoadSuccess and sendUrl check it
     * first, getExtraInfo does not.
     */
    private UnifiedBannerView bannerView;
    /**
     * Makes the onNoAD failure path run at most once per instance; it is never reset.
     */
    private boolean failureHandled;

    /**
     * Passes every argument to the base class; the banner view itself is created later, in loadAd.
     */
    public TencentBannerAd(Context context,
                           AdPlatformSdk platformSdk,
                           PositionConfigBean.PositionConfigItem adItem,
                           AdListener eventListener,
                           ContainerState containerState,
                           String slotId) {
        super(context, platformSdk, adItem, eventListener, containerState, slotId);
    }

    @Override
    public void onLoadSuccess() {
        if (bannerView != null) {
            // winPrice is an inherited field; a win is reported only when a banner exists.
            bannerView.sendWinNotification(winPrice);
        }
    }

    @Override
    public boolean isBannerAd() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // The getParent() check keeps the view from being added twice, which Android rejects with
        // an exception.
        if (bannerView != null && containerState != null && containerState.getContainer() != null && bannerView.getParent() == null) {
            containerState.getContainer().addView(bannerView);
            AdViewUtils.attachView(containerState.getContainer(), bannerView, this::destroy);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Logger2.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void sendUrl(String failReason, int polishPrice) {
        if (bannerView != null) {
            Logger2.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getAdItem().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + placementId + StringDecoder.decode(new byte[]{}, new byte[]{}) + failReason + StringDecoder.decode(new byte[]{}, new byte[]{}) + polishPrice);
            // Reports the loss with the given price, reason code 1 and the failure text; nothing
            // is sent when no banner was created.
            bannerView.sendLossNotification(polishPrice, 1, failReason);
        }
    }

    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // Walks a fixed chain of ten private fields from the banner down to a JSONObject, each
        // read from a specific class or superclass. A null at any step throws at the next
        // getClass() call, and the throws clause passes that to the caller.
        Object trackViewList = ReflectionHelper.getFieldValue(bannerView, bannerView.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // This field is looked up on the grandparent of the object's runtime class, not on the
        // class itself.
        Object clickTracker = ReflectionHelper.getFieldValue(trackViewList, trackViewList.getClass().getSuperclass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object interceptor = ReflectionHelper.getFieldValue(clickTracker, clickTracker.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object requestHandler = ReflectionHelper.getFieldValue(interceptor, interceptor.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object dataStore = ReflectionHelper.getFieldValue(requestHandler, requestHandler.getClass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object urlBuilder2 = ReflectionHelper.getFieldValue(dataStore, dataStore.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object extraInfoBean = ReflectionHelper.getFieldValue(urlBuilder2, urlBuilder2.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object extraInfoHolder = ReflectionHelper.getFieldValue(extraInfoBean, extraInfoBean.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object checkImpl = ReflectionHelper.getFieldValue(extraInfoHolder, extraInfoHolder.getClass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return (JSONObject) ReflectionHelper.getFieldValue(checkImpl, checkImpl.getClass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void loadAd() {
        // Without an activity no banner can be built, so the load fails at once: the failure is
        // logged, reload and onLoadFailed run, and in debug mode a toast shows the slot and the
        // reason.
        if (getActivity() == null) {
            String errorDetail = StringDecoder.decode(new byte[]{}, new byte[]{});
            Logger2.info(logTag, errorDetail);
            reload();
            onLoadFailed(errorDetail);
            if (SdkCore.getConfig().isDebugMode()) {
                Toast.makeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}) + slotId + " " + errorDetail, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedBannerADListener listener = new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                Logger2.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorCode());
                // The SDK may report no ad more than once; the flag keeps the loss report, reload
                // and failure callback to a single run.
                if (!failureHandled) {
                    sendBidUrl("", 0, 3);
                    reload();
                    onLoadFailed(adError.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
                    failureHandled = true;
                }
            }

            @Override
            public void onADReceive() {
                // The price and its level are recorded before onAdLoaded fires, so listeners
                // already see the updated price.
                updatePrice(bannerView.getECPM(), bannerView.getECPMLevel());
                saveExtra(bannerView.getExtraInfo());
                // Each callback skips a missing adListener, so those events are simply dropped.
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onADExposure() {
                if (adListener != null) {
                    adListener.onExposed();
                }
            }

            @Override
            public void onADClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
            }
        };
        Activity activity = getActivity();
        // A null or empty token selects the plain constructor; otherwise the bidding constructor
        // gets the token, with null as its fourth argument.
        if (TextUtils.isEmpty(bidToken)) {
            bannerView = new UnifiedBannerView(activity, placementId, listener);
        } else {
            bannerView = new UnifiedBannerView(activity, placementId, listener, null, bidToken);
        }
        // A refresh interval of 0 stops the banner rotating on its own, so each loadAd fetches one
        // banner.
        bannerView.setRefresh(0);
        // Loading is asynchronous; the outcome arrives through the listener above.
        bannerView.loadAD();
    }

}
