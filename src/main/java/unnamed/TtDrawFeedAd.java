/*
 * Loads one draw-feed video ad through the TTAdNative loader, wraps it for rendering and exposes
 * it through the shared loader base. loadAd must succeed before showAd or getExtraInfo, since
 * drawFeedAd is assigned only in the load callback. wrapAd replaces the base layout with a
 * VideoDrawAdStyle when a container is available, and destroy releases the SDK ad before the base
 * cleanup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲视频沉浸式广告数据包装类
 */
public class TtDrawFeedAd extends AdLoaderBase {

    /**
     * 穿山甲视频沉浸式广告对象
     */
    public TTDrawFeedAd drawFeedAd;

    public TtDrawFeedAd(Context context, AdPlatformSdk platformSdkWrapper, PositionConfigBean.PositionConfigItem configItem, AdListener eventListener, ContainerState containerState, String slotId) {
        super(context, platformSdkWrapper, configItem, eventListener, containerState, slotId);
    }

    @Override
    public void loadAd() {
        // Uses the slot from buildAdSlot; both failure paths mark the load failed before
        // reporting.
        getAdNative().loadDrawFeedAd(buildAdSlot(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int errorCode, String message) {
                failLoad();
                reportErrorMessage(errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                LogHelper.info(slotId, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> feedAdList) {
                if (feedAdList == null || feedAdList.isEmpty()) {
                    failLoad();
                    reportErrorMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                // Only the first ad of the batch is kept.
                drawFeedAd = feedAdList.get(0);
                reportExtras(drawFeedAd.getMediaExtraInfo());
                // The video is made interruptible and wrapped as nativeAdData before the listener
                // is notified, so the data is ready when onAdLoaded runs.
                drawFeedAd.setCanInterruptVideoPlay(true);
                nativeAdData = new CsjNativeAdAdapter(drawFeedAd, callbackListener, TtDrawFeedAd.this);
                if (callbackListener != null) {
                    callbackListener.onAdLoaded();
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // A null activity skips the download binding but still renders.
        if (activity != null) {
            drawFeedAd.setActivityForDownloadApp(activity);
        }
        renderAd(activity);
    }

    @Override
    public NativeAdLayout wrapAd(NativeAdLayout baseLayout) {
        baseLayout = super.wrapAd(baseLayout);
        // An existing draw style is returned unchanged, so wrapping is not stacked.
        if (baseLayout instanceof VideoDrawAdStyle) {
            return baseLayout;
        }
        // Without a container, the base layout is kept.
        ViewGroup adContainer = containerState == null ? null : containerState.getContainer();
        if (adContainer == null) {
            return baseLayout;
        }
        VideoDrawAdStyle drawAdStyle = new VideoDrawAdStyle(context, adContainer);
        // getSizes feeds the gradient colors and a non-zero getPosition feeds the button text
        // color; zero leaves the style's own color.
        if (this.containerState.getSizes() != null) {
            drawAdStyle.setGradientColors(this.containerState.getSizes());
        }
        if (this.containerState.getPosition() != 0) {
            drawAdStyle.setButtonTextColor(this.containerState.getPosition());
        }
        return drawAdStyle;
    }

    @Override
    public void destroy() {
        if (drawFeedAd != null) {
            drawFeedAd.destroy();
        }
        super.destroy();
    }

    @Override
    public String getRequestToken() {
        // The token is built from the same kind of slot that loadAd uses.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), false, 9);
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // Walks two fields by reflection from drawFeedAd to an inner object, then calls a
        // no-argument method on it and casts the result to JSONObject; a missing member makes the
        // reflection throw.
        ReflectUtils drawFeedAdReflectUtils = ReflectUtils.reflect(drawFeedAd);
        ReflectUtils tTDrawFeedAdAdapterReflectUtils = drawFeedAdReflectUtils
                .field(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object tTDrawFeedAdAdapter = tTDrawFeedAdAdapterReflectUtils.get();
        ReflectUtils csjDrawFeedAdAdapterReflectUtils = ReflectUtils.reflect(tTDrawFeedAdAdapter);
        ReflectUtils tTDrawFeedAdReflectUtils = csjDrawFeedAdAdapterReflectUtils.field(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Object tTDrawFeedAd = tTDrawFeedAdReflectUtils.get();
        ReflectUtils tTDrawFeedAdReflectUtils1 = ReflectUtils.reflect(tTDrawFeedAd);
        return (JSONObject) tTDrawFeedAdReflectUtils1.method(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
    }
}
