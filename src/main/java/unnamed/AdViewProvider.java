/*
 * Implemented by the host app: each getter returns a view from the implementer's own layout, so ad
 * text, images and the call-to-action button can be placed into it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** 接入方自己的自渲染样式: 布局和布局里放广告素材的视图, 各视图的用处同 {@link NativeAdLayout} */
public interface AdViewProvider {

    /** 1: 插屏样式 (带倒计时); 其他: 信息流样式 */
    int getLayoutMode();

    /** 样式的布局 */
    int getBannerType();

    void bindContainer(ViewGroup container);

    View getAdView();

    ImageView getIconView();

    ImageView getImageView();

    ViewGroup getBannerContainer();

    View getRootView();

    TextView getTitleView();

    ImageView getLogoView();

    TextView getDescView();

    TextView getCtaView();
}
