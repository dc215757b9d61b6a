/*
 * Loads one native ad through TTAdSdk and keeps it for rendering and cleanup. buildAdSlot2 builds
 * the request slot for both the bidding token and loadAd, so a token and its load use the same
 * parameters. loadAd stores the first returned ad in nativeAd and wraps it in nativeAdData before
 * telling adListener. destroy and getExtraInfo then act on that stored ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

@Deprecated
public class NativeAdLoader extends AdLoaderBase {

    /**
     * Holds the first ad from the last successful load and stays null until onNativeAdLoad
     * receives a non-empty list.
     */
    public TTNativeAd nativeAd;

    public NativeAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem configItem,
            AdListener listener, ContainerState state, String slotId) {
        super(context, module, configItem, listener, state, slotId);
    }

    @Override
    public String getRequestToken() {
        // Uses the same slot as loadAd, so the bidding token describes exactly the request a later
        // load makes.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(), false, 2);
    }

    public final AdSlot buildAdSlot2() {
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(codeId) // 广告位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(2)
                .setAdCount(1);
        // Bid markup is attached only when bidAdm is non-empty; with null or an empty string the
        // slot is a plain request for one ad.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // applyBidParams works on the builder before build(), so whatever it sets goes into both
        // the token request and the load.
        applyBidParams(builder);
        return builder.build();
    }

    @Override
    public void showAd(Activity activity) {
        renderAd(activity);
    }

    @Override
    public void destroy() {
        // The SDK ad is released before the base cleanup runs, and the null check covers a loader
        // destroyed before any ad loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // Walks two fields and then a method of the loaded ad by reflection to reach a JSONObject;
        // a missing member or a wrong result type for the cast surfaces as the declared Throwable.
        Object fieldValue = ReflectUtils.reflect(nativeAd).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        Object nestedValue = ReflectUtils.reflect(fieldValue).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        return (JSONObject) ReflectUtils.reflect(nestedValue).method(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
    }

    @Override
    public void loadAd() {
        getAdNative().loadNativeAd(buildAdSlot2(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load resets the loader's state before the error is reported, as the
                // empty-list branch below also does.
                resetState();
                reportError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                if (ads!=null && !ads.isEmpty()) {
                    // Only the first ad is kept even if the SDK returns more; the slot asks for
                    // one.
                    nativeAd = ads.get(0);
                    reportExtras(nativeAd.getMediaExtraInfo());
                    // The adapter is built before onAdLoaded, so the listener can already read
                    // nativeAdData when it is notified.
                    nativeAdData = new CsjNativeAdAdapter(nativeAd, adListener, NativeAdLoader.this);
                    LogHelper.info(slotId, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (adListener!=null) {
                        adListener.onAdLoaded();
                    }

                }else {
                    resetState();
                    reportError(StringDecoder.decode(new byte[]{}, new byte[]{}));

                }
            }
        });


    }
}
