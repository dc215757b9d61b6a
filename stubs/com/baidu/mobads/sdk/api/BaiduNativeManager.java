// Stand-in for Baidu's ad SDK (com.baidu.mobads.sdk.api): loads feed (self-rendered) and template ads for one ad
// place; each load answers one ad on the main looper, or the no-ad error when the place id is missing.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {

    private final Context context;
    private final String placeId;

    public BaiduNativeManager(Context context, String placeId) {
        this(context, placeId, false);
    }

    /** The stand-in has no video to cache, so cacheVideo changes nothing. */
    public BaiduNativeManager(Context context, String placeId, boolean cacheVideo) {
        this.context = context;
        this.placeId = placeId;
    }

    /** The app id has nothing to act on in the stand-in. */
    public void setAppSid(String appSid) {
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        if (!StandInAd.noAd(placeId, () -> listener.onNoAd(StandInAd.NO_AD, StandInAd.NO_AD_MESSAGE))) {
            StandInAd.post(() -> listener.onNativeLoad(Collections.singletonList(new XAdNativeResponse(context, placeId))));
        }
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        if (!StandInAd.noAd(placeId, () -> listener.onNoAd(StandInAd.NO_AD, StandInAd.NO_AD_MESSAGE))) {
            StandInAd.post(() -> listener.onNativeLoad(
                    Collections.singletonList(new ExpressResponse(context, placeId, parameters))));
        }
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
