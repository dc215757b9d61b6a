/*
 * Loads one openadsdk express draw-feed ad sized to the host container, and forwards its events to
 * the AdListener held by AdLoaderBase. loadAd builds the slot, keeps the first returned ad,
 * reports its media extra info, attaches download and interaction listeners, and starts rendering.
 * onAdLoaded reaches the listener only after render success, and showAd later attaches the
 * rendered view to the container. getRequestToken produces a bidding token for the same slot.
 * destroy releases the ad. The static helpers expose protected fields and failure handlers to the
 * anonymous listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class ExpressFeedAdLoader extends AdLoaderBase {
    public TTNativeExpressAd expressAd;

    public ExpressFeedAdLoader(Context context, BaseModule module, PositionConfigBean.PositionConfigItem configItem, AdListener listener, ContainerState containerState, String codeId) {
        super(context, module, configItem, listener, containerState, codeId);
    }

    /**
     * Each of these listener accessors returns the same adListener field; the names only mark the
     * callback they serve.
     */
    public static AdListener getClickListener(ExpressFeedAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener getShowListener(ExpressFeedAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener getLoadedListener(ExpressFeedAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener getRenderListener(ExpressFeedAdLoader loader) {
        return loader.adListener;
    }

    public static String getLogTag(ExpressFeedAdLoader loader) {
        return loader.logTag;
    }

    /**
     * The failure helpers forward either to reportLoadFailure with a message or to
     * handleLoadFailure.
     */
    public static void callLoadFail(ExpressFeedAdLoader loader, String message) {
        loader.reportLoadFailure(message);
    }

    public static void notifyNoAd(ExpressFeedAdLoader loader) {
        loader.handleLoadFailure();
    }

    public static void notifyRenderFailed(ExpressFeedAdLoader loader) {
        loader.handleLoadFailure();
    }

    public static void callRenderFail(ExpressFeedAdLoader loader, String message) {
        loader.reportLoadFailure(message);
    }

    public static String getRenderLogTag(ExpressFeedAdLoader loader) {
        return loader.logTag;
    }

    public static AdListener getInteractionListener(ExpressFeedAdLoader loader) {
        return loader.adListener;
    }

    public static AdListener getClickCheckListener(ExpressFeedAdLoader loader) {
        return loader.adListener;
    }

    public static void notifyLoadError(ExpressFeedAdLoader loader) {
        loader.handleLoadFailure();
    }

    /**
     * The app screen size is used unless the container has been laid out with both dimensions
     * positive. Example: a container reporting 1080x0, not yet measured, falls back to the full
     * screen size.
     */
    public final AdSlot buildAdSlot5() {
        int width = ScreenUtils.getAppScreenWidth();
        int height = ScreenUtils.getAppScreenHeight();

        if (this.containerState != null) {
            ViewGroup container = this.containerState.getContainer();
            if (container != null) {
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                if (containerWidth > 0 && containerHeight > 0) {
                    width = containerWidth;
                    height = containerHeight;
                }
            }
        }

        // The same width and height serve as express view size, after FloatRoundUtil.ceilFloat,
        // and as image size. One ad, deep links and vertical orientation are requested.
        AdSlot.Builder builder = new AdSlot.Builder()
            .setCodeId(this.codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(FloatRoundUtil.ceilFloat(width), FloatRoundUtil.ceilFloat(height))
            .setImageAcceptedSize(width, height)
            .setOrientation(TTAdConstant.VERTICAL);

        // A non-empty bid markup turns the slot into a bid-result load; applyBidParams then adds
        // base-class bid settings before the slot is built.
        if (!TextUtils.isEmpty(this.bidAdm)) {
            builder.withBid(this.bidAdm);
        }

        applyBidParams(builder);
        return builder.build();
    }

    @Override
    public String getRequestToken() {
        // Builds the slot the same way loadAd does, so the token is requested with the same size
        // and code id.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot5(), true, 9);
    }

    @Override
    public void showAd(Activity activity) {
        TTNativeExpressAd currentAd = this.expressAd;
        
        // Adds the view only if an ad is loaded and its view has no parent yet, since adding a
        // view that already has a parent throws IllegalStateException. A missing container leaves
        // the call a no-op.
        if (currentAd != null 
                && currentAd.getExpressAdView().getParent() == null 
                && this.containerState != null 
                && this.containerState.getContainer() != null) {
            this.containerState.getContainer().addView(this.expressAd.getExpressAdView());
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first; clearing the field afterwards makes a later showAd do
        // nothing.
        super.destroy();
        
        if (this.expressAd != null) {
            this.expressAd.destroy();
            this.expressAd = null;
        }
    }

    // Reads a JSON object out of the SDK's internal ad fields through reflection.
    @Override
    public Object getExtraInfo() throws Throwable {
        // A failure at any of the three reflective steps surfaces as an exception to the caller.
        // The final result is cast to JSONObject, so any other return type fails with
        // ClassCastException.
        Object adSpec = ReflectUtils.reflect(this.expressAd)
            .field(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .get();
        
        Object extraObj = ReflectUtils.reflect(adSpec)
            .field(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .get();
        
        return (JSONObject) ReflectUtils.reflect(extraObj)
            .method(StringDecoder.decode(new byte[]{}, new byte[]{}))
            .get();
    }

    @Override
    public void loadAd() {
        AdSlot slot = buildAdSlot5();

        getAdNative().loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // An error is logged, reported as a message of code, separator and text, and only
                // then passed to handleLoadFailure.
                LogHelper.error(ExpressFeedAdLoader.getLogTag(ExpressFeedAdLoader.this),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                callLoadFail(ExpressFeedAdLoader.this, errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                notifyLoadError(ExpressFeedAdLoader.this);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is kept; a null or empty list goes to notifyNoAd instead.
                if (ads != null && ads.size() != 0) {
                    ExpressFeedAdLoader.this.expressAd = ads.get(0);
                    ExpressFeedAdLoader.this.reportExtras(ExpressFeedAdLoader.this.expressAd.getMediaExtraInfo());
                    ExpressFeedAdLoader.this.expressAd.setCanInterruptVideoPlay(true);
                    ExpressFeedAdLoader.this.expressAd.setDownloadListener(new AppDownloadTracker());
                    
                    ExpressFeedAdLoader.this.expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // Each callback null-checks adListener through one accessor and calls
                            // it through another; both return the same field.
                            if (getClickCheckListener(ExpressFeedAdLoader.this) != null) {
                                getClickListener(ExpressFeedAdLoader.this).onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            if (getInteractionListener(ExpressFeedAdLoader.this) != null) {
                                getShowListener(ExpressFeedAdLoader.this).onAdShow();
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String errorMsg, int errorCode) {
                            // On render failure, handleLoadFailure runs before the message is
                            // reported, the reverse of the load-error order above.
                            LogHelper.error(getRenderLogTag(ExpressFeedAdLoader.this), StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                            notifyRenderFailed(ExpressFeedAdLoader.this);
                            callRenderFail(ExpressFeedAdLoader.this, errorCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Success is reported here rather than at load time, so the listener
                            // hears onAdLoaded only once the view has rendered.
                            if (getLoadedListener(ExpressFeedAdLoader.this) != null) {
                                getRenderListener(ExpressFeedAdLoader.this).onAdLoaded();
                            }
                        }
                    });
                    // Rendering ends in either onRenderSuccess or onRenderFail on the listener set
                    // just above.
                    ExpressFeedAdLoader.this.expressAd.render();
                    return;
                }
                notifyNoAd(ExpressFeedAdLoader.this);
            }
        });
    }
}
