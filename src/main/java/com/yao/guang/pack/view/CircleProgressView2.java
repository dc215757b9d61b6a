/*
 * Draws a clockwise arc of process × 360°, starting at 12 o'clock, inside the bounds inset by half
 * the stroke. The default stroke is 2dp and white. The caller drives it through updateProcess from
 * an animator that it also hands over with setAnimator, so the view can cancel that animator when
 * it is detached.
 */
package com.yao.guang.pack.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 关闭按钮外的一圈进度: 按进度 (0..1) 画出圆弧; 离开窗口时停掉驱动它的动画.
 */
public class CircleProgressView2 extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float process;
    private ValueAnimator animator;

    public CircleProgressView2(Context context) {
        this(context, null);
    }

    public CircleProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // setProcessWidth later replaces this width with a raw pixel value, not a dp value.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setProcessColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProcessWidth(int width) {
        paint.setStrokeWidth(width);
        invalidate();
    }

    public void updateProcess(float process) {
        this.process = process;
        invalidate();
    }

    public void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // The reference is kept after cancel, so reattaching the view does not restart the
            // animator.
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Process is not clamped: 0.25 draws a 90° quarter arc from the top, and values outside
        // 0..1 go to drawArc unchanged.
        canvas.drawArc(oval, -90, 360 * process, false, paint);
    }
}
