/*
 * Supplies view slots from layout yg_sdk_native_ad_style_27. The image, banner container and CTA
 * slots are found by id in rootView. Title, description, logo and ad view return null, and
 * rootView itself serves as the root.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

/**
 * 单图新闻广告视图，继承了 NativeAdClickView 类。
 * 提供布局、图片、标题和图片容器，其余元素返回 null。
 */
public class NewsSingleImageAdView extends NativeAdClickView {

    // 构造函数，调用父类构造函数初始化视图
    public NewsSingleImageAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    // 获取广告视图的布局 ID
    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_27;
    }

    // 获取广告标题视图，返回 null 表示无标题视图
    @Override
    public TextView getTitleView() {
        return null;
    }

    // 获取广告描述视图，返回 null 表示无描述视图
    @Override
    public TextView getDescView() {
        return null;
    }

    // 获取广告的 logo 图像视图，返回 null 表示无 logo 图像视图
    @Override
    public ImageView getLogoView() {
        return null;
    }

    // 获取广告图像视图
    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    // 获取广告图像容器视图
    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    // 用图像容器绑定图片视图
    @Override
    public void initListenerFromImage() {
        // The image listener wraps the news_single_img container returned by getBannerContainer.
        setListener(new ImageAdView(getBannerContainer()));
    }

    // 获取广告的行动号召 (CTA) 视图
    @Override
    public TextView getCtaView() {
        // The CTA slot is the news_title view, while the title slot stays null.
        return rootView.findViewById(R.id.news_title);
    }

    // 获取广告视图，返回 null 表示无特定的广告视图
    @Override
    public View getAdView() {
        return null;
    }

    // 获取广告根视图
    @NonNull
    @Override
    public View getRootView() {
        // Unlike DefaultNativeAdView, the root here is the inflated rootView itself.
        return rootView;
    }
}
