// Stand-in for Kuaishou's ad SDK (com.kwad.sdk): the ad loader. Each load answers on the main looper with the number
// of ads that the request asks for, or with a no-fill error when the request has no slot id.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class KsLoadManager {

    /** The stand-in's no-fill error code. */
    public static final int NO_FILL = 404;

    private final String appId;

    KsLoadManager(String appId) {
        this.appId = appId;
    }

    /** The token that a server-side bid request carries: it names this app and the requested slot. */
    public String getBidRequestToken(KsScene scene) {
        return "ks-" + appId + "-" + scene.posId;
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, listener, () -> listener.onFeedAdLoad(ads(scene, KsFeedAd::new)));
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        load(scene, listener, () -> listener.onNativeAdLoad(ads(scene, KsNativeAd::new)));
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, listener, () -> listener.onDrawAdLoad(ads(scene, KsDrawAd::new)));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, listener, () -> {
            List<KsRewardVideoAd> ads = ads(scene, KsRewardVideoAd::new);
            listener.onRewardVideoAdLoad(ads);
            listener.onRewardVideoResult(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, listener, () -> {
            List<KsFullScreenVideoAd> ads = ads(scene, KsFullScreenVideoAd::new);
            listener.onFullScreenVideoAdLoad(ads);
            listener.onFullScreenVideoResult(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        load(scene, listener, () -> {
            listener.onRequestResult(scene.adNum);
            listener.onInterstitialAdLoad(ads(scene, KsInterstitialAd::new));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, listener, () -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
        });
    }

    private static void load(KsScene scene, ErrorListener listener, Runnable onLoaded) {
        // Each load here posts to the main looper and either fails, only when the slot id is zero
        // or less, or fills with exactly adNum ads. The real SDK fetches ads from its server, so
        // its fill and timing vary.
        KsAds.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(NO_FILL, "no ad: the request has no slot id");
            } else {
                onLoaded.run();
            }
        }, 0);
    }

    private static <T> List<T> ads(KsScene scene, Function<KsScene, T> make) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < scene.adNum; i++) {
            ads.add(make.apply(scene));
        }
        return ads;
    }

    /** The error callback that every load listener has. */
    public interface ErrorListener {

        void onError(int code, String msg);
    }

    public interface FeedAdListener extends ErrorListener {

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener extends ErrorListener {

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface DrawAdListener extends ErrorListener {

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface RewardVideoAdListener extends ErrorListener {

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener extends ErrorListener {

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener extends ErrorListener {

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
