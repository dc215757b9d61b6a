/*
 * Binds the style-20 native ad layout. Only three views are looked up: the banner container, the
 * close button, which is returned as the ad view, and the ad logo. Icon, image, title, description
 * and call-to-action views return null. Clicks are wired by wrapping the banner container in an
 * ImageAdView with a rounded corner.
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
 * 原生广告视图（样式20）
 */
public class NativeBannerStyle20 extends NativeAdClickView {

    public NativeBannerStyle20(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_20;
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public TextView getCtaView() {
        return null;
    }

    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_ad_icon);
    }

    @Override
    public void initListenerFromImage() {
        // Calls getBannerContainer, so rootView must already hold the inflated layout; the radius
        // reuses the style-15 corner dimension, rounded to whole pixels.
        setListener(new ImageAdView(getBannerContainer(), getContext().getResources()
                .getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
    }
}
