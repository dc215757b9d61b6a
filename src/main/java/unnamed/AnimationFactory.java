/*
 * Builds view animations in two styles: methods that start an animation on the given view right
 * away, and create methods that return an AnimationSet that has not been started, which the caller
 * must attach and start. The interpolators held in static fields are shared across calls, while
 * other methods build a fresh interpolator each time. Durations are fixed in code except in
 * animateViewHeight, which takes the duration and target from its caller. No state changes between
 * calls, so the methods may be called in any order.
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

public class AnimationFactory {

    /**
     * Shared interpolators created once when the class loads; the overshoot one uses tension 4f,
     * so it swings past the end value further than the default.
     */
    private static BounceInterpolator bounceInterpolator = new BounceInterpolator();
    private static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4f);

    /**
     * Every attempt to create an instance throws, so the class is only used through its static
     * members.
     */
    public AnimationFactory() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Runs the first animator from 0f to 360f in 250 ms with acceleration. After that, the two
     * 0.2f-to-1f animators run together for another 250 ms, so the whole effect takes about 500
     * ms.
     */
    public static void playTextViewAnimation(TextView view, AnimatorListenerAdapter listener) {
        final AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0f, 360f);
        rotateAnimator.setDuration(250);
        rotateAnimator.setInterpolator(accelerateInterpolator);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.2f, 1f);
        animatorX.setDuration(250);
        animatorX.setInterpolator(overshootInterpolator);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, new byte[]{}), 0.2f, 1f);
        animatorY.setDuration(250);
        animatorY.setInterpolator(overshootInterpolator);
        // The listener is attached only to animatorY, so its end callback fires when the second
        // phase finishes, not after the first 250 ms.
        animatorY.addListener(listener);
        // with() makes X and Y start together, and after() delays both until rotateAnimator ends.
        animatorSet.play(animatorX).with(animatorY).after(rotateAnimator);
        animatorSet.start();
    }

    /**
     * Fades from opaque to clear in 100 ms while shrinking to 80% around the view's center in 150
     * ms, so the view is already invisible for the last 50 ms of the shrink.
     */
    public static AnimationSet createFadeScaleOutAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        Animation alpha = new AlphaAnimation(1f, 0.0f);
        Animation scale = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        alpha.setDuration(100);
        scale.setDuration(150);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.setInterpolator(new OvershootInterpolator());
        return animationSet;
    }

    /**
     * With a null sharedView the pair list stays empty and the bundle describes a scene transition
     * with no shared elements; otherwise the single view is matched by transitionName in the
     * started activity.
     */
    public static Bundle makeTransitionBundle(Activity activity, View sharedView,
                                              String transitionName) {
        List<Pair<View, String>> pairs = new ArrayList<>();
        final ActivityOptionsCompat options;
        if (sharedView != null) {
            Pair<View, String> pair = Pair.create(sharedView, transitionName);
            pairs.add(pair);
        }
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                pairs.toArray(new Pair[pairs.size()]));
        return options.toBundle();
    }

    public static void shakeView(View view) {
        // Moves from 0 to -5 pixels on x only. With 3 repeats in REVERSE mode it plays four 100 ms
        // passes (out, back, out, back), about 400 ms in total, ending where it began.
        Animation animation = new TranslateAnimation(0, -5, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);
        animation.setRepeatCount(3);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    /**
     * Slides the view down by its own full height (y goes from 0 to 1 of its size) in 250 ms; it
     * has no fill-after setting, so the view shows again at its original place after the run ends.
     */
    public static AnimationSet createSlideOutBottomAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        TranslateAnimation translate =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        translate.setDuration(250);
        animationSet.addAnimation(translate);
        return animationSet;
    }

    /**
     * Animates the layout height from the view's height at call time to targetHeight. The view
     * must already have layout params, or the first frame fails.
     */
    public static void animateViewHeight(View view, int targetHeight, long duration,
                                         Animator.AnimatorListener listener) {
        int startHeight = view.getHeight();
        // Values run from 1 to 100, so the fraction runs from 0.01 to 1.0 and the first frame is
        // already 1% of the way toward the target.
        ValueAnimator animator = ValueAnimator.ofInt(1, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                // animated value runs from 1 to 100
                float fraction = ((Integer) animation.getAnimatedValue()).intValue() / 100.0f;
                IntEvaluator evaluator = new IntEvaluator();
                // IntEvaluator gives start + fraction * (target - start), cut to an int; for
                // example a start of 200, a target of 400 and a value of 50 give 0.5 and a height
                // of 300.
                view.getLayoutParams().height =
                        evaluator.evaluate(fraction, startHeight, targetHeight);
                // Setting the params field alone does not re-measure the view; requestLayout makes
                // each frame's height take effect.
                view.requestLayout();
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.setDuration(duration).start();
    }

    /**
     * Grows from half size to full size around the center over 3000 ms with a bounce. fillAfter
     * keeps the final scale when it ends, and fillBefore(false) leaves the view unscaled before
     * the start.
     */
    public static AnimationSet createBounceScaleAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        new AlphaAnimation(0.0f, 1.0f);
        Animation scale = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(3000);
        scale.setFillAfter(true);
        scale.setFillBefore(false);
        scale.setInterpolator(new BounceInterpolator());
        animationSet.addAnimation(scale);
        return animationSet;
    }

    /**
     * Mirror of the slide-out: starts one full view height below and moves up to the view's place
     * in 250 ms.
     */
    public static AnimationSet createSlideInBottomAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        TranslateAnimation translate =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        translate.setDuration(250);
        animationSet.addAnimation(translate);
        return animationSet;
    }

    /**
     * Reverse of the fade-scale-out: opacity rises over 100 ms while the view grows from 80% to
     * full size in 150 ms, using a bounce interpolator instead of an overshoot.
     */
    public static AnimationSet createFadeScaleInAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        Animation alpha = new AlphaAnimation(0f, 1.0f);
        Animation scale = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        alpha.setDuration(100);
        scale.setDuration(150);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(scale);
        animationSet.setInterpolator(new BounceInterpolator());
        return animationSet;
    }
}
