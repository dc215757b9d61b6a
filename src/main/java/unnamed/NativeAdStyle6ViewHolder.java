/*
 * Supplies the style-6 native ad layout to NativeAdClickView and returns its child views by ID
 * from the inherited view. The getters map to IDs as follows: title is ad_title, CTA is des_tv,
 * logo is icon_img, description is btn, image is ad_tag, banner container is fl_ad_img, and ad
 * view is close_btn.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdStyle6ViewHolder extends NativeAdClickView {
    public NativeAdStyle6ViewHolder(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_6;
    }

    @NonNull
    @Override
    public View getRootView() {
        // Returns the same view as getDescView, the btn view.
        return getDescView();
    }

    @Override
    public TextView getTitleView() {
        return view.findViewById(R.id.ad_title);
    }

    @Override
    public TextView getCtaView() {
        return view.findViewById(R.id.des_tv);
    }

    @Override
    public ImageView getLogoView() {
        return view.findViewById(R.id.icon_img);
    }

    @Override
    public TextView getDescView() {
        return view.findViewById(R.id.btn);
    }

    @Override
    public void initListenerFromImage() {
        // The listener wraps the fl_ad_img container in an ImageAdView.
        setListener(new ImageAdView(getBannerContainer()));
    }

    @Override
    public ImageView getImageView() {
        return view.findViewById(R.id.ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return view.findViewById(R.id.fl_ad_img);
    }

    @Override
    public View getAdView() {
        return view.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getIconView() {
        // Always null, since this layout supplies no icon view.
        return null;
    }
}
