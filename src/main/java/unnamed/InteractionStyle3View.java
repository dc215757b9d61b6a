/*
 * Interaction-style layout for BaseBannerRender. It names the layout to inflate and maps each view
 * role the base class asks for to a view id in that layout, looking it up on the inflated view
 * each time a getter is called. There is no separate icon view, and the image style is fixed at 1.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class InteractionStyle3View extends BaseBannerRender {

    public InteractionStyle3View(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_3;
    }

    @NonNull
    @Override
    public View getRootView() {
        // The view with id btn serves both as the root view here and as the description view
        // below.
        return view.findViewById(R.id.btn);
    }

    @Override
    public View getAdView() {
        return view.findViewById(R.id.naive_interction_ad_close_btn);
    }

    @Override
    public TextView getTextView() {
        return (TextView) view.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public ImageView getImageView() {
        return (ImageView) view.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) view.findViewById(R.id.banner_container);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) view.findViewById(R.id.title);
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) view.findViewById(R.id.little_icon);
    }

    @Override
    public TextView getDescView() {
        return (TextView) view.findViewById(R.id.btn);
    }

    @Override
    public TextView getCtaView() {
        return (TextView) view.findViewById(R.id.des);
    }

    @Override
    public ImageView getIconView() {
        // Null tells the renderer that this layout has no icon view.
        return null;
    }

    @Override
    public int getImageStyle() {
        return 1;
    }
}
