/*
 * Loads one native ad through the ad SDK's unified native API, with or without a bid token. It
 * wraps the first returned item in a GdtNativeAd2, which showAd later gives a callback and
 * renders. The SDK object is kept in nativeAd, and the methods that use it, except getExtraInfo,
 * null-check it first, so before a successful load they do nothing. A successful load records
 * price and extras, marks the ad loaded and calls the listener. A failed load reports a bid URL,
 * logs, runs failure handling and calls notifyError.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class NativeUnifiedAdLoader extends BiddingRewardVideoLoader {

    public NativeUnifiedAdLoader(Context context, BaseModule baseModule,
                                 PositionConfigBean.PositionConfigItem configItem, AdListener adListener,
                                 ContainerState containerState, String str) {
        super(context, baseModule, configItem, adListener, containerState, str);
    }

    private NativeUnifiedADData nativeAd;

    @Override
    public void onLoadSuccess() {
        if (this.nativeAd != null) {
            // Reports a win to the SDK with the price field held by the base class.
            this.nativeAd.sendWinNotification(this.price);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (this.nativeAdData != null) {
            // The callback is set before renderAd so it is in place when rendering starts; if
            // nothing has loaded, renderAd still runs without it.
            this.nativeAdData.setCallback(new AdCallback(this.listener, null) {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        renderAd(activity);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    // Reads the ad's JSON payload through reflection on the SDK's internal objects
    @Override
    public JSONObject getExtraInfo() throws Throwable {
        // Dereferences nativeAd without a null check, so this must only be called after a
        // successful load. Each lookup descends one object, and the last one reads a field
        // declared on the superclass of the second object's class.
        Object adImpl = ReflectionHelper.getField(this.nativeAd, this.nativeAd.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object adInfo = ReflectionHelper.getField(adImpl, adImpl.getClass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return (JSONObject) ReflectionHelper.getField(adInfo, adInfo.getClass().getSuperclass(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean isActivityAvailable() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.nativeAd != null) {
            this.nativeAd.resume();
        }
    }

    @Override
    public void sendUrl(String str, int i) {
        if (this.nativeAd != null) {
            LogHelper.debug(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + getModule().getId() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.posId + StringDecoder.decode(new byte[]{}, new byte[]{}) + str + StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
            // Passes i, the fixed value 1 and str to the SDK's loss notification; with no loaded
            // ad, nothing is logged or sent.
            this.nativeAd.sendLossNotification(i, 1, str);
        }
    }

    @Override
    public void loadAd() {
        NativeADUnifiedListener loadSuccess = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                VideoOption build;
                // A null or empty list is treated as a failed load, but notifyError is not called
                // on this path.
                if (list == null || list.isEmpty()) {
                    NativeUnifiedAdLoader.this.handleLoadFailure();
                    return;
                }
                NativeUnifiedAdLoader.this.nativeAd = list.get(0);
                NativeUnifiedAdLoader.this.updatePrice(NativeUnifiedAdLoader.this.nativeAd.getECPM(), NativeUnifiedAdLoader.this.nativeAd.getECPMLevel());
                NativeUnifiedAdLoader.this.saveExtra(NativeUnifiedAdLoader.this.nativeAd.getExtraInfo());
                // soundMode picks the video options: 0 leaves them null, 1 mutes both autoplay and
                // the detail page, and any other value, such as 2, plays both with sound.
                if (NativeUnifiedAdLoader.this.soundMode != 0) {
                    boolean z = true;
                    if (NativeUnifiedAdLoader.this.soundMode != 1) {
                        z = false;
                    }
                    build = new VideoOption.Builder().setAutoPlayMuted(z).setDetailPageMuted(z).build();
                } else {
                    build = null;
                }
                NativeUnifiedAdLoader.this.nativeAdData = new GdtNativeAd2(NativeUnifiedAdLoader.this.nativeAd, build, NativeUnifiedAdLoader.this.placementId, NativeUnifiedAdLoader.this.getModule().getId(), NativeUnifiedAdLoader.this.posId, NativeUnifiedAdLoader.this.listener);
                // loaded is set only after nativeAdData is built, so a listener reacting to
                // onAdLoaded finds the wrapped ad ready.
                NativeUnifiedAdLoader.this.loaded = true;
                if (NativeUnifiedAdLoader.this.listener != null) {
                    NativeUnifiedAdLoader.this.listener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The bid URL goes out before failure handling and the error notification; the
                // error text joins the SDK's code and message.
                NativeUnifiedAdLoader.this.sendBidUrl("", 0, 3);
                LogHelper.error(NativeUnifiedAdLoader.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
                NativeUnifiedAdLoader.this.handleLoadFailure();
                NativeUnifiedAdLoader.this.notifyError(adError.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg());
            }
        };
        NativeUnifiedAD nativeUnifiedAD;
        // TextUtils.isEmpty treats null and "" alike, so either one uses the constructor without a
        // token.
        if (TextUtils.isEmpty(this.bidToken)) {
            nativeUnifiedAD = new NativeUnifiedAD(this.context, this.posId, loadSuccess);
        } else {
            nativeUnifiedAD = new NativeUnifiedAD(this.context, this.posId, loadSuccess, this.bidToken);
        }
        // Requests a single ad, matching the use of only the first list item in onADLoaded.
        nativeUnifiedAD.loadData(1);
    }
}
