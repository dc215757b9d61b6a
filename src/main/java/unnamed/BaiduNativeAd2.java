/*
 * Adapts a Baidu NativeResponse to the NativeAdRender contract. The getters read fields from the
 * response. onViewsBound registers click views with the SDK and turns its click and exposure
 * callbacks into postAdClicked and postCallback. getAdView builds one XNativeView rendered from
 * the same response, and returns null until a context is set. onAdViewAttached falls back to
 * onViewsBound with a single click view when reflection finds no matching method on
 * NativeAdRender.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yao.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度信息流渲染
 */
public class BaiduNativeAd2 extends NativeAdRender<NativeResponse> {


    /**
     * Needed to build the XNativeView; it is set in the constructor and can be replaced through
     * setContext.
     */
    private Context context;
    /**
     * Created on the first getAdView call that has a context, and reused afterwards.
     */
    private XNativeView nativeView;

    public BaiduNativeAd2(Context context, NativeResponse data, AdListener adListener) {

        super(data, adListener);
        setContext(context);

    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getAdType() {
        int typeRes;
        // Action type 2 counts as video here; the label is read from the application resources, so
        // SdkCore's application must be available.
        if (isVideoAd()) {
            typeRes = R.string.baidu_ad_btn_ad_download;
        } else {
            typeRes = R.string.baidu_ad_btn_ad_detail;
        }
        return SdkCore.getApplication().getResources().getString(typeRes);
    }

    @Override
    public String getAdTitle() {
        // The title, description, image and landing getters return the response's Baidu logo URL,
        // title, icon URL and description respectively.
        return data.getBaiduLogoUrl();
    }

    @Override
    public String getAdDescription() {
        return data.getTitle();
    }


    @Override
    public String getAdImageUrl() {
        return data.getIconUrl();
    }

    @Override
    public String getAdLandingUrl() {
        return data.getDesc();
    }

    @Override
    public boolean isVideoAd() {
        return data.getAdActionType() == 2;
    }

    @Override
    public int getPlaceholderRes() {
        return R.mipmap.ygsdk_baidu_ad_logo;
    }


    @Override
    public List<String> getClickUrls() {
        // Built once and cached in trackUrls: the single image URL is preferred, otherwise all
        // multi-picture URLs are used; when neither exists, an empty list is cached and returned
        // on later calls as well.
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

    @Override
    public String getAdIconUrl() {
        return data.getIconUrl();
    }

    @Override
    public String getAdId() {
        return data.getBrandName();
    }

    @Override
    public void release() {

    }

    /**
     * 注册点击区域，容器为空时使用第一个点击视图或其父视图
     *
     * @param container
     * @param clickViewList
     */
    @Override
    public void onViewsBound(@NonNull ViewGroup container, @NonNull List<View> clickViewList) {
        if (data == null) {
            return;
        }
        if (clickViewList == null || clickViewList.size() <= 0) {
            return;
        }

        ViewGroup parent = null;
        // With no container, the first click view is used as the parent if it is a ViewGroup,
        // otherwise its parent is used; a detached view leaves parent null.
        if (container == null) {
            View clickView = clickViewList.get(0);
            if (clickView instanceof ViewGroup) {
                parent = (ViewGroup) clickView;
            } else {
                if (clickView.getParent() != null) {
                    parent = (ViewGroup) clickView.getParent();
                }
            }
        } else {
            parent = container;
        }

        // A separate variable is required because parent is reassigned, and the anonymous listener
        // can only capture effectively final locals.
        View hostView = parent;

        // The same click list is passed for both list parameters.
        data.registerViewForInteraction(parent, clickViewList, clickViewList, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick() {
                LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                postAdClicked();
            }

            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADExposed() {
                LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The impression is recorded on the bound parent before postCallback runs.
                data.recordImpression(hostView);
                postCallback();

            }

            @Override
            public void onADExposureFailed(int i) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });


    }

    @Override
    public void onAdViewAttached(@NonNull ViewGroup container, @NonNull View clickView) {
        boolean hasWaysBoundWithContainerAndClickView = false;
        String methodName = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // getDeclaredMethod only sees methods declared on NativeAdRender itself, not inherited
            // ones; a NoSuchMethodException leaves the flag false.
            NativeAdRender.class.getDeclaredMethod(methodName, ViewGroup.class, List.class);
            hasWaysBoundWithContainerAndClickView = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The single click view is bound through onViewsBound only when that method is missing.
        if (!hasWaysBoundWithContainerAndClickView) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            List<View> clickViews = new ArrayList<>();
            clickViews.add(clickView);
            onViewsBound(container, clickViews);
        }
    }

    /**
     * 创建并渲染百度的 XNativeView，没有 Context 时返回 null
     *
     * @return
     */
    @Override
    public View getAdView() {
        if (context == null) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        // Built and rendered once; later calls return the same view even after setContext.
        if (nativeView == null) {
            nativeView = new XNativeView(context);
            // 是否显示progress进度
            nativeView.setShowProgress(true);
            // 设置progress颜色
            nativeView.setProgressBarColor(Color.GRAY);
            // 设置progress背景
            nativeView.setProgressBackgroundColor(Color.BLACK);
            // 设置progress高度（单位dp）
            nativeView.setProgressHeightInDp(1);
            //设置native对象
            nativeView.setNativeItem(data);
            nativeView.render();

        }
        return nativeView;
    }
}
