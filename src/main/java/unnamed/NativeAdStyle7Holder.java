/*
 * Style-7 native ad view holder that supplies its layout resource and, for each view role the
 * NativeAdClickView base asks for, the matching view found by id in itemView.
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

public class NativeAdStyle7Holder extends NativeAdClickView {

    public NativeAdStyle7Holder(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_7;
    }

    /**
     * The call-to-action role maps to tv_ad_title and the title role to tv_ad_icon_name in this
     * layout.
     */
    @Override
    public TextView getCtaView() {
        return itemView.findViewById(R.id.tv_ad_title);
    }

    @Override
    public TextView getTitleView() {
        return itemView.findViewById(R.id.tv_ad_icon_name);
    }

    @Override
    public void initListenerFromImage() {
        // The image listener is an ImageAdView wrapping the banner container returned below.
        ImageAdView imageAdView = new ImageAdView(getBannerContainer());

        setListener(imageAdView);
    }

    @Override
    public ImageView getLogoView() {
        return itemView.findViewById(R.id.iv_ad_icon);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return itemView.findViewById(R.id.fl_ad_img);
    }

    @Override
    @Nullable
    public ViewGroup getShakeContainer() {
        return itemView.findViewById(R.id.fl_shake_group);
    }

    /**
     * The ad view role maps to the close button.
     */
    @Override
    public View getAdView() {
        return itemView.findViewById(R.id.close_btn);
    }

    /**
     * This layout has no separate icon view, so callers must handle null.
     */
    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return itemView.findViewById(R.id.iv_tag);
    }

    @Override
    public TextView getDescView() {
        return itemView.findViewById(R.id.tv_ad_btn);
    }

    /**
     * Returns the same tv_ad_btn view as getDescView.
     */
    @Override
    @NonNull
    public View getRootView() {
        return itemView.findViewById(R.id.tv_ad_btn);
    }

}
