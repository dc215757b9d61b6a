/*
 * Supplies a banner render with the views of one layout, mapping each role the base render asks
 * for to a view id looked up under rootView. The icon, text and description roles return null.
 * initListenerFromImage wraps the banner container in an ImageAdView and registers it as the
 * listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class TtBannerStyleView extends BaseBannerRender {

    public TtBannerStyleView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public View getAdView() {
        // The ad view role is served by the close button id; roles are tied to ids that differ
        // from the role names, so changing the layout means checking each lookup.
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.news_single_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_14;
    }

    @NonNull
    @Override
    public View getRootView() {
        // Delegates to getDescView, so the root and description roles resolve to the same view.
        return getDescView();
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTextView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.iv_ad_icon);
    }

    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.news_info);
    }

    @Override
    public TextView getDescView() {
        // The description role is served by the default button id, and getRootView depends on this
        // lookup.
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public void initListenerFromImage() {
        // The dimension is read as a pixel size and passed as the first two arguments, with zero
        // for the other two.
        int cornerSize = rootView.getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner);

        ImageAdView imageFras = new ImageAdView(getBannerContainer(), cornerSize, cornerSize, 0, 0);
        imageFras.setImageStyle(1);

        setListener(imageFras);
    }
}
