/*
 * Binds a native ad to layout style 11, whose marquee view is styled and animated from the
 * adStyleType passed in. The constructor casts the found marquee view, sets its style, adds
 * colours for style types 2 and 3, then starts MarqueeAnimator; setCloseVisible later refreshes
 * that same view. The remaining overrides map ad roles to view ids in the layout, returning null
 * for logo, icon and title.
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
import com.yao.guang.pack.view.AdMarqueeView;

/**
 * 走马灯自定义渲染
 */
public class MarqueeAdViewHolder extends NativeAdClickView {

    private final View marqueeView;

    public MarqueeAdViewHolder(Context context, ViewGroup container, int adStyleType) {
        super(context, container);
        // If the layout lacks adMarqueeView this is null and styling and animation are skipped;
        // otherwise the view must be an AdMarqueeView or the casts below throw.
        marqueeView = itemView.findViewById(R.id.adMarqueeView);
        if (marqueeView != null) {
            ((AdMarqueeView)marqueeView).setAdMarqueeViewStyle(adStyleType);
            // Type 2 sets one two-entry colour array, type 3 sets two three-entry arrays, and any
            // other type keeps only the style set above.
            if (adStyleType == 2) {
                ((AdMarqueeView)marqueeView).setColors(new int[]{0xFFFFCC00, 0xFFFFCC00});
            } else if (adStyleType == 3) {
                ((AdMarqueeView)marqueeView).setMultiColors(new int[]{0xFFFF639F, 0xFFF74DFF, 0xFF9471FD}, new int[]{0xFFA4F4AB, 0xFFF3FF32, 0xFFFFA85F});
            }
            MarqueeAnimator.start(marqueeView);
        }
    }

    @Override
    public ImageView getImageView() {
        return itemView.findViewById(R.id.iv_tag);
    }

    @Override
    @NonNull
    public View getRootView() {
        return itemView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public void setCloseVisible(boolean visible) {
        super.setCloseVisible(visible);
        // Runs after the base class applies visibility, so the marquee is refreshed on every
        // close-button change.
        MarqueeAnimator.refresh(marqueeView);
    }

    @Override
    @Nullable
    public ViewGroup getShakeContainer() {
        return itemView.findViewById(R.id.fl_shake_group);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return itemView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public void initListenerFromImage() {
        setListener(new ImageAdView(getBannerContainer()));
    }

    @Override
    public View getAdView() {
        return itemView.findViewById(R.id.close_btn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_11;
    }

    @Override
    public ImageView getLogoView() {
        return null;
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
        return itemView.findViewById(R.id.tv_ad_btn);
    }

    @Override
    public TextView getCtaView() {
        return itemView.findViewById(R.id.tv_ad_title);
    }
}
