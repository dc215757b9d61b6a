package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 自渲染广告的样式视图: 一个布局和它里面放广告素材的视图, 由 {@link NativeStyleViewFactory} 按样式号创建.
 * <p>
 * 素材的对应 (见 {@link NativeBannerView#setNativeDate}): 标题视图放广告标题, {@link #getCtaView()} 放描述,
 * {@link #getDescView()} 是按钮, {@link #getLogoView()} 放图标, {@link #getImageView()} 放广告标识,
 * {@link #getBannerContainer()} 放大图或平台的素材视图, {@link #getAdView()} 是关闭按钮.
 */
public interface NativeAdLayout {

    void setClickEnabled(boolean enabled);

    /** 样式的根布局 */
    <T extends ViewGroup> T getContainer();

    View getAdView();

    ImageView getIconView();

    ImageView getImageView();

    ViewGroup getBannerContainer();

    Context getContext();

    int getLayoutId();

    /** 点击区域 */
    @NonNull
    View getRootView();

    void setCloseVisible(boolean visible);

    void setSkipEnabled(boolean enabled);

    TextView getTitleView();

    ImageView getLogoView();

    TextView getDescView();

    TextView getCtaView();

    /** 把广告数据填进样式 */
    void setNativeDate(NativeAdRender<?> nativeAdData);
}
