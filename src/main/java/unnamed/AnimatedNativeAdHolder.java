/*
 * Renders a native ad layout on top of BaseBannerRender and adds motion to it. The constructor
 * starts two endless animations, a slow spin on the light view and a fast pulse on the bottom
 * button. The overrides map layout ids to the view roles the base class asks for. setNativeDate
 * writes the ad type text into the bottom button, and CountdownTextUpdater drives the countdown
 * text view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class AnimatedNativeAdHolder extends BaseBannerRender {

    /**
     * The bottom button serves as both the root view and the description view returned to the base
     * class.
     */
    private final TextView bottomButton;

    public AnimatedNativeAdHolder(Context context, ViewGroup parent) {
        super(context, parent);
        bottomButton = rootView.findViewById(R.id.bottom_btn);
        View mRotationLightView = rootView.findViewById(R.id.fo_light);
        // A full turn around the view's own centre, 6000 ms per turn, repeated forever at constant
        // speed.
        RotateAnimation animation = new RotateAnimation(
                0.f, 360.f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(6000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        mRotationLightView.startAnimation(animation);
        
        // Scales between 90% and 105% about the centre, reversing every 200 ms cycle, which gives
        // a continuous pulse.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.9f, 1.05f,
                0.9f, 1.05f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);
        // The animation is attached to the button and then started explicitly.
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public void initBannerListener() {
        // Countdown ticks are routed to the countdown text view through CountdownTextUpdater.
        setListener(new CountdownTextUpdater(getTextView()));
    }

    @Override
    public int getImageStyle() {
        return 1;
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
        return R.layout.yg_sdk_interction_style_9;
    }

    @NonNull
    @Override
    public View getRootView() {
        // The root view reported to the base class is the bottom button, not the inflated layout
        // root.
        return bottomButton;
    }

    @Override
    public TextView getTitleView() {
        // This layout has no title view or icon view, so both getters return null.
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.icon);
    }

    @Override
    public TextView getDescView() {
        return bottomButton;
    }

    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.sub_title);
    }

    @Override
    public void setNativeDate(NativeAdRender<?> data) {
        super.setNativeDate(data);
        String adType = data.getAdType();
        // Only ad type strings longer than two characters replace the button text; null or shorter
        // strings leave it unchanged.
        if (bottomButton != null && adType != null && adType.length() > 2) {
            // replaceAll treats its first argument as a regular expression.
            adType = data.getAdType().replaceAll(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 去掉末尾的换行符
            if (adType.lastIndexOf("\n") == adType.length() - 1) {
                // Only one trailing newline is removed, so text ending in two newlines keeps one.
                adType = adType.substring(0, adType.length() - 1);
            }
            bottomButton.setText(adType);
        }
    }

    public static class CountdownTextUpdater extends BaseCountdownHandler {

        public CountdownTextUpdater(TextView textView) {
            super(textView);
        }

        @Override
        public void onTick(int remainingSeconds) {
            // A null view makes the tick a no-op.
            TextView mTextView = getView();
            if (mTextView != null) {
                // Positive seconds are formatted into the text; zero or a negative value shows
                // fixed text instead.
                if (remainingSeconds > 0) {
                    mTextView.setText(String.format(StringDecoder.decode(
                            new byte[]{}, new byte[]{}), remainingSeconds));
                } else {
                    mTextView.setText(StringDecoder.decode(
                            new byte[]{}, new byte[]{}));
                }
            }
        }
    }
}
