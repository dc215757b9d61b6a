/*
 * Binds the style-22 native ad layout. Only the close button, returned as the ad view, and the ad
 * icon, returned as the logo, are looked up inside bannerContainer. The icon, image, title,
 * description and call-to-action getters return null, image click setup does nothing, and
 * bannerContainer serves as both banner container and root view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdStyle22View extends NativeAdClickView {

    public NativeAdStyle22View(Context context, ViewGroup bannerContainer) {
        super(context, bannerContainer);
    }

    @Override
    public View getAdView() {
        // findViewById returns null if the style layout has not been inflated into
        // bannerContainer.
        return this.bannerContainer.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) this.bannerContainer.findViewById(R.id.iv_ad_icon);
    }

    @Override
    public ImageView getIconView() {
        // Returning null from this and the following getters means callers get no such view for
        // this style.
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
    public void initListenerFromImage() {
    }

    @Override
    public TextView getCtaView() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return this.bannerContainer;
    }

    @NonNull
    @Override
    public View getRootView() {
        return this.bannerContainer;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_22;
    }
}
