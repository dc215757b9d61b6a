/*
 * Loads a single native ad through the TTAdNative API, keeps it in nativeAd, wraps it in a
 * CsjNativeAdAdapter and reports success or failure to the callback. createAdSlot builds the
 * request description used both for loading and for obtaining a bidding token. destroy releases
 * the held ad before the base cleanup.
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

/**
 * 穿山甲-原生广告
 */
public class TtNativeAdLoader extends AdLoaderBase {
    public TTNativeAd nativeAd;

    public TtNativeAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem configItem, AdListener callback, ContainerState state, String requestId) {
        super(context, module, configItem, callback, state, requestId);
    }

    public final AdSlot createAdSlot() {
        // Requests one ad with deep-link support and a 600 by 257 accepted image size; codeId and
        // bidAdm come from the base loader.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1);
        // The bid payload is attached only when present, so a plain request is built when bidAdm
        // is null or empty.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // Base bid parameters are applied after the fixed settings and before the slot is built.
        applyBidParams(builder);
        return builder.build();
    }

    @Override
    public String getRequestToken() {
        // Builds a fresh slot on each call instead of reusing the one from loadAd.
        return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(), false, 1);
    }

    @Override
    public void showAd(Activity activity) {
        renderAd(activity);
    }

    @Override
    public void destroy() {
        // nativeAd is set only after a successful load, so destroying earlier goes straight to the
        // base cleanup.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    /**
     * 获取媒体额外信息
     */
    @Override
    public Object getExtraInfo() throws Throwable {
        // Reads a field of the ad, then a field of that result, then calls a method on it and
        // casts the outcome to JSONObject; a failure in any step is thrown to the caller.
        return (JSONObject) ReflectUtils.reflect((Object) ReflectUtils.reflect((Object) ReflectUtils.reflect(nativeAd).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get()).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get()).method(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = createAdSlot();

        getAdNative().loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {

            @Override
            public void onError(int code, String message) {
                // 请求失败
                resetLoadState();
                reportFailure(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // 请求成功
                if (ads == null || ads.isEmpty()) {
                    resetLoadState();
                    reportFailure(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    // Only the first ad is kept, matching the count of one requested in
                    // createAdSlot.
                    nativeAd = ads.get(0);
                    reportExtras(nativeAd.getMediaExtraInfo());
                    // The adapter is built before onAdLoaded, so the callback already finds
                    // nativeAdData set.
                    nativeAdData = new CsjNativeAdAdapter(nativeAd, callback, TtNativeAdLoader.this);
                    LogHelper.info(tag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // 调用成功回调
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                }
            }
        });
    }
}
