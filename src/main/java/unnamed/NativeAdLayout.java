package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 自渲染广告的样式视图, 由 {@link NativeStyleViewFactory} 按样式号创建. 素材的对应 (见 {@link NativeBannerView#setNativeDate}):
 * getCtaView 放描述, getDescView 是按钮, getLogoView 放图标, getImageView 放广告标识, getBannerContainer 放大图或平台的
 * 素材视图, getAdView 是关闭按钮.
 */
public interface NativeAdLayout {

    void setClickEnabled(boolean enabled);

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

    void setNativeDate(NativeAdRender<?> nativeAdData);
}
