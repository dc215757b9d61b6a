/*
 * Supplies the single-image native ad layout to NativeAdClickView and maps its view getters onto
 * ids in that layout. The root, title, image container and close button come from contentView. The
 * icon, description, image and call-to-action getters return null, so this style exposes no such
 * views. initListenerFromImage attaches an ImageAdView built on the image container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class SingleImageAdStyle extends NativeAdClickView {

    public SingleImageAdStyle(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_14;
    }

    @NonNull
    @Override
    public View getRootView() {
        // The ad's root is the news_info view inside the inflated layout, not contentView itself.
        return contentView.findViewById(R.id.news_info);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return (TextView) contentView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        // The single image is shown inside this container rather than through getImageView, which
        // returns null.
        return (ViewGroup) contentView.findViewById(R.id.news_single_img);
    }

    @Override
    public TextView getCtaView() {
        return null;
    }

    @Override
    public View getAdView() {
        // The close button is what this style returns as its ad view.
        return contentView.findViewById(R.id.close_btn);
    }

    @Override
    public void initListenerFromImage() {
        // Each call looks up the container again and attaches a new ImageAdView to it.
        setListener(new ImageAdView(getBannerContainer()));
    }
}
