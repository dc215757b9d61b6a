/*
 * A native ad view bound to the yg_sdk_native_ad_style_2 layout, where each getter looks up its
 * slot by id inside rootView. The logo, icon and CTA getters return null, and getRootView returns
 * the description view. initListenerFromImage wraps the banner container in an ImageAdView and
 * sets it as the listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdStyle2View extends NativeAdClickView {

    public NativeAdStyle2View(Context context, ViewGroup container) {
        super(context, container);
        throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getLogoView() {
        // Returns null, so this style supplies no logo view.
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.default_btn);
    }

    @Override
    public TextView getCtaView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_2;
    }

    @NonNull
    @Override
    public View getRootView() {
        // 根节点就是描述
        return getDescView();
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public void initListenerFromImage() {
        // Needs advanced_view_container in the layout, because the listener wraps whatever
        // getBannerContainer() finds.
        setListener(new ImageAdView(getBannerContainer()));
    }
}
