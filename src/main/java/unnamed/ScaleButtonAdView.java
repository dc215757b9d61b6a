/*
 * Renders a banner-style ad from layout yg_sdk_interction_style_11 on top of BaseBannerRender and
 * reads its views by id from the base's rootView. The constructor starts a pulsing scale animation
 * on the bottom button. setNativeDate puts the ad type on that same button after the base class
 * has bound the data. The icon, title and logo views are returned as null.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class ScaleButtonAdView extends BaseBannerRender {

    private final TextView bottomButton;

    public ScaleButtonAdView(Context context, ViewGroup container) {
        super(context, container);
        // rootView is read right after super, so the base constructor must already have set it.
        this.bottomButton = rootView.findViewById(R.id.bottom_btn);
        // Pulsing scale around the button's center
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // REVERSE plays each 200 ms pass backward, so the button scales from 0.9 to 1.0 and back
        // every 400 ms, without end.
        scaleAnimation.setDuration(200L);
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getTextView() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public int getLayoutId() {
        return com.yao.guang.R.layout.yg_sdk_interction_style_11;
    }

    /**
     * Returns the animated bottom button, not the root of the inflated layout.
     */
    @NonNull
    @Override
    public View getRootView() {
        return bottomButton;
    }

    /**
     * This is the same bottom_btn view that carries the animation and the ad type text.
     */
    @Override
    public TextView getDescView() {
        return rootView.findViewById(R.id.bottom_btn);
    }

    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.sceneadsdk_sub_title);
    }

    @Override
    public void setNativeDate(NativeAdRender<?> nativeADDataRef) {
        super.setNativeDate(nativeADDataRef);
        // A null ad still goes to super; only the button text update is skipped.
        if (null != nativeADDataRef) {
            bottomButton.setText(nativeADDataRef.getAdType());
        }
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public int getImageStyle() {
        return 1;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }


    @Override
    public ImageView getLogoView() {
        return null;
    }

}
