/*
 * Draws a dashed rectangle inset by half the stroke, so the 4dp line stays inside the view, and
 * shifts the dash pattern by phase on each draw so the border appears to crawl. The colors form a
 * diagonal gradient from the top-left to the bottom-right corner. Every setter invalidates, so an
 * animator only needs to call setPhase to drive the effect.
 */
package com.yao.guang.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 广告周围的走马灯: 一圈虚线边框, 随进度 ({@link #setPhase(float)}) 沿边框移动; 样式 2 是一组颜色的渐变,
 * 样式 3 在两组颜色 ({@link #setMultiColors}) 之间交替.
 */
public class AdMarqueeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int style;
    private int[] colors = {0xFFFFCC00, 0xFFFFCC00};
    private int[] otherColors;
    private float phase;

    public AdMarqueeView(Context context) {
        this(context, null);
    }

    public AdMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setAdMarqueeViewStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        this.otherColors = null;
        invalidate();
    }

    public void setMultiColors(int[] colors, int[] otherColors) {
        this.colors = colors;
        this.otherColors = otherColors;
        invalidate();
    }

    /** 走马灯的进度, 0..1 走完一段虚线 */
    public void setPhase(float phase) {
        this.phase = phase;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        // Dash and gap are each 6 strokes long, so one on/off period is 2 * dash. At density 2 the
        // stroke is 8px and the dash is 48px, and phase 0.5 offsets the pattern by -48px, one full
        // dash.
        float dash = 6 * paint.getStrokeWidth();
        // Style 3 uses otherColors during the second half of the phase, from 0.5 up. With no
        // otherColors set, for example after setColors clears them, it falls back to colors.
        int[] current = style == 3 && otherColors != null && phase >= 0.5f ? otherColors : colors;
        // With null positions the gradient spaces the colors evenly; LinearGradient needs at least
        // two colors, and the default pair meets that.
        paint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), current, null, Shader.TileMode.CLAMP));
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, -2 * dash * phase));
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
