/*
 * Maps the slots of NativeAdClickView onto the yg_sdk_native_ad_style_2 layout, looking each view
 * up by id in mRootView on every call. The listener is an ImageAdView built around the banner
 * container. The reported root view is the same button returned as the desc view, so the two slots
 * share one view. The shake container may be absent and the icon slot always returns null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

public class NativeAdStyle2View2 extends NativeAdClickView {
    public NativeAdStyle2View2(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_2;
    }
    
    @Override
    public View getAdView() {
        // The close button fills the ad view slot.
        return mRootView.findViewById(R.id.close_btn);
    }
    
    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) mRootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) mRootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public TextView getDescriptionView() {
        // The description slot here is the discount tag, which is separate from the button that
        // getDescView returns.
        return (TextView) mRootView.findViewById(R.id.discount_tag);
    }
    
    @Override
    public TextView getCtaView() {
        return (TextView) mRootView.findViewById(R.id.ad_subtitle);
    }
    
    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        // findViewById gives null when the layout has no fl_shake_group, hence @Nullable.
        return (ViewGroup) mRootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    public ImageView getImageView() {
        return (ImageView) mRootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) mRootView.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getDescView() {
        return (TextView) mRootView.findViewById(R.id.default_btn);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public void initListenerFromImage() {
        // There is no super call, so base listener setup is replaced, and each call builds a new
        // ImageAdView.
        setListener(new ImageAdView(getBannerContainer()));
    }

    @NonNull
    @Override
    public View getRootView() {
        // Delegates to getDescView, so changing that getter also changes the root view.
        return getDescView();
    }
}
