/*
 * Binds the style 28 native ad layout to the view roles NativeAdClickView requests, and sets up
 * the marquee view when the layout has one.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;
import com.yao.guang.pack.view.AdMarqueeView;

public class NativeAdStyle28Holder extends NativeAdClickView {

    /**
     * May be null if the layout has no marquee view; it is cast to AdMarqueeView only after that
     * check.
     */
    private final View marqueeView;

    public NativeAdStyle28Holder(Context context, ViewGroup parent) {
        super(context, parent);
        marqueeView = rootView.findViewById(R.id.adMarqueeView);
        if (marqueeView != null) {
            AdMarqueeView adMarqueeView = (AdMarqueeView) marqueeView;
            // Applies marquee style 3, then the two int arrays as its multiple colours.
            adMarqueeView.setAdMarqueeViewStyle(3);
            adMarqueeView.setMultiColors(
                    new int[]{-12919553, -569857, -11927743},
                    new int[]{-42663, -786638, -11796484}
            );
        }
    }

    @Override
    public void initListenerFromImage() {
    }

    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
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
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_28;
    }

    @NonNull
    @Override
    public View getRootView() {
        // The button view serves as both the root view and the description view.
        return rootView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public void setCloseVisible(boolean visible) {
        // After the base close-visibility change, the marquee view is passed to
        // AdViewRecycler.recycle.
        super.setCloseVisible(visible);
        AdViewRecycler.recycle(marqueeView);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public ImageView getIconView() {
        // This layout has no icon view, so null is returned.
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.tv_ad_icon);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.tv_ad_desc);
    }
}
