/*
 * Loads one express native ad through the TTAdSdk, renders it, and puts its view into the host
 * container when shown. loadAd builds an AdSlot sized to the container. It keeps the first
 * returned ad in expressAd, attaches expressListener and calls render. onRenderSuccess fills
 * adView, adWidth and adHeight, and only then reports onAdLoaded, so showAd must come after a
 * successful render. showAd re-attaches the listeners, hooks the dislike callback to recycle the
 * view and report a close, and wraps the view in a centered FrameLayout. destroy releases the SDK
 * ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ReflectUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class ExpressNativeAd extends AdLoaderBase {
    public TTNativeExpressAd expressAd;
    /**
     * Set only by onRenderSuccess. showAd attaches it only while it has no parent, so a second
     * showAd call does not add it again.
     */
    public View adView;
    public int adWidth;
    public int adHeight;
    public TTNativeExpressAd.ExpressAdInteractionListener expressListener;

    public ExpressNativeAd(Context context, BaseModule sourceConfig, PositionConfigBean.PositionConfigItem positionConfig, AdListener eventListener, ContainerState container, String requestToken) {
        super(context, sourceConfig, positionConfig, eventListener, container, requestToken);
    }

    /**
     * Width falls back to 320 when there is no container or when the container's width minus its
     * horizontal padding is not positive, as before layout. For example, a width of 1080 with 16
     * padding on each side passes 1048 to ceilFloat.
     */
    public final AdSlot buildAdSlot() {
        int width = 320;
        if (container != null && container.getContainer() != null) {
            ViewGroup containerView = container.getContainer();
            int containerWidth = containerView.getWidth() - containerView.getPaddingLeft() - containerView.getPaddingRight();
            if (containerWidth > 0) {
                width = FloatRoundUtil.ceilFloat(containerWidth);
            }
        }

        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, 0)
                .setImageAcceptedSize(640, 320);

        // A non-empty bid response makes the slot load that bid. applyBidParams then adjusts the
        // builder before build.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        applyBidParams(builder);
        return builder.build();
    }

    @Override
    public String getRequestToken() {
        // Builds a fresh slot rather than a stored one, so the token reflects the container's
        // current width.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 5);
    }

    @Override
    public void showAd(Activity activity) {
        // Without an activity the dislike callback cannot be set, so the method logs and returns
        // without attaching anything.
        if (activity == null) {
            LogHelper.error(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // The listeners are attached again at show time. The dislike callback needs the activity,
        // which is only available here.
        if (expressAd != null) {
            expressAd.setDownloadListener(new AppDownloadTracker());
            expressAd.setExpressInteractionListener(expressListener);
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Choosing a dislike option recycles the express view and reports onAdClosed.
                    // onShow and onCancel do nothing.
                    if (expressAd != null) {
                        AdViewRecycler.recycle(expressAd.getExpressAdView());
                    }

                    if (adListener != null) {
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // Nothing is added if render has not produced a view, if the view already has a parent, or
        // if there is no container.
        if (adView != null && adView.getParent() == null && container != null && container.getContainer() != null) {
            ViewGroup containerView = container.getContainer();
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            FrameLayout wrapper = new FrameLayout(activity);
            containerParams.gravity = Gravity.CENTER;
            containerView.addView(wrapper, containerParams);

            // A positive rendered size gives the view exactly those rounded dimensions, centered.
            // Otherwise it gets the wrapper's default layout params.
            if (adWidth > 0 && adHeight > 0) {
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                adParams.gravity = Gravity.CENTER;
                wrapper.addView(adView, adParams);
            } else {
                wrapper.addView(adView);
            }
        }
    }

    @Override
    public void destroy() {
        // Nulling expressAd makes a later getExtraInfo return null and makes showAd skip listener
        // setup.
        super.destroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    @Override
    public Object getExtraInfo() throws Throwable {
        if (expressAd == null) {
            return null;
        }

        // Reads two nested fields by reflection and calls a method on the inner object, casting
        // the result to JSONObject. A missing field or method throws, and the throws clause passes
        // that on.
        Object innerAd = com.blankj.utilcode.util.ReflectUtils.reflect(expressAd).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        Object nativeAd = com.blankj.utilcode.util.ReflectUtils.reflect(innerAd).field(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
        com.blankj.utilcode.util.ReflectUtils extraHolder = com.blankj.utilcode.util.ReflectUtils.reflect(nativeAd);
        return (JSONObject) extraHolder.method(StringDecoder.decode(new byte[]{}, new byte[]{})).get();
    }

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot();
        getAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Reports the error text, logs it, then runs the shared failure path.
                reportLoadError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                LogHelper.error(ExpressNativeAd.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                handleLoadError();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as a failure, but no error message is reported.
                if (ads == null || ads.isEmpty()) {
                    handleLoadError();
                    return;
                }

                LogHelper.info(ExpressNativeAd.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Only the first ad is used, which matches setAdCount(1).
                expressAd = ads.get(0);
                reportExtras(expressAd.getMediaExtraInfo());
                expressAd.setDownloadListener(new AppDownloadTracker());
                // Kept in a field so that showAd can re-attach the same listener.
                expressListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (adListener != null) {
                            adListener.onAdShow();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        LogHelper.error(ExpressNativeAd.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                        reportLoadError(code + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                        // A render failure takes the same failure path as a load error, so
                        // onAdLoaded never fires for this ad.
                        handleLoadError();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The view and its size are stored before onAdLoaded, so code reacting to
                        // that event can call showAd.
                        adView = view;
                        adWidth = FloatRoundUtil.roundFloat(width);
                        adHeight = FloatRoundUtil.roundFloat(height);
                        LogHelper.info(ExpressNativeAd.this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (adListener != null) {
                            adListener.onAdLoaded();
                        }
                    }
                };
                expressAd.setExpressInteractionListener(expressListener);
                // The listener is attached before render, so the render outcome reaches
                // onRenderSuccess or onRenderFail.
                expressAd.render();
            }
        });
    }
}
