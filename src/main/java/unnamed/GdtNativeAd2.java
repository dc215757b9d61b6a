/*
 * Adapts a unified native ad data object from the com.qq.e ad SDK to the NativeAdRender contract,
 * mapping its title, description, images and app info onto the render getters. getAdView lazily
 * creates a MediaView for pattern type 2, and that view is later bound with video options. When
 * the base class lacks a binding method, onAdViewAttached falls back to onViewsBound. onViewsBound
 * binds the ad into the nearest NativeAdContainer, or into a new one holding a small
 * click-forwarding view, then routes exposure, click and error events to the base callbacks and to
 * stats reporting. release destroys the ad data.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 广点通原生广告渲染类
 */
public class GdtNativeAd2 extends NativeAdRender<NativeUnifiedADData> {

    /**
     * Used as both the width and the height of the click-trigger view added in onViewsBound.
     */
    private static final int CONTAINER_SIZE_DP = FloatRoundUtil.roundFloat(15.0F);

    /**
     * 广点通媒体视图
     */
    private MediaView mediaView;
    /**
     * Passed with appId and posId to stats reporting when the SDK reports an ad error.
     */
    private final String adId;
    private final String appId;
    private final String posId;
    /**
     * 视频选项
     */
    private VideoOption videoOption;

    /**
     * Delegates with a null VideoOption, in which case onViewsBound builds a default one.
     */
    public GdtNativeAd2(NativeUnifiedADData adData, String appId, String posId, String adId, AdListener eventListener) {
        this(adData, null, appId, posId, adId, eventListener);
    }

    public GdtNativeAd2(NativeUnifiedADData adData, VideoOption videoOption, String appId, String posId, String adId, AdListener eventListener) {
        super(adData, eventListener);
        this.appId = appId;
        this.posId = posId;
        this.adId = adId;
        this.videoOption = videoOption;
    }

    /**
     * Checks at most six ancestors, starting at the container's parent. Example: parent P1 is not
     * a container, so the counter goes from 6 to 5 and P2 is checked; after P6 the counter is 0
     * and the loop ends. A null parent stops the walk early, and either way null is returned.
     */
    private NativeAdContainer findNativeAdContainer(ViewGroup container){
        // 向上查找最近的 NativeAdContainer（最多 6 层）
        ViewParent currentView = container.getParent();
        int mVolum = 6;
        do {
            if (currentView instanceof NativeAdContainer) {
                return (NativeAdContainer) currentView;
            }
            mVolum--;
            if (null == currentView) {
                break;
            }
            currentView = currentView.getParent();
        } while (mVolum >0);
        return null;

    }

    @Override
    public String getAdType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getAdId() {
        // The ad title serves as the id here.
        return data.getTitle();
    }

    @Override
    public String getAdLandingUrl() {
        return data.getDesc();
    }

    @Override
    public String getAdImageUrl() {
        return data.getIconUrl();
    }

    @Override
    public boolean isVideoAd() {
        // Reports the SDK's app-ad flag.
        return data.isAppAd();
    }

    @Override
    public View getAdView() {
        // 视频类广告需要 MediaView
        if (data.getAdPatternType() == 2) {
            if (mediaView == null) {
                mediaView = new MediaView(SdkCore.getApplication());
            }
            return mediaView;
        }
        return null;
    }

    @Override
    public void onAdViewAttached(@NonNull ViewGroup adContainer, @NonNull View clickView) {
        // 基类不存在对应方法时，在此手动绑定视图
        boolean hasInvoke = true;
        // getDeclaredMethod looks only at NativeAdRender's own declarations, so a method defined
        // only in a superclass counts as missing.
        try {
            NativeAdRender.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), ViewGroup.class, List.class);
        } catch (NoSuchMethodException e) {
            hasInvoke = false;
            e.printStackTrace();
        }
        // Without that method, binds here with the click view as the only clickable view.
        if (!hasInvoke) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            List<View> list = new ArrayList<>();
            list.add(clickView);
            this.onViewsBound(adContainer, list);
        }
    }

    @Override
    public List<String> getClickUrls() {
        // Built once and cached in trackUrls, so later calls return the same list. It holds every
        // image URL when that list is non-empty, otherwise the single image URL.
        if (trackUrls == null) {
            trackUrls = new ArrayList<>();
            List<String> imageList = data.getImgList();
            if (imageList != null && !imageList.isEmpty()) {
                trackUrls.addAll(imageList);
            } else {
                trackUrls.add(data.getImgUrl());
            }
        }
        return trackUrls;
    }

    @Override
    public void onViewsBound(@NonNull ViewGroup adContainer, @NonNull List<View> clickView) {
        if (adContainer == null && clickView != null && clickView.size() > 0) {
            return;
        }
        Context context = adContainer.getContext();
        List<View> clickViewList = clickView;
        // An existing NativeAdContainer ancestor is bound directly with the caller's click views.
        NativeAdContainer nativeAdContainer = findNativeAdContainer(adContainer);
        if (null == nativeAdContainer) {
            // With no ancestor container, a new one fills adContainer (-1 is MATCH_PARENT for both
            // sizes), and the SDK is bound to a small trigger view inside it instead of the
            // caller's views.
            nativeAdContainer = new NativeAdContainer(context);
            adContainer.addView(nativeAdContainer, -1, -1);
            View clickTriggerView = new View(context);
            clickViewList = new ArrayList<>();
            clickViewList.add(clickTriggerView);
            nativeAdContainer.addView(clickTriggerView, CONTAINER_SIZE_DP, CONTAINER_SIZE_DP);
            View finalNativeAdContainer = clickTriggerView;
            // Forwards clicks on the caller's first view to the trigger view so the SDK sees the
            // click, then reports the click to the analytics helper; clickView must be non-empty
            // here.
            clickView.get(0).setOnClickListener(v -> {
                finalNativeAdContainer.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + clickView.size());
        // The SDK treats the views in clickViewList as the clickable area inside
        // nativeAdContainer.
        data.bindAdToView(context, nativeAdContainer, null, clickViewList);
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is forwarded to the base render's callback.
                postCallback();
            }

            @Override
            public void onADClicked() {
                postAdClicked();
            }

            @Override
            public void onADError(AdError adError) {
                String errorMsg = adError.getErrorCode() + StringDecoder.decode(new byte[]{}, new byte[]{}) + adError.getErrorMsg();
                // The error code and message are combined and reported along with the app,
                // position and ad ids.
                StatsReporter.getInstance(SdkCore.getApplication()).trackAdRequest(1, appId, posId, adId, errorMsg);
            }

            @Override
            public void onADStatusChanged() {

            }
        });
        // mediaView exists only if getAdView created it; a default VideoOption is kept in the
        // field so later binds reuse it.
        if (mediaView != null) {
            if (videoOption == null) {
                videoOption = new VideoOption.Builder().build();
            }
            // Every media listener callback is empty, so video events are not forwarded.
            data.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoError(AdError adError) {

                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {

                }
            });
        }

    }

    @Override
    public void release() {
        // Destroy errors are swallowed so release never throws from here.
        if (data != null) {
            try {
                data.destroy();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public String getAdDescription() {
        // Prefers the app name from the ad's app info when it is present and non-empty, and falls
        // back to the title otherwise.
        if (data.getAppMiitInfo() != null && !TextUtils.isEmpty(data.getAppMiitInfo().getAppName())) {
            return data.getAppMiitInfo().getAppName();
        } else {
            return data.getTitle();
        }
    }

    @Override
    public int getPlaceholderRes() {
        return 0;
    }

    @Override
    public String getAdIconUrl() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
