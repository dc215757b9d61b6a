// Stand-in for ByteDance's CSJ ad SDK (com.bytedance.sdk.openadsdk): the ad loader. Each load builds its ads from the
// request and answers on the main looper; a request without a code id gets the no-fill error.
package com.bytedance.sdk.openadsdk;

import static com.bytedance.sdk.openadsdk.StandInAd.ads;
import static com.bytedance.sdk.openadsdk.StandInAd.noFill;
import static com.bytedance.sdk.openadsdk.StandInAd.post;
import static com.bytedance.sdk.openadsdk.StandInAd.title;

import android.content.Context;

import java.util.List;

/**
 * Builds each ad locally from the slot with no network request, so the only failure a load reports
 * is a missing code id, and the express, native, feed and draw loads differ only in the ad class
 * they make; the real SDK fetches its ads from its servers and can report no fill for other
 * reasons.
 */
public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        if (!noFill(slot, listener::onError)) {
            post(() -> listener.onNativeExpressAdLoad(ads(slot, title -> new TTNativeExpressAd(context, slot, title))));
        }
    }

    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        if (!noFill(slot, listener::onError)) {
            post(() -> listener.onNativeAdLoad(ads(slot, title -> new TTNativeAd(context, slot, title))));
        }
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        if (!noFill(slot, listener::onError)) {
            post(() -> listener.onFeedAdLoad(ads(slot, title -> new TTFeedAd(context, slot, title))));
        }
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        if (!noFill(slot, listener::onError)) {
            post(() -> listener.onDrawFeedAdLoad(ads(slot, title -> new TTDrawFeedAd(context, slot, title))));
        }
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        if (!noFill(slot, listener::onError)) {
            // The load and both cached callbacks fire together in one posted task, whereas the
            // real SDK reports cached only once the video has downloaded.
            post(() -> {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(context, slot, title(slot));
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            });
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        if (!noFill(slot, listener::onError)) {
            post(() -> {
                TTRewardVideoAd ad = new TTRewardVideoAd(context, slot, title(slot));
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            });
        }
    }

    /** The stand-in answers at once, within any timeout. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        if (!noFill(slot, (code, message) -> listener.onSplashLoadFail(new CSJAdError(code, message)))) {
            post(() -> {
                listener.onSplashLoadSuccess();
                listener.onSplashRenderSuccess(new CSJSplashAd(context, slot, title(slot)));
            });
        }
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }
}
