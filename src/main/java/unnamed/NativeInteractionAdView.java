/*
 * Binds the layout yg_sdk_interction_style_2 to the view slots that BaseBannerRender asks for,
 * looking each one up by id in the container on every call. The icon slot returns null and the
 * image style is fixed at 1.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeInteractionAdView extends BaseBannerRender {

    public NativeInteractionAdView(Context context, ViewGroup container) {
        super(context,container);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        // The description slot and getRootView both resolve to the btn id, so they return the same
        // view.
        return container.findViewById(R.id.btn);
    }

    @Override
    public TextView getTextView() {
        return container.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return container.findViewById(R.id.banner_container_inner);
    }

    @Override
    public int getImageStyle() {
        return 1;
    }

    @Override
    public View getAdView() {
        // The close button is what this render returns as its ad view.
        return container.findViewById(R.id.naive_interction_ad_close_btn);
    }

    @Override
    public ImageView getImageView() {
        return container.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getTitleView() {
        return container.findViewById(R.id.title);
    }

    @Override
    public ImageView getLogoView() {
        return container.findViewById(R.id.little_icon);
    }

    @Override
    public TextView getCtaView() {
        // The call-to-action text comes from the des id, while btn serves as description and root.
        return container.findViewById(R.id.des);
    }

    @NonNull
    @Override
    public View getRootView() {
        return container.findViewById(R.id.btn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_2;
    }
}
