/*
 * Supplies the no-banner native ad layout and tells the NativeAdClickView base which child views
 * of the banner container receive the title, images, description and call-to-action. Each getter
 * looks its view up by id on every call instead of caching it. This style has no separate icon
 * view, so getIconView returns null, and initListenerFromImage attaches nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeNoBannerView extends NativeAdClickView {
    public NativeNoBannerView(Context context, ViewGroup bannerContainer) {
        super(context, bannerContainer);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_no_banner;
    }

    @Override
    public View getAdView() {
        // findViewById returns null when the container holds no view with this id.
        return this.bannerContainer.findViewById(R.id.close_btn);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return this.bannerContainer;
    }

    @Override
    public TextView getTitleView() {
        return (TextView) this.bannerContainer.findViewById(R.id.title);
    }

    @Override
    public ImageView getImageView() {
        return (ImageView) this.bannerContainer.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) this.bannerContainer.findViewById(R.id.icon);
    }

    @Override
    public TextView getDescView() {
        return (TextView) this.bannerContainer.findViewById(R.id.btn);
    }

    @Override
    public TextView getCtaView() {
        return (TextView) this.bannerContainer.findViewById(R.id.sub_title);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public void setNativeDate(NativeAdRender<?> render) {
        // Adds nothing to the base class behaviour.
        super.setNativeDate(render);
    }

    @Override
    public void initListenerFromImage() {
    }

    @Override
    @NonNull
    public View getRootView() {
        // The root view reported to callers is the same view that getDescView returns.
        return getDescView();
    }
}
