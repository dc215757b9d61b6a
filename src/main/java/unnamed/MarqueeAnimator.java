/*
 * start ties a repeating animator to the view's window attachment, and refresh only requests a
 * redraw.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.yao.guang.pack.view.AdMarqueeView;

/** 让走马灯 ({@link AdMarqueeView}) 转起来: 每秒走完一段, 一直重复 */
public class MarqueeAnimator {

    public static void start(View view) {
        // Views of any other type are left untouched.
        if (!(view instanceof AdMarqueeView)) {
            return;
        }
        AdMarqueeView marqueeView = (AdMarqueeView) view;
        // Each one-second linear pass feeds a phase from 0 to 1 into setPhase, for example 0.5
        // after 500 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> marqueeView.setPhase((Float) animation.getAnimatedValue()));
        // Restarts on reattach and cancels on detach, so the animator stops updating a view that
        // is off the window.
        marqueeView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
        // The listener fires only on later attach changes, so without this check a view that is
        // already attached would never start.
        if (marqueeView.isAttachedToWindow()) {
            animator.start();
        }
    }

    public static void refresh(View view) {
        if (view != null) {
            view.invalidate();
        }
    }
}
