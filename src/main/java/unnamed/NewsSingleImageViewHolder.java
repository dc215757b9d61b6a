/*
 * Binds a single-image feed ad to layout style 13, exposing only a title text view and the
 * news_single_img container; the ad, logo, description, call-to-action and image views all return
 * null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

/**
 * 单图信息流，单独一张图片
 */
public class NewsSingleImageViewHolder extends NativeAdClickView {

    public NewsSingleImageViewHolder(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_13;
    }

    @Override
    public TextView getTitleView() {
        return itemView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public TextView getCtaView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @NonNull
    @Override
    public View getRootView() {
        // Root and banner are the same ViewGroup, so both the root and the image-based click
        // listener use news_single_img.
        return getBannerContainer();
    }

    @Override
    public ViewGroup getBannerContainer() {
        return itemView.findViewById(R.id.news_single_img);
    }

    @Override
    public void initListenerFromImage() {
        // Each call builds a new ImageAdView around a fresh lookup of the banner container.
        setListener(new ImageAdView(getBannerContainer()));
    }
}
