/*
 * Renders a native ad from the yg_sdk_interction_style_12 layout on top of BaseBannerRender. The
 * constructor looks up three views from rootView and starts a pulsing scale animation on the
 * bottom button, while the overridden getters tell the base renderer which view in this layout
 * fills each role, returning null for roles this style leaves empty. initBannerListener attaches
 * an inner CountdownHandler to the countdown text, which shows the remaining seconds and, when
 * they run out, swaps the countdown title for the scene title image.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class InteractionAdView extends BaseBannerRender {
    private TextView bottomButton;
    private LinearLayout countdownTitleLayout;
    private ImageView sceneTitleImage;

    /**
     * Relies on the superclass constructor having set rootView, since every lookup here and in the
     * getters reads it.
     */
    public InteractionAdView(Context context, ViewGroup container) {
        super(context, container);
        bottomButton = rootView.findViewById(R.id.bottom_btn);
        countdownTitleLayout = rootView.findViewById(R.id.ll_countdown_title);
        sceneTitleImage = rootView.findViewById(R.id.scene_title_iv);

        // Scales from 90% to full size around the view's centre; with REVERSE and INFINITE repeat,
        // each 200 ms pass alternates growing and shrinking, giving a 400 ms pulse that never
        // stops on its own.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public TextView getDescView() {
        // Finds the same view that bottomButton holds, so the description role and the ad type set
        // in setNativeDate share one view.
        return rootView.findViewById(R.id.bottom_btn);
    }

    @Override
    public ImageView getIconView() {
        // Null here means this style supplies no icon view.
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return null;
    }

    @Override
    public TextView getTextView() {
        return rootView.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public void initBannerListener() {
        // Binds the countdown to the view from getTextView; each call creates a new handler.
        setListener(new CountdownHandler(getTextView()));
    }

    @Override
    public int getImageStyle() {
        return 1;
    }
    
    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.advanced_view_container);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }
    
    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.sceneadsdk_sub_title);
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_12;
    }

    @Override
    public void setNativeDate(NativeAdRender<?> rendererAdData) {
        super.setNativeDate(rendererAdData);
        // Runs after the base class has bound the data, so the ad type replaces any text already
        // on the bottom button; a null renderer still reaches super but skips this step.
        if(rendererAdData!=null){
            bottomButton.setText(rendererAdData.getAdType());
        }
    }
    
    @Override
    @NonNull
    public View getRootView() {
        return bottomButton;
    }


    /**
     * Declared as an inner class so it is tied to the enclosing view whose countdown title and
     * scene image it toggles.
     */
    public class CountdownHandler extends BaseCountdownHandler {
        public CountdownHandler(TextView textView) {
            super(textView);
        }


        @Override
        public void onTick(int second) {
            TextView countdownView = getView();
            // A null view skips the tick entirely, including the final title swap.
            if (countdownView != null) {
                // Any positive count goes through the decoded format string, e.g. second 3 fills
                // it with 3; zero or a negative value ends the countdown instead.
                if (second > 0) {
                    countdownView.setText(String.format(StringDecoder.decode(new byte[]{},new byte[]{}), second));
                } else {
                    // Countdown finished: swap the countdown title for the scene title image.
                    getCountdownTitleLayout(InteractionAdView.this).setVisibility(View.GONE);
                    getSceneTitleImage(InteractionAdView.this).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Static accessor that lets CountdownHandler read the given view's private scene title image.
     */
    public static ImageView getSceneTitleImage(InteractionAdView adView) {
        return adView.sceneTitleImage;
    }

    /**
     * Static accessor that lets CountdownHandler read the given view's private countdown title
     * layout.
     */
    public static LinearLayout getCountdownTitleLayout(InteractionAdView adView) {
        return adView.countdownTitleLayout;
    }
}
