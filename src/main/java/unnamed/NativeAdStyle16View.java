/*
 * Binds the style-16 native ad layout. It returns the layout id and looks up each slot view in
 * rootView by id, returning null for the icon, title and description slots. initListenerFromImage
 * wraps the banner container in an ImageAdView with a rounded corner and passes it to setListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdStyle16View extends NativeAdClickView {

    public NativeAdStyle16View(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_16;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public ImageView getIconView() {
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
    public View getAdView() {
        return rootView.findViewById(R.id.iv_btn);
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initListenerFromImage() {
        // The corner radius reuses the style-15 dimension, read through rootView's resources and
        // converted to whole pixels by getDimensionPixelSize.
        ImageAdView imageAdView0 = new ImageAdView(getBannerContainer(),
                rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner));
        setListener(imageAdView0);
    }
}
