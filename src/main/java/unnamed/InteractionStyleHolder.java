/*
 * Renders layout 7 of an interstitial ad on top of a banner render base. The constructor looks up
 * optional views in the inherited rootView, then starts an endless spin on the light background
 * and an endless pulse on the ad button. Each overridden getter looks its view up in rootView
 * again on every call. The icon, title and description getters return null. initBannerListener
 * hands the countdown text view to a CountdownText, whose ticks rewrite that view's text.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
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

/**
 * 插屏本地 7号样式
 */
public class InteractionStyleHolder extends BaseBannerRender {
    /**
     * Kept in a field because getRootView returns this button rather than the layout root.
     */
    private TextView adButton;
    public InteractionStyleHolder(Context context, ViewGroup rootContainer) {
        super(context, rootContainer);
        // 移动光效
        View bgLight = rootView.findViewById(R.id.light_bg);
        // light_bg is optional in the layout; when it is absent, no spin is started.
        if(bgLight != null){
            // Pivots of 0.5 relative to self turn the view about its own centre, one full turn per
            // 3000 ms at constant speed; a repeat count of -1 repeats forever.
            RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,Animation.RELATIVE_TO_SELF , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(3 * 1000);
            animation.setRepeatCount(-1);//设置循环
            animation.setInterpolator(new LinearInterpolator());//匀速旋转
            bgLight.startAnimation(animation);
        }
        adButton = rootView.findViewById(R.id.ad_btn);
        // 缩放动画
        if(adButton != null){
            // Scales both axes from 70% to 105% about the centre; with REVERSE and endless repeats
            // it grows for 200 ms and then shrinks for 200 ms, so one full pulse takes 400 ms.
            ScaleAnimation animation = new ScaleAnimation(0.7f, 1.05f, 0.7f, 1.05f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(-1);
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(200);
            // The animation is attached first and then started explicitly, rather than passed to
            // startAnimation.
            adButton.setAnimation(animation);
            animation.start();
        }
    }

    @Override
    public View getAdView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.native_interction_ad_tag);
    }

    @Override
    public TextView getTextView() {
        return rootView.findViewById(R.id.countdown_tv);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.banner_container);
    }

    @Override
    public void initBannerListener() {
        // The handler gets the same countdown_tv view that getTextView returns, so the ticks write
        // into the on-screen countdown.
        setListener(new CountdownText(getTextView()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_7;
    }

    @Override
    public ImageView getIconView() {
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

    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.ad_des);
    }

    @Override
    public int getImageStyle() {
        return 1;
    }

    @NonNull
    @Override
    public View getRootView() {
        // Returns the pulsing ad button, not rootView, and is null if ad_btn was not found.
        return adButton;
    }

    /**
     * 插屏广告 倒计时控制器
     */
    public static class CountdownText extends BaseCountdownHandler {
        /**
         * The view passed in is stored by the base handler and read back through getView on each
         * tick.
         */
        public CountdownText(TextView animView) {
            super(animView);
        }

        @Override
        public void onTick(int countdown) {
            TextView textView = getView();
            if (textView != null) {
                // The count is formatted into a template and then parsed as HTML, so any markup in
                // the template shows as styled text.
                textView.setText(Html.fromHtml(String.format(StringFog.decrypt(new byte[]{}, new byte[]{}), countdown)));
            }
            // A tick of 0 is still displayed; only a value below zero, such as -1 after 0, hands
            // the view to AdViewRecycler.recycle.
            if (countdown < 0) {
                AdViewRecycler.recycle(textView);
            }
        }


    }
}
