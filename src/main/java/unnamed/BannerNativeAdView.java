package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

/**
 * 横幅原生广告视图类
 * <p>
 * 该类是BaseNativeAdView的扩展实现，使用横幅样式的原生广告布局，
 * 通过重写父类方法提供横幅容器和各项广告元素视图
 */
public class BannerNativeAdView extends NativeAdClickView {

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param rootView 承载广告的父容器
     */
    public BannerNativeAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    /**
     * 获取横幅容器
     *
     * @return ViewGroup 横幅广告容器
     */
    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    /**
     * 获取布局ID
     *
     * @return int 横幅广告布局资源ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_21;
    }

    /**
     * 获取根视图
     *
     * @return View 返回getDescView()的视图
     */
    @Override
    @NonNull
    public View getRootView() {
        return getDescView();
    }

    /**
     * 获取描述视图
     *
     * @return TextView 布局中的default_btn视图
     */
    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.default_btn);
    }

    /**
     * 初始化基于图片的监听器
     * <p>
     * 以横幅广告容器创建图片广告视图并附加
     */
    @Override
    public void initListenerFromImage() {
        setListener(new ImageAdView(getBannerContainer()));
    }

    /**
     * 获取动作按钮视图
     *
     * @return TextView 布局中的sceneadsdk_default_ad_title视图
     */
    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    /**
     * 获取广告主视图
     *
     * @return View 返回null
     */
    @Override
    public View getAdView() {
        return null;
    }

    /**
     * 获取图标视图
     *
     * @return ImageView 返回null
     */
    @Override
    public ImageView getIconView() {
        return null;
    }

    /**
     * 获取图片视图
     *
     * @return ImageView 返回null
     */
    @Override
    public ImageView getImageView() {
        return null;
    }

    /**
     * 获取标题视图
     *
     * @return TextView 返回null
     */
    @Override
    public TextView getTitleView() {
        return null;
    }

    /**
     * 获取Logo视图
     *
     * @return ImageView 返回null
     */
    @Override
    public ImageView getLogoView() {
        return null;
    }
}
