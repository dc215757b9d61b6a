/*
 * ImageView that clips its drawing to a path rebuilt on every draw from the current size. When
 * autoCircle is set the path is a centered circle; otherwise it is a rounded rectangle built from
 * the per-corner radii. The radii start at 0, so without setCusCorner the clip is the plain
 * rectangle.
 */
package com.yao.guang.pack.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 圆形或圆角的图片: 画图片前按圆或各角的圆角裁剪.
 */
public class RoundImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float[] radii = new float[8];
    private boolean autoCircle;

    public RoundImageView(Context context) {
        super(context);
    }

    public void setAutoCircle(boolean autoCircle) {
        this.autoCircle = autoCircle;
        invalidate();
    }

    /** 四个角同样的圆角 (px) */
    public void setCusCorner(int radius) {
        setCusCorner(radius, radius, radius, radius);
    }

    /** 左上, 右上, 右下, 左下的圆角 (px) */
    public void setCusCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        int[] corners = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < corners.length; i++) {
            // addRoundRect takes an x,y radius pair for each corner in this clockwise order, and
            // each corner gets equal x and y radii, so setCusCorner(8, 8, 0, 0) rounds only the
            // top corners.
            radii[2 * i] = radii[2 * i + 1] = corners[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (autoCircle) {
            // autoCircle takes precedence over the radii; a 200x100 view gets a circle of radius
            // 50 centered at (100, 50).
            path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, radii, Path.Direction.CW);
        }
        // save and restore confine the clip to the image, so drawing done after onDraw on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
