/*
 * News-style single-image layout for NativeAdClickView. It supplies the layout id, maps the title,
 * description, call-to-action and image container to view ids, and returns null for the ad, icon
 * and image views it lacks. Clicks on the image area go through an ImageAdView built on the image
 * container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NewsImageBannerView extends NativeAdClickView {

    public NewsImageBannerView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_15;
    }

    @NonNull
    @Override
    public View getRootView() {
        // The root view is the same tv_btn text view that getDescView returns.
        return getDescView();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) view.findViewById(R.id.news_single_img);
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return (TextView) view.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescView() {
        return (TextView) view.findViewById(R.id.tv_btn);
    }

    @Override
    public TextView getCtaView() {
        return (TextView) view.findViewById(R.id.news_info);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public void initListenerFromImage() {
        // Reads the style-15 corner dimension in pixels and passes it, with the image container,
        // to the ImageAdView that is set as the listener.
        int ratio = getContext().getResources() .getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner);
        setListener(new ImageAdView(getBannerContainer(), ratio));
    }
}
