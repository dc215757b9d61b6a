/*
 * Renders a draw-video native ad whose action button gets a gradient background and a text colour
 * that callers can override. The setters only store values; they take effect the next time
 * getDescView is called, which styles the button it returns. Image clicks are wired through an
 * ImageAdView on the ad container using image style 2.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;
import com.yao.guang.pack.view.banner_render.ImageStyle;

public class VideoDrawAdStyle extends NativeAdClickView {

    /**
     * Default two-stop gradient, used until setGradientColors replaces it.
     */
    private int[] gradientColors = new int[]{-703155, -3656204};
    private int buttonTextColor = Color.parseColor(StringDecoder.decode(new byte[]{},
            new byte[]{}));

    public VideoDrawAdStyle(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.ad_view_container);
    }

    /**
     * 设置按钮文字颜色
     */
    public void setButtonTextColor(int buttonTextColor) {
        // The new colour is applied on the next getDescView call.
        this.buttonTextColor = buttonTextColor;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_video_draw_style_layout;
    }

    @NonNull
    @Override
    public View getRootView() {
        return rootView.findViewById(R.id.click_view);
    }

    /**
     * 设置渐变的颜色
     */
    public void setGradientColors(int[] gradientColors) {
        // Two or more colours are stored as the given array, not a copy. One colour is doubled
        // into a flat two-stop gradient, so {c} becomes {c, c}, and null or empty input keeps the
        // current colours.
        if (gradientColors != null && gradientColors.length > 1) {
            this.gradientColors = gradientColors;
        } else if (gradientColors != null && gradientColors.length == 1) {
            this.gradientColors = new int[]{gradientColors[0], gradientColors[0]};
        }
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.ad_title);
    }

    @Override
    public ImageView getLogoView() {
        return rootView.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getDescView() {
        // Each call builds a new rounded gradient running bottom-left to top-right, with a corner
        // radius from FloatRoundUtil.roundFloat(22.0f). A text colour of 0 is skipped, so in that
        // case the layout's own colour stays.
        TextView button = rootView.findViewById(R.id.ad_btn);
        if (gradientColors != null && gradientColors.length > 1) {
            GradientDrawable gradientDrawable;
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, gradientColors);
            gradientDrawable.setCornerRadius(FloatRoundUtil.roundFloat(22.0f));
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            button.setBackground(gradientDrawable);
        }
        if (buttonTextColor != 0) {
            button.setTextColor(buttonTextColor);
        }
        return button;
    }

    @Override
    public void initListenerFromImage() {
        // Registers an ImageAdView on the banner container as the listener, using this style's
        // image style.
        ImageAdView imageAdViewListener = new ImageAdView(getBannerContainer());
        imageAdViewListener.setImageStyle(getImageStyle());
        setListener(imageAdViewListener);
    }

    @Override
    public TextView getCtaView() {
        return rootView.findViewById(R.id.ad_des);
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @ImageStyle
    public int getImageStyle() {
        return 2;
    }
}
