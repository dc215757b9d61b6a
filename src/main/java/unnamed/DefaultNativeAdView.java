/*
 * Supplies the view slots that NativeAdClickView asks for from layout yg_sdk_native_ad_style_1.
 * Each view is found by id in rootView, so a missing id yields null for that slot. There is no
 * logo view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

/**
 * 默认样式的原生广告视图，包含广告图标、标题、按钮、副标题和优惠标签
 */

public class DefaultNativeAdView extends NativeAdClickView {

    // 构造函数，初始化视图
    public DefaultNativeAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    // 获取布局ID
    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_1;
    }

    // 获取广告图标视图
    @Override
    public ImageView getIconView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    // 获取广告标题视图
    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    // 获取广告描述视图
    @Override
    public TextView getDescView() {
        // The description slot is the default_btn view, which getRootView also returns.
        return rootView.findViewById(R.id.default_btn);
    }

    // 获取广告Logo视图（不需要）
    @Override
    public ImageView getLogoView() {
        return null;
    }

    // 获取广告图片视图
    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    // 获取广告图片容器视图
    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    // 从图片初始化监听器
    @Override
    public void initListenerFromImage() {
        // The listener is built around whatever view getBannerContainer finds under
        // advanced_view_container.
        setListener(new ImageAdView(getBannerContainer()));
    }

    // 获取摇一摇视图
    @Override
    @Nullable
    public ViewGroup getShakeContainer() {
        return rootView.findViewById(R.id.fl_shake_group);
    }

    // 获取广告动作按钮视图
    @Override
    public TextView getCtaView() {
        // The call-to-action slot is the ad_subtitle view, and getAdView returns the close_btn
        // view.
        return rootView.findViewById(R.id.ad_subtitle);
    }

    // 获取广告视图
    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
    }

    // 获取优惠标签视图
    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.discount_tag);
    }

    // 以描述视图作为根视图
    @NonNull
    @Override
    public View getRootView() {
        // The root handed out is the default_btn view from getDescView, not rootView, so it is
        // null if that id is absent despite @NonNull.
        return getDescView();
    }
}
