/*
 * Binds the style-19 native ad layout, exposing only the image, banner-container and title views
 * found in rootView by id. The icon, logo, description, CTA and ad-view slots return null.
 * initListenerFromImage wraps the banner container in an ImageAdView rounded with the style-15
 * corner radius and registers it through setListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdStyle19View extends NativeAdClickView {

    public NativeAdStyle19View(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_19;
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.iv_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_ad_title);
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initListenerFromImage() {
        // The radius is read through getContext() resources, not rootView's, as a whole-pixel size
        // from getDimensionPixelSize.
        ImageAdView imageAdView = new ImageAdView(getBannerContainer(), getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner));
        setListener(imageAdView);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }


    @Override
    public ImageView getLogoView() {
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
        return null;
    }
}
