/*
 * Binds the style-24 native ad layout with a minimal set of views. The root view doubles as the
 * banner container, and the logo is looked up in it by its icon id on each call. Title,
 * description, icon, call-to-action, image and ad views are all returned as null.
 * initListenerFromImage does nothing, so the base class gets none of those views from this layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAd24Holder extends NativeAdClickView {
    public NativeAd24Holder(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_24;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public ImageView getLogoView() {
        ImageView logo = rootView.findViewById(R.id.iv_ad_icon);
        return logo;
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
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView;
    }

    @Override
    public TextView getCtaView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public void initListenerFromImage() {
    }
}
