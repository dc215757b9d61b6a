package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

/**
 * 视频列表广告视图，继承了 NativeAdClickView 类。
 * 提供布局、标题、关闭按钮和图片容器，其余元素返回 null。
 */
public class VideoListAdView extends NativeAdClickView {

    // 构造函数，调用父类构造函数初始化视图
    public VideoListAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    // 获取广告视图的布局 ID
    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_video_home_list_ad_item;
    }

    // 获取广告图标视图，返回 null 表示无图标视图
    @Override
    public ImageView getIconView() {
        return null;
    }

    // 获取广告标题视图
    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.title);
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

    // 获取广告图像视图，返回 null 表示无图像视图
    @Override
    public ImageView getImageView() {
        return null;
    }

    // 获取广告的行动号召 (CTA) 视图，返回 null 表示无 CTA 视图
    @Override
    public TextView getCtaView() {
        return null;
    }

    // 获取广告的 "关闭" 按钮视图
    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
    }

    // 获取广告根视图
    @NonNull
    @Override
    public View getRootView() {
        return rootView;
    }

    // 获取广告图像容器视图
    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.image_container);
    }

    // 用图像容器绑定图片视图
    @Override
    public void initListenerFromImage() {
        setListener(new ImageAdView(getBannerContainer()));
    }
}
