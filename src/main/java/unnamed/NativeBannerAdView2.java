/*
 * Adapts NativeAdClickView to one banner layout by returning the layout id and finding each child
 * view by id inside the inherited rootView. The icon, title and description getters return null,
 * which means this layout has none of them. initListenerFromImage wraps the banner container in an
 * ImageAdView with a rounded-corner radius taken from a dimension resource.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeBannerAdView2 extends NativeAdClickView {

    public NativeBannerAdView2(Context context, ViewGroup bannerContainer) {
        super(context, bannerContainer);
    }

    @Override
    public View getAdView() {
        // Each lookup searches rootView, so the view must already be inflated from getLayoutId()
        // or the lookup finds nothing.
        return getRootView().findViewById(R.id.iv_btn);
    }

    @Override
    public ImageView getImageView() {
        return getRootView().findViewById(R.id.ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return getRootView().findViewById(R.id.news_single_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_25;
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initListenerFromImage() {
        // getDimensionPixelSize converts the corner dimension to whole pixels for the current
        // screen density before ImageAdView receives it.
        setListener(new ImageAdView(getBannerContainer(),
                getRootView().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
    }

    @Override
    public TextView getCtaView() {
        return getRootView().findViewById(R.id.news_title);
    }

    @Override
    public ImageView getIconView() {
        // Null signals that this layout has no icon view, so callers must check for null before
        // using it.
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public TextView getDescView() {
        return null;
    }
}
