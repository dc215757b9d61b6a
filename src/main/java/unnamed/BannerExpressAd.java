/*
 * Loads, renders and shows one banner express ad through the ByteDance open ad SDK. loadAd builds
 * an AdSlot with createAdSlot, requests a banner, keeps the first returned ad, installs an
 * interaction listener and calls render. That listener reports a successful load only after
 * rendering succeeds, and a render failure goes through failLoad. showAd then attaches the
 * rendered view to the container and reuses the same listener. getRequestToken builds the same
 * slot to fetch a bidding token, and destroy releases the SDK ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class BannerExpressAd extends AdLoaderBase {

    /**
     * Height passed as the accepted express view height; it stays 0 unless it is set from outside.
     */
    public int adHeight = 0;
    /** 本次渲染的横幅是否已展示、已点击 */
    private boolean shown;
    private boolean clicked;
    /**
     * Set by loadAd from the first ad in the SDK result and cleared by destroy; showAd does
     * nothing while it is null.
     */
    public TTNativeExpressAd expressAd;
    /**
     * Created in loadAd and set on the ad again in showAd, so show and click events still reach
     * adListener after the view is attached.
     */
    public TTNativeExpressAd.ExpressAdInteractionListener expressInteractionListener;

    public BannerExpressAd(Context context, BaseModule baseModule,
                           PositionConfigBean.PositionConfigItem item, AdListener listener,
                           ContainerState container, String posId) {
        super(context, baseModule, item, listener, container, posId);
    }

    public final AdSlot createAdSlot() {
        // Width is the container's inner width (width minus start and end padding), rounded up by
        // FloatRoundUtil. If there is no container, or the result is 0 or negative because it has
        // not been laid out yet, 320 is used. For example, a 1080 px container with 24 px padding
        // on each side requests 1032.
        int width;
        if (null != container && null != container.getContainer()) {
            ViewGroup containerView = container.getContainer();
            width = containerView.getWidth()
                    - containerView.getPaddingStart()
                    - containerView.getPaddingEnd();
            if (width > 0) {
                width = FloatRoundUtil.ceilFloat(width);
            } else {
                width = 320;
            }
        } else {
            width = 320;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, adHeight)
                .setImageAcceptedSize(640, 320);

        // A non-empty bidAdm means a bid has already been won, so the slot carries that ad markup;
        // applyBidParams then adds the base class's bid settings.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        applyBidParams(builder);
        return builder.build();
    }

    @Override
    public String getRequestToken() {
        AdSlot slot = createAdSlot();
        // Builds the slot first so the token matches the code id and size that a later loadAd
        // would request.
        return TTAdSdk.getAdManager().getBiddingToken(slot, true, 1);
    }

    @Override
    public void showAd(Activity activity) {
        // Showing only when the view has no parent stops the same view from being added twice,
        // which ViewGroup.addView would reject with an exception.
        if (null != expressAd && null == expressAd.getExpressAdView().getParent()) {
            if (null != container && null != container.getContainer()) {
                expressAd.setDownloadListener(new AppDownloadTracker());
                expressAd.setExpressInteractionListener(expressInteractionListener);
                // Choosing a dislike reason removes the ad view through AdViewRecycler and reports
                // the ad as closed; showing or cancelling the dialog does nothing.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (null != expressAd) {
                            AdViewRecycler.recycle(expressAd.getExpressAdView());
                        }
                        if (null != adListener) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                container.getContainer().addView(expressAd.getExpressAdView());
            }
        }
    }

    @Override
    public void destroy() {
        // The base class is destroyed first; then the SDK ad is destroyed and dropped, so a later
        // showAd does nothing.
        super.destroy();
        if (null != expressAd) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        // 通过反射逐层读取广告对象内部的数据
        Object bidding = ReflectUtils.reflect(expressAd).field(StringDecoder.decode(
                new byte[]{},
                new byte[]{})).get();
        Object model = ReflectUtils.reflect(bidding).field(StringDecoder.decode(new byte[]{},
                new byte[]{})).get();
        // The last step must return a JSONObject or the cast throws ClassCastException; a missing
        // field or method anywhere in the chain makes ReflectUtils throw, and getExtraInfo passes
        // that on to its caller.
        return (JSONObject) ReflectUtils.reflect(model).method(StringDecoder.decode(new byte[]{},
                new byte[]{})).get();
    }

    @Override
    public void loadAd() {
        AdSlot slot = createAdSlot();
        getAdNative().loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors are recorded with the SDK code and message, then failLoad signals
                // the failure.
                recordError(code + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}) + message);
                failLoad();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list returns without calling failLoad or adListener; otherwise
                // only the first ad is used.
                if (null == list || list.size() == 0) {
                    return;
                }
                expressAd = list.get(0);
                // reportExtras gets the SDK's media extra info as soon as the ad arrives, before
                // rendering.
                reportExtras(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AppDownloadTracker());
                expressInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (null != adListener) {
                            adListener.onAdClicked();
                        }
                        LogHelper.info(adTag, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        // Each show resets the shown and clicked flags for the newly displayed
                        // banner.
                        shown = false;
                        clicked = false;
                        if (null != adListener) {
                            adListener.onAdShow();
                        }
                        LogHelper.info(adTag, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure is treated as a load failure, because onAdLoaded is
                        // only sent from onRenderSuccess.
                        failLoad();
                        LogHelper.error(adTag, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (null != adListener) {
                            adListener.onAdLoaded();
                        }
                        LogHelper.info(adTag, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}));
                    }
                };
                expressAd.setExpressInteractionListener(expressInteractionListener);
                // Rendering starts right after the listener is set, and its result arrives through
                // onRenderSuccess or onRenderFail.
                expressAd.render();
            }
        });
    }
}
