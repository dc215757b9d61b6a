/*
 * Loads one native unified ad through the GDT SDK and adapts it to the base loader's bidding,
 * display and lifecycle hooks. loadAd starts the request. Its listener either reports failure or
 * keeps the first returned item in adData, records price and extra data from it, wraps it in
 * GdtNativeAd2 as nativeAdData, sets loaded and tells adListener. Later calls such as showAd,
 * onResume, destroy, fillStyle and the win or loss notifications read that shared adData, and the
 * null-checked ones do nothing before a successful load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.pack.view.style.NativeAdStyle29;

import java.util.List;

import org.json.JSONObject;

/**
 * 广点通的广告 {@link NativeUnifiedAD}
 */
public class GdtNativeAd extends BiddingRewardVideoLoader {

    /**
     * Set only by the load listener, from the first loaded item, and null until then.
     */
    private NativeUnifiedADData adData;

    public GdtNativeAd(Context context, BaseModule module, PositionConfigBean.PositionConfigItem positionConfig, AdListener callback, ContainerState containerState, String bidToken) {
        super(context, module, positionConfig, callback, containerState, bidToken);
    }

    /**
     * Walks three levels of fields by reflection, reading the last one from the superclass of the
     * second object, and casts the final value to JSONObject. adData must already be loaded, since
     * it is used here without a check.
     */
    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // 通过反射逐层读取广告数据内部的 JSON
        NativeUnifiedADData data = adData;
        Object inner = ReflectionHelper.getFieldValue(data, data.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object adInfo = ReflectionHelper.getFieldValue(inner, inner.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return (JSONObject) ReflectionHelper.getFieldValue(adInfo, adInfo.getClass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Reports a won bid to the SDK with the inherited winPrice, and is skipped when nothing has
     * loaded.
     */
    @Override
    public void onLoadSuccess() {
        IBidding bidding = adData;
        if (bidding != null) {
            bidding.sendWinNotification(winPrice);
        }
    }

    /**
     * Only NativeAdStyle29 views get the app details filled in before the base class wraps the
     * view.
     */
    @Override
    public NativeAdLayout wrapAd(NativeAdLayout adView) {
        if (adView instanceof NativeAdStyle29) {
            fillStyle((NativeAdStyle29) adView);
        }
        return super.wrapAd(adView);
    }

    /**
     * The callback is attached before rendering so that show events reach adListener. When
     * nativeAdData is null, rendering still runs without it.
     */
    @Override
    public void showAd(Activity activity) {
        if (nativeAdData != null) {
            nativeAdData.setCallback(new AdCallback(adListener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        renderAd(activity);
    }

    /**
     * Base cleanup runs first, then the SDK item is released if one was loaded.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (adData != null) {
            adData.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adData != null) {
            adData.resume();
        }
    }

    /**
     * Fixed to true for this loader, and isExpressAd below is likewise always true.
     */
    @Override
    public boolean isActivityAvailable() {
        return true;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    /**
     * Logs the module id, appId, url and scenes, then passes scenes, a fixed 1 and url to the
     * SDK's loss notification. Does nothing before a load.
     */
    @Override
    public void sendUrl(String url, int scenes) {
        if (adData != null) {
            LogHelper.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getModule().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + appId + StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{}) + scenes);
            adData.sendLossNotification(scenes, 1, url);
        }
    }

    /**
     * Copies version, author, privacy agreement and permissions URL from the item's app info. The
     * view is left untouched when either the item or its app info is null.
     */
    public void fillStyle(NativeAdStyle29 nativeAd) {
        if (adData != null && adData.getAppMiitInfo() != null) {
            nativeAd.setVersionName(adData.getAppMiitInfo().getVersionName());
            nativeAd.setAuthorName(adData.getAppMiitInfo().getAuthorName());
            nativeAd.setPrivacyAgreement(adData.getAppMiitInfo().getPrivacyAgreement());
            nativeAd.setPermissionsUrl(adData.getAppMiitInfo().getPermissionsUrl());
        }
    }

    @Override
    public void loadAd() {
        NativeADUnifiedListener adUnifiedEvent = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // A null or empty result counts as a failed load, like onNoAD but without the bid
                // URL and the error message.
                if (list == null || list.isEmpty()) {
                    notifyLoadFailed();
                } else {
                    // Price and extra info are recorded before loaded is set and the listener
                    // fires, so listeners see them.
                    adData = list.get(0);
                    updatePrice(adData.getECPM(), adData.getECPMLevel());
                    saveExtra(adData.getExtraInfo());
                    nativeAdData = new GdtNativeAd2(adData, placementId, GdtNativeAd.this.getModule().getId(), appId, adListener);
                    loaded = true;
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // On no fill a bid URL is sent first, then failure is reported twice: as a load
                // failure and as a code-plus-message error string.
                sendBidUrl("", 0, 3);
                LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
                notifyLoadFailed();
                notifyErrorMessage(adError.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
            }
        };
        NativeUnifiedAD adManager;
        // A null or empty bidToken selects the plain constructor. Otherwise the token is passed to
        // the SDK for a bidding load.
        if (TextUtils.isEmpty(bidToken)) {
            adManager = new NativeUnifiedAD(context, appId, adUnifiedEvent);
        } else {
            adManager = new NativeUnifiedAD(context, appId, adUnifiedEvent, bidToken);
        }
        // Requests a single ad, matching the listener's use of index 0.
        adManager.loadData(1);
    }


}
