/*
 * Native ad view style bound to one layout resource. The banner container is found by id in the
 * inherited rootView, and image handling goes through an ImageAdView with a corner radius taken
 * from a dimension resource.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class StyleViewR extends NativeAdClickView {
    public StyleViewR(Context context, ViewGroup attachParent) {
        super(context, attachParent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_26;
    }
    
    @Override
    public void initListenerFromImage() {
        // This looks up getBannerContainer again, so rootView must already hold the layout when it
        // runs.
        setListener(new ImageAdView(getBannerContainer(), rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public View getAdView() {
        // This getter and all the element getters below return null, so callers get no ad, icon,
        // image, title, description or call-to-action view from this style.
        return null;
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
}
