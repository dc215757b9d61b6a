/*
 * Supplies the views of the yg_sdk_native_ad_style_locker2 layout to NativeAdClickView, looking
 * each one up by id in the container held by the base class.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class LockerNativeAd extends NativeAdClickView {
    public LockerNativeAd(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public View getAdView() {
        // The ad-view slot is filled by the close_btn view.
        return container.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getIconView() {
        // This layout has no icon view, so null is returned.
        return null;
    }

    @Override
    public ImageView getImageView() {
        return container.findViewById(R.id.ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return container.findViewById(R.id.banner_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_locker2;
    }

    @NonNull
    @Override
    public View getRootView() {
        // The root is the same btn TextView that getDescView returns.
        return getDescView();
    }

    @Override
    public TextView getTitleView() {
        return container.findViewById(R.id.title);
    }

    @Override
    public ImageView getLogoView() {
        return container.findViewById(R.id.icon);
    }

    @Override
    public TextView getDescView() {
        return container.findViewById(R.id.btn);
    }

    @Override
    public void initListenerFromImage() {
        // Click listening is attached to the banner container, wrapped in an ImageAdView.
        setListener(new ImageAdView(getBannerContainer()));
    }

    @Override
    public TextView getCtaView() {
        // The call-to-action slot is the des view, while getDescView returns btn.
        return container.findViewById(R.id.des);
    }
}
