/*
 * Loads one interaction express ad through the imported ad SDK and shows it as a popup over an
 * activity. loadAd builds a request with buildAdSlot3, takes the first returned ad, attaches
 * download and interaction listeners, and renders it. onAdLoaded is reported only after a
 * successful render. A load error, an empty result and a failed render all go to
 * handleLoadFailure. showAd later reattaches the stored listeners and displays the ad, destroy
 * releases it, and getRequestToken builds the same request to obtain a bidding token.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲个性化模板广告
 */
@Deprecated
public class TtExpressAd extends AdLoaderBase {
    /**
     * Set only when a load succeeds and cleared by destroy. showAd returns early while it is null,
     * and getExtraInfo throws.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Taken from the position config at construction; buildAdSlot3 uses it to choose the requested
     * express height.
     */
    public int adStyle;

    /**
     * Kept so showAd can reattach the same callbacks that were set during loading.
     */
    public TTNativeExpressAd.AdInteractionListener adInteractionListener;

    public TtExpressAd(Context context, AdPlatformSdk sdk, PositionConfigBean.PositionConfigItem item,
                       AdListener listener, ContainerState loadCallback, String codeId) {
        super(context, sdk, item, listener, loadCallback, codeId);
        adStyle = item.getAdStyle();
    }

    // ------------------------------- 广告加载 -----------------------------------------------------

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot3();
        getAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger2.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                // The reported reason is the error code and the message joined by a decoded
                // separator.
                reportLoadError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                handleLoadFailure();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is treated the same as a load error.
                if (ads == null || ads.size() == 0) {
                    handleLoadFailure();
                    return;
                }
                // The request asks for one ad, so only the first entry is used.
                expressAd = ads.get(0);

                // 上报广告扩展信息
                reportExtras(expressAd.getMediaExtraInfo());

                expressAd.setDownloadListener(new AppDownloadTracker());
                adInteractionListener = new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger2.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));

                        // Each callback checks adListener for null because the listener is
                        // optional.
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        Logger2.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));

                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger2.info(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Logger2.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                        // A render failure is routed through the same failure path as a load
                        // error, so the caller never gets onAdLoaded for an ad that cannot be
                        // shown.
                        handleLoadFailure();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The ad counts as loaded only here, after rendering, so it is ready to
                        // display when the caller is told.
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(adInteractionListener);
                // render leads to either onRenderSuccess or onRenderFail in the listener set just
                // above.
                expressAd.render();
            }
        });

    }

    /**
     * 创建广告请求参数AdSlot
     */
    public final AdSlot buildAdSlot3() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1);
        int expressHeight;
        // The width is fixed at 350; the height depends on the style. For example, style 53
        // requests 350 × 525, and any unlisted style requests a height of 0.
        switch (adStyle) {
            case 52:
                expressHeight = 350;
                break;
            case 53:
                expressHeight = 525;
                break;
            case 54:
                expressHeight = 232;
                break;
            default:
                expressHeight = 0;
                break;
        }
        builder.setExpressViewAcceptedSize(350, expressHeight);

        builder.setImageAcceptedSize(640, 320);

        // 手动设置出价
        if (!TextUtils.isEmpty(bidAdm)) {
            // When a bid result is present, it is passed with the request so the SDK loads the ad
            // that won that bid.
            builder.withBid(bidAdm);
        }
        // 通用传递
        applyBidParams(builder);
        return builder.build();
    }

    @Override
    public String getRequestToken() {
        AdSlot slot = buildAdSlot3();
        // The token is computed from the same slot that loadAd would send, so it matches the later
        // request.
        return TTAdSdk.getAdManager().getBiddingToken(slot, true, 2);
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // getExtraInfo reads a private field, whose name is decoded at runtime, that is declared
        // directly on the ad's class. It then calls a no-argument method on that field's value and
        // casts the result to JSONObject. It throws if expressAd is null, or if the field or
        // method is not found on those exact classes.
        Class<?> clazz = expressAd.getClass();
        Field rawField = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
        rawField.setAccessible(true);
        Object rawObj = rawField.get(expressAd);
        Method method = rawObj.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return (JSONObject) method.invoke(rawObj);
    }

    // ------------------------------- 广告展示 -----------------------------------------------------

    @Override
    public void showAd(Activity activity) {
        // If no ad has loaded or there is no activity, the call does nothing.
        if (expressAd == null || activity == null) {
            return;
        }

        // A new download tracker is attached on every show.
        expressAd.setDownloadListener(new AppDownloadTracker());

        expressAd.setExpressInteractionListener(adInteractionListener);
        expressAd.showInteractionExpressAd(activity);
    }

    @Override
    public void destroy() {
        // The base class is cleaned up first. Nulling expressAd afterwards turns any later showAd
        // into a no-op.
        super.destroy();

        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }
}
