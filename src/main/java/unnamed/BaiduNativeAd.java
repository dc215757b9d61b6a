/*
 * Adapts a NativeResponse from the Baidu ad SDK to NativeAdRender. Its getters map the response's
 * fields onto the base class accessors. getAdView builds one XNativeView, only for ads with a
 * video URL and a positive duration, and caches it. onViewsBound registers views with the
 * response, and the SDK's exposure and click callbacks are forwarded through postCallback and
 * postAdClicked. onAdViewAttached falls back to onViewsBound with only the rendered view when a
 * reflective method lookup on NativeAdRender fails. getAdView needs the context passed to the
 * constructor or to setContext.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yao.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度原生广告实现
 */
public class BaiduNativeAd extends NativeAdRender<NativeResponse> {

    /**
     * 百度广告的渲染视图
     */
    public XNativeView nativeView;
    /**
     * Used only to construct the XNativeView in getAdView; while it is null, getAdView returns
     * null even for video ads.
     */
    private Context context;

    public BaiduNativeAd(Context context, NativeResponse adObject, AdListener interActionListener) {
        super(adObject, interActionListener);
        this.setContext(context);
    }

    @Override
    public void onAdViewAttached(@NonNull ViewGroup adViewGroup, @NonNull View renderAdView) {
        // Stays false unless the reflective lookup below succeeds, and that decides whether the
        // fallback binding runs.
        boolean supportTemporary = false;
        String methodName = StringDecoder.decode(
                new byte[]{},
                new byte[]{});
        try {
            Class[] paramTypes = new Class[]{ViewGroup.class, List.class};
            // getDeclaredMethod searches only NativeAdRender's own declarations, not its
            // superclasses. It throws NoSuchMethodException when no method of this name takes
            // (ViewGroup, List).
            NativeAdRender.class.getDeclaredMethod(methodName, paramTypes);
            supportTemporary = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Fallback binding uses adViewGroup as the exposure container and a one-element list
        // holding renderAdView, so clicks and impressions are still registered.
        if (!supportTemporary) {
            LogHelper.warn(null, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}));
            List<View> views = new ArrayList<>();
            views.add(renderAdView);
            onViewsBound(adViewGroup, views);
        }
    }

    /**
     * 获取百度广告 logo 地址
     */
    @Override
    public String getAdTitle() {
        // The title getter returns the response's logo URL, which is logged first.
        LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + data.getBaiduLogoUrl());
        return data.getBaiduLogoUrl();
    }

    /**
     * 获取视频广告的渲染视图，非视频广告返回 null
     */
    @Override
    public View getAdView() {
        // A non-empty video URL and a positive duration are both required; otherwise the ad counts
        // as non-video and no view is built.
        if (TextUtils.isEmpty(data.getVideoUrl()) || data.getDuration() <= 0) {
            LogHelper.info(null, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{})
            );
            return null;
        } else {
            if (context == null) {
                LogHelper.warn(null, StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}));
                return null;
            }
            // The view is created once and reused, so later calls return the same XNativeView
            // without binding or rendering again.
            if (nativeView == null) {
                nativeView = new XNativeView(context);
                // Progress bar styling: a grey bar (0xff888888) on a black background, 1 dp high.
                nativeView.setShowProgress(true);
                nativeView.setProgressBarColor(0xff888888);
                nativeView.setProgressBackgroundColor(Color.BLACK);
                nativeView.setProgressHeightInDp(1);
                nativeView.setNativeItem(data);
                nativeView.render();
            }
            return nativeView;
        }
    }

    /**
     * 广告图片 url 列表
     */
    @Override
    public List<String> getClickUrls() {
        // trackUrls is filled on the first call only, and a single image URL wins over the
        // multi-picture list. For example, image "a" with pictures ["b","c"] gives ["a"]. When
        // both are absent, an empty list is cached and returned from then on.
        if (trackUrls == null) {
            trackUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                trackUrls.add(data.getImageUrl());
            } else if (data.getMultiPicUrls() != null && data.getMultiPicUrls().size() > 0) {
                trackUrls.addAll(data.getMultiPicUrls());
            }
        }
        return trackUrls;
    }

    /**
     * 获取广告的交互按钮文案描述
     */
    @Override
    public String getAdType() {
        // The button text is chosen from isVideoAd, which checks the action type, not from the
        // video URL that getAdView tests.
        int desRes = isVideoAd() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        return SdkCore.getApplication().getResources().getString(desRes);
    }

    @Override
    public String getAdId() {
        // The id getter returns the response's brand name.
        return data.getBrandName();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 添加广告曝光区域以及交互区域的监听事件
     */
    @Override
    public void onViewsBound(@NonNull ViewGroup exposureView, @NonNull List<View> exposureViewList) {
        // Nothing is registered when there is no response or no views to bind.
        if (data == null || exposureViewList == null || exposureViewList.size() <= 0) {
            return;
        }
        // With no container given, the first view stands in: the view itself if it is a ViewGroup,
        // otherwise its parent, and null when it has no parent.
        if (exposureView == null) {
            View view = exposureViewList.get(0);
            if (view instanceof ViewGroup) {
                exposureView = (ViewGroup) view;
            } else {
                ViewParent parent = view.getParent();
                if (parent == null) {
                    exposureView = null;
                } else {
                    exposureView = (ViewGroup) parent;
                }
            }
        }
        // Copied into a final local because exposureView is reassigned above, and the anonymous
        // listener can capture only effectively final variables.
        final View impressionView = exposureView;
        // The same list is passed as both view lists of registerViewForInteraction.
        data.registerViewForInteraction(exposureView, exposureViewList, exposureViewList, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdUnionClick() {
                LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onAdClick() {
                LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Clicks reach the rest of the code only through postAdClicked; union clicks and
                // status changes are only logged.
                postAdClicked();
            }

            @Override
            public void onADExposed() {
                LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // Records the impression against the container resolved above, then notifies
                // through postCallback.
                data.recordImpression(impressionView);
                postCallback();
            }


            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onADStatusChanged() {
                LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        });
    }

    @Override
    public String getAdDescription() {
        return data.getTitle();
    }

    @Override
    public boolean isVideoAd() {
        // True only for action type 2; the video URL and duration that getAdView checks are not
        // consulted.
        return data.getAdActionType() == 2;
    }

    @Override
    public String getAdImageUrl() {
        // The image getter returns the icon URL, and getAdLandingUrl below returns the description
        // text.
        return data.getIconUrl();
    }

    @Override
    public String getAdLandingUrl() {
        return data.getDesc();
    }

    @Override
    public int getPlaceholderRes() {
        // A bundled logo resource that does not depend on the response.
        return R.mipmap.ygsdk_baidu_ad_logo;
    }

    @Override
    public String getAdIconUrl() {
        // A fixed decoded string, not a value read from the response.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void release() {

    }

}
