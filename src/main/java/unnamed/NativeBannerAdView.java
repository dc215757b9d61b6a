/*
 * Maps each slot of a native banner ad layout onto a view found by id in rootView, so the shared
 * NativeAdClickView logic can fill and wire those views. The icon, title and logo getters return
 * null. The marquee view starts hidden and is then shown or hidden together with the close button.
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

public class NativeBannerAdView extends NativeAdClickView {
    /**
     * Looked up once in the constructor and may be null if the layout has no adMarqueeView. The
     * constructor checks for null before hiding it.
     */
    private final View marqueeView;
    public NativeBannerAdView(@NonNull Context context, ViewGroup root) {
        super(context, root);
        // This relies on rootView already being available once super(context, root) returns.
        marqueeView = rootView.findViewById(R.id.adMarqueeView);
        if (marqueeView != null) {
            AdViewRecycler.hide(marqueeView);
        }
    }

    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.discount_tag);
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public void initListenerFromImage() {
        // Wraps the fl_ad_img container from getBannerContainer in an ImageAdView and registers
        // that as the listener.
        setListener(new ImageAdView(getBannerContainer()));
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public ImageView getIconView() {
        // Returns null, so any caller asking this view for an icon must cope with null. The same
        // holds for the title and logo getters below.
        return null;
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
        return null;
    }

    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        return rootView.findViewById(R.id.fl_shake_group);
    }

    @Override
    public void setCloseVisible(boolean isVisible) {
        // Super runs first so the base close-button handling happens, then the marquee is shown or
        // hidden to match.
        super.setCloseVisible(isVisible);
        if (isVisible) {
            AdViewRecycler.show(marqueeView);
        } else {
            AdViewRecycler.hide(marqueeView);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_8;
    }
}
