/*
 * Maps the views of layout yg_sdk_native_ad_style_3 to the roles the NativeAdClickView base class
 * asks for, each one found by id in the inflated view field. This style has no icon or description
 * view, so those getters return null. getRootView returns the same view as getTitleView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeNewsStyle3Ad extends NativeAdClickView {
    public NativeNewsStyle3Ad(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public View getAdView() {
        return this.view.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getImageView() {
        return this.view.findViewById(R.id.ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return this.view.findViewById(R.id.news_single_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_3;
    }

    @NonNull
    @Override
    public View getRootView() {
        return this.getTitleView();
    }

    @Override
    public TextView getTitleView() {
        return this.view.findViewById(R.id.news_info);
    }

    @Override
    public void initListenerFromImage() {
        // The listener is built around the banner container returned above, wrapped in an
        // ImageAdView.
        this.setListener(new ImageAdView(this.getBannerContainer()));
    }

    @Override
    public TextView getCtaView() {
        return this.view.findViewById(R.id.news_title);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }
}
