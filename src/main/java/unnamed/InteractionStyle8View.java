/*
 * Renders one interstitial style from a fixed layout, telling the BaseBannerRender parent which
 * view ID fills each role. The bottom button pulses without end. The button is looked up once in
 * the constructor and cached. Most other view getters call findViewById again on each call, and
 * the root view is the button itself.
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

/**
 * 插屏广告
 **/

public class InteractionStyle8View extends BaseBannerRender {

    private final TextView bottomBtn;

    public InteractionStyle8View(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);

        // Relies on view being ready once the super call returns.
        bottomBtn = view.findViewById(R.id.bottom_btn);
        // Scales from 90% to 105% around the button's centre. With REVERSE and INFINITE repeat,
        // each 200 ms pass swings back the other way, so the button keeps pulsing.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.05f,
                0.9f, 1.05f, Animation.RELATIVE_TO_SELF,
                .5f, Animation.RELATIVE_TO_SELF, .5f);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation.setDuration(200);
        bottomBtn.setAnimation(scaleAnimation);

        scaleAnimation.start();
    }


    @Override
    public View getAdView() {
        // The close button is what this style returns as the ad view.
        return view.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getImageView() {
        return view.findViewById(R.id.ad_tag);
    }

    @Override
    public TextView getTextView() {
        return view.findViewById(R.id.native_interction_countdown_text);
    }

    @Override
    public int getImageStyle() {
        // This style always reports image style 1.
        return 1;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return view.findViewById(R.id.advanced_view_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_interction_style_8;
    }

    @Override
    @NonNull
    public View getRootView() {
        // The root view is the bottom button, reached through getDescView, not the inflated layout
        // root.
        return getDescView();
    }

    /**
     * 获取标题控件并返回
     *
     * @return 标题控件
     */
    @Override
    public TextView getTitleView() {
        return view.findViewById(R.id.title);
    }

    /**
     * 获取 logo 图控件并返回
     *
     * @return logo 图控件
     */
    @Override
    public ImageView getLogoView() {
        return view.findViewById(R.id.icon);
    }

    /**
     * 获取按钮控件并返回
     *
     * @return 按钮控件
     */
    @Override
    public TextView getDescView() {
        return bottomBtn;
    }

    /**
     * 获取副标题控件并返回
     *
     * @return 副标题控件
     */
    @Override
    public TextView getCtaView() {
        return view.findViewById(R.id.sub_title);
    }

    /**
     * 获取图标控件，本样式没有图标控件
     *
     * @return null
     */
    @Override
    public ImageView getIconView() {
        return null;
    }
}
