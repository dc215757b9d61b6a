/*
 * Renders a splash-style native ad with a circular progress ring around a close button; the ring
 * counts down three seconds and then clicks the button. setNativeDate looks up the views, styles
 * the ring, builds the animator, defers to the superclass and then posts adjustLayoutAndStart.
 * That method starts the countdown and shows a blurred background image only on screens taller
 * than 16:9. initListenerFromImage installs an image loader that fills both the banner image and
 * that blurred background. releaseAnimator stops the countdown without triggering the close click.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yao.guang.R;
import com.yao.guang.pack.view.CircleProgressView2;

import java.util.concurrent.TimeUnit;

public class SplashAdView extends NativeAdClickView {

    /**
     * Background behind the ad, filled with the blurred ad image; it stays null until
     * setNativeDate runs.
     */
    private ImageView bgImage;
    private View closeButton;
    private CircleProgressView2 progressView;
    /**
     * Drives the close countdown. Once releaseAnimator sets it to null, adjustLayoutAndStart no
     * longer starts anything.
     */
    private ValueAnimator animator;

    public SplashAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) rootView.findViewById(R.id.sceneadsdk_default_ad_title);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        return (ImageView) rootView.findViewById(R.id.ad_icon);
    }

    @Override
    public TextView getDescView() {
        return (TextView) rootView.findViewById(R.id.default_btn);
    }

    @Override
    public ImageView getImageView() {
        return (ImageView) rootView.findViewById(R.id.ad_tag);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return (ViewGroup) rootView.findViewById(R.id.fl_ad_img);
    }

    @Override
    public TextView getCtaView() {
        return (TextView) rootView.findViewById(R.id.ad_subtitle);
    }


    /**
     * Returns null until setNativeDate has looked up the close button.
     */
    @Override
    public View getAdView() {
        return closeButton;
    }

    @Override
    public void setNativeDate(NativeAdRender<?> nativeAdRender) {
        // These lookups come before the animator setup and super.setNativeDate, because the
        // animator listeners, adjustLayoutAndStart and the image callback all read these fields.
        progressView = rootView.findViewById(R.id.sceneadsdk_splash_ad_close_progress);
        closeButton = rootView.findViewById(R.id.close_btn);
        bgImage = rootView.findViewById(R.id.sceneadsdk_splash_ad_iv_bg);
        Context context = progressView.getContext();
        int dp1 = context.getResources()
            .getDimensionPixelOffset(R.dimen.yg_sdk_splash_style_close_progress_width);
        progressView.setProcessColor(
            ContextCompat.getColor(context, R.color.yg_sdk_splash_style_close_progress_color));
        progressView.setProcessWidth(dp1);
        ViewGroup.LayoutParams layoutParams = closeButton.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Uses half the ring stroke width as the margin, truncated, so the button sits inside
            // the stroke: a width of 6 or 7 px gives 3 px margins on every side.
            int value = (int) (dp1 / 2F);
            ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(value, value, value, value);
            closeButton.setLayoutParams(layoutParams);
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value runs from 0 to 1 and is used directly as the ring's progress
                // fraction.
                Float fraction = (Float) animation.getAnimatedValue();
                progressView.updateProcess(fraction);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the countdown acts like a user tap on the close button.
                closeButton.performClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Converts 3 seconds to 3000 ms, because setDuration takes milliseconds.
        animator.setDuration(TimeUnit.MILLISECONDS.convert(3, TimeUnit.SECONDS));
        super.setNativeDate(nativeAdRender);
        progressView.setAnimator(animator);
        postLayoutAdjust();
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_splash_style_layout_1;
    }

    public Bitmap blurBitmap(Context context, Bitmap bitmap) {
        Bitmap outBitmap = null;
        RenderScript rs = null;
        try {
            // The output bitmap has the input's size in ARGB_8888. Any exception returns null, and
            // the RenderScript context is destroyed in finally on every path.
            outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
            rs = RenderScript.create(context.getApplicationContext());
            Allocation overlayAlloc = Allocation.createFromBitmap(rs, bitmap);
            Allocation outAlloc = Allocation.createFromBitmap(rs, outBitmap);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // Blur radius of 5 pixels; ScriptIntrinsicBlur accepts values above 0 and up to 25.
            blur.setRadius(5f);
            blur.setInput(overlayAlloc);
            blur.forEach(outAlloc);
            outAlloc.copyTo(outBitmap);
            Canvas canvas = new Canvas(outBitmap);
            // Draws a decoded colour over the blurred pixels as a tint, using drawColor's default
            // source-over blending.
            canvas.drawColor(Color.parseColor(
                StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Exception e) {
            return null;
        } finally {
            if (rs != null) {
                rs.destroy();
            }

        }
        return outBitmap;
    }

    @NonNull
    @Override
    public View getRootView() {
        // Returns the inner splash container found inside rootView, not rootView itself.
        return rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other);
    }

    public void postLayoutAdjust() {
        ViewGroup bannerContainer = getBannerContainer();
        rootView.findViewById(R.id.sceneadsdk_splash_ad_layout_other).setVisibility(View.VISIBLE);
        // Posting hands adjustLayoutAndStart to a later message on the view's queue instead of
        // running it while the layout is still pending.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                adjustLayoutAndStart();
            }
        });
    }

    public void adjustLayoutAndStart() {
        if (rootView != null) {
            // The ratio is height over width. A 1080x2400 view gives about 2.22, above 16/9 (about
            // 1.78), so the background shows. A 1080x1920 view equals 16/9 exactly and hides it. A
            // zero width with a non-zero height makes the ratio infinite, which shows it.
            float ratio = rootView.getMeasuredHeight() * 1.0f / rootView.getMeasuredWidth();
            if (ratio > 16 * 1f / 9) {
                AdViewRecycler.show(bgImage);
            } else {
                AdViewRecycler.hide(bgImage);
            }
        }
        if (animator != null) {
            animator.start();
        }
    }

    public void releaseAnimator() {
        // Listeners are removed before cancel because cancelling a running animator also fires
        // onAnimationEnd, which would otherwise click the close button.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void initListenerFromImage() {
        ImageAdView imageAdView = new ImageAdView(getBannerContainer()) {
            @Override
            public void applyBitmap(Bitmap bitmap, ImageView imageView) {
                super.applyBitmap(bitmap, imageView);
                // Blurs the same bitmap for the background; if blurring fails, the background view
                // is hidden.
                Bitmap blurBitmap = blurBitmap(imageView.getContext(), bitmap);
                if (blurBitmap != null) {
                    bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bgImage.setImageBitmap(blurBitmap);
                } else {
                    AdViewRecycler.hide(bgImage);
                }
            }
        };
        imageAdView.setImageStyle(1);
        setListener(imageAdView);
    }

}
