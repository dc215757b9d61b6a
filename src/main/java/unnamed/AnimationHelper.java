/*
 * Static helpers for view animations: some methods build and return AnimationSets (fade plus
 * scale, slides, bounce zoom) that the caller must start, while others start animations themselves
 * (rotate then scale, shake, height change) or build a scene-transition options Bundle. Three
 * interpolators are held in static fields and shared by every call that uses them. Constructing
 * the class throws, so it is used only through its static methods.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Animation动画集合
 */
public class AnimationHelper {
    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    /**
     * A tension of 4.0 gives a stronger overshoot past the end value than the no-argument
     * OvershootInterpolator instances created elsewhere in this class.
     */
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4.0f);

    /**
     * Always throws, so no instance can be made and every caller goes through the static methods.
     */
    public AnimationHelper() {
        throw new UnsupportedOperationException(lIllllI.II1i(new byte[]{}, new byte[]{}));
    }

    /**
     * 旋转后放大
     */
    public static void playRotateAndScale(TextView view,AnimatorListenerAdapter listener){
        AnimatorSet animatorSet = new AnimatorSet();

        // First phase: sweeps the property named by the helper call from 0 to 360 over 250 ms,
        // speeding up as it goes.
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, lIllllI.II1i(new byte[]{},new byte[]{}), 0f, 360f);
        rotateAnimator.setDuration(250);
        rotateAnimator.setInterpolator(accelerateInterpolator);

        // Both scale animators run 0.2 to 1.0 with the shared overshoot interpolator, so the view
        // briefly grows past full size before settling back.
        ObjectAnimator zoomOutAnimator = ObjectAnimator.ofFloat(view, lIllllI.II1i(new byte[]{}, new byte[]{}), 0.2f, 1.0f);
        zoomOutAnimator.setDuration(250);
        zoomOutAnimator.setInterpolator(overshootInterpolator);

        ObjectAnimator zoomOutAnimatorY = ObjectAnimator.ofFloat(view, lIllllI.II1i(new byte[]{},new byte[]{}), 0.2f, 1.0f);
        zoomOutAnimatorY.setDuration(250);
        zoomOutAnimatorY.setInterpolator(overshootInterpolator);
        // The caller's listener is attached only to this second-phase animator, so its end
        // callback fires when the scale finishes, about 500 ms after start, not when the rotation
        // ends.
        zoomOutAnimatorY.addListener(listener);

        // Both scale animators start together once the rotation ends: 250 ms of rotation, then 250
        // ms of scaling.
        animatorSet.play(zoomOutAnimator).with(zoomOutAnimatorY).after(rotateAnimator);
        animatorSet.start();
    }

    /**
     * 淡出并缩小
     */
    public static AnimationSet createFadeScaleOut(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Scales around the view's centre. Alpha reaches 0 at 100 ms while the scale runs until
        // 150 ms, so for the last 50 ms the view shrinks while already invisible.
        ScaleAnimation zoomOutAnimation = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        alphaAnimation.setDuration(100);
        zoomOutAnimation.setDuration(150);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(zoomOutAnimation);
        animationSet.setInterpolator(new OvershootInterpolator());
        return animationSet;
    }


    /**
     * 共享元素过渡动画
     */
    public static Bundle makeSceneTransitionOptions(Activity activity, View transitionView, String transitionName){
        List<Pair> pairList = new ArrayList<>();
        // A null view leaves the list empty, so the options are built with no shared elements.
        if(transitionView != null){
            Pair <View, String> titlePair = Pair.create(transitionView, transitionName);
            pairList.add(titlePair);
        }

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairList.toArray(new  Pair[pairList.size()]));
        // The returned Bundle is meant to be passed to startActivity alongside the intent.
        return options.toBundle();
    }

    /**
     * 抖动
     */
    public static void shake(View view) {
        // Absolute values, so the view moves 5 pixels left whatever its size.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, -5f, 0f, 0f);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(100);
        // Three repeats in REVERSE mode give four 100 ms passes: left, back, left, back. That
        // takes 400 ms and ends at the original position.
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(translateAnimation);
    }

    /**
     * 向下滑出
     */
    public static AnimationSet createSlideInFromTop(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        // Y goes from 0 to 1.0 times the view's own height, so the view moves down from its
        // laid-out position until it sits one full height below.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(250);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    /**
     * Animates the layout height from its current measured height to endHeight over duration ms.
     * The view must already be laid out, or getHeight returns 0 and the change starts from 0.
     */
    public static void animateHeight(final View view, final int endHeight, long duration, Animator.AnimatorListener listener) {
        final int startHeight = view.getHeight();
        // The values 1 to 100 become the fractions 0.01 to 1.0 in the update listener, so the
        // first frame is already 1% of the way there.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = ((Integer) animation.getAnimatedValue()).intValue() / 100.0f;
                IntEvaluator intEvaluator = new IntEvaluator();
                // IntEvaluator computes start + fraction * (end - start) as an int. For example,
                // start 200, end 400 and value 50 give fraction 0.5 and a height of 300.
                view.getLayoutParams().height = intEvaluator.evaluate(fraction, startHeight, endHeight);
                // Changing layoutParams alone does not resize the view; requestLayout makes the
                // new height take effect.
                view.requestLayout();
            }
        });
        if (listener != null) {
            valueAnimator.addListener(listener);
        }
        valueAnimator.setDuration(duration).start();
    }

    /**
     * 弹跳放大
     */
    public static AnimationSet createBounceZoomIn(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(3000);
        // Keeps the final 1.0 scale after the 3000 ms animation ends instead of snapping back to
        // the starting size.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillBefore(false);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(scaleAnimation);
        return animationSet;
    }

    public static AnimationSet createSlideInFromBottom(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        // Y starts one full view height below the laid-out position and ends at it, so the view
        // rises into place over 250 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(250);
        animationSet.addAnimation(translateAnimation);
        return animationSet;
    }

    public static AnimationSet createFadeScaleIn(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        ScaleAnimation zoomInAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        alphaAnimation.setDuration(100);
        zoomInAnimation.setDuration(150);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(zoomInAnimation);
        // The bounce interpolator is set on the whole set, affecting both the 100 ms fade-in and
        // the 150 ms scale from 0.8 to 1.0.
        animationSet.setInterpolator(new BounceInterpolator());
        return animationSet;
    }


}
