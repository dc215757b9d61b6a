/*
 * Turns views, drawables and drawable resources into bitmaps, and builds simple colored, layered
 * and gradient drawables. captureView and cropViewBitmap both go through captureViewAtScale. That
 * method returns an ImageView's own bitmap when it shows a BitmapDrawable; otherwise it draws the
 * view into a new bitmap through one shared Canvas held under a lock. The capture and crop paths
 * allocate through createBitmapSafely, which retries after a garbage collection and can still
 * return null, so callers must handle null. loadBitmap relies on loadDrawable, which logs and
 * returns null when a resource can't be loaded.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

public class BitmapUtils {
    private static final String TAG = "";
    /**
     * One Canvas reused by every captureViewAtScale call; it is only used while its lock is held,
     * with a bitmap attached, so concurrent captures cannot draw into each other's bitmaps.
     */
    private static final Canvas sharedCanvas = new Canvas();

    public BitmapUtils() {
    }

    /**
     * The result may be the bitmap an ImageView is currently displaying, and it is null when
     * allocation fails twice.
     */
    public static Bitmap captureView(View view) {
        return captureViewAtScale(view, 1.0F);
    }

    /**
     * A positive cornerRadius fills an anti-aliased rounded rectangle and leaves the corners
     * transparent, e.g. 100×40 with radius 8 rounds each corner with an 8-pixel arc; zero or a
     * negative radius fills the whole bitmap.
     */
    public static BitmapDrawable createRoundedColorDrawable(Resources resources, int width, int height, int cornerRadius, @ColorInt int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (color == Color.TRANSPARENT) {
            color = Color.TRANSPARENT;
        }

        if (cornerRadius > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            RectF rect = new RectF(0.0F, 0.0F, (float)width, (float)height);
            canvas.drawRoundRect(rect, (float)cornerRadius, (float)cornerRadius, paint);
        } else {
            canvas.drawColor(color);
        }

        return new BitmapDrawable(resources, bitmap);
    }

    /**
     * A BitmapDrawable yields its own bitmap, not a copy. Any other drawable is rendered at its
     * intrinsic size. The result is null for a null drawable, a non-positive intrinsic width or
     * height, or an OutOfMemoryError.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                try {
                    // -1 is PixelFormat.OPAQUE, so opaque drawables use RGB_565 (no alpha, two
                    // bytes per pixel) and anything with transparency keeps ARGB_8888.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    return bitmap;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    /**
     * Both layers are ShapeDrawables without a shape, so each fills its bounds; only the
     * foreground layer is inset. For example, inset 4 with insetTop true leaves a 4-pixel strip of
     * background color along the top edge.
     */
    public static LayerDrawable createDualColorLayerDrawable(@ColorInt int backgroundColor, @ColorInt int foregroundColor, int inset, boolean insetTop) {
        ShapeDrawable background = new ShapeDrawable();
        background.getPaint().setStyle(Paint.Style.FILL);
        background.getPaint().setColor(backgroundColor);
        ShapeDrawable foreground = new ShapeDrawable();
        foreground.getPaint().setStyle(Paint.Style.FILL);
        foreground.getPaint().setColor(foregroundColor);
        Drawable[] layers = new Drawable[]{background, foreground};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        int sideInset = 0;
        int topInset = insetTop ? inset : 0;
        int bottomInset = insetTop ? 0 : inset;
        layerDrawable.setLayerInset(1, sideInset, topInset, sideInset, bottomInset);
        return layerDrawable;
    }

    /**
     * The four arguments are amounts trimmed from each edge, not coordinates. For example, a
     * 200×100 view with left 10, top 5, right 20, bottom 15 gives a 170×80 bitmap copied from the
     * source rect (10,5)-(180,85). Trims that reach the view size make createBitmap throw
     * IllegalArgumentException, which is not caught here.
     */
    public static Bitmap cropViewBitmap(View view, int left, int top, int right, int bottom) {
        Bitmap source = captureView(view);
        if (source == null) {
            return null;
        } else {
            Bitmap cropped = createBitmapSafely(view.getWidth() - right - left, view.getHeight() - top - bottom, Bitmap.Config.ARGB_8888, 1);
            if (cropped == null) {
                return null;
            } else {
                Canvas canvas = new Canvas(cropped);
                Rect srcRect = new Rect(left, top, view.getWidth() - right, view.getHeight() - bottom);
                Rect dstRect = new Rect(0, 0, view.getWidth() - right - left, view.getHeight() - top - bottom);
                // -1 is Color.WHITE; the fill makes transparent parts of the source come out
                // white.
                canvas.drawColor(-1);
                canvas.drawBitmap(source, srcRect, dstRect, (Paint)null);
                // ImageView 显示的位图由 captureView 直接取出, 仍在使用, 不能回收
                if (!(view instanceof ImageView && ((ImageView)view).getDrawable() instanceof BitmapDrawable)) {
                    source.recycle();
                }
                return cropped;
            }
        }
    }

    /**
     * AppCompatResources also inflates vector drawables on older platforms. Any exception is
     * logged with the resource id and message, and null is returned. The resource name is looked
     * up only when the error is not NotFoundException, because getResourceName would throw that
     * same exception for a missing id.
     */
    @Nullable
    public static Drawable loadDrawable(Context context, @DrawableRes int resId) {
        try {
            return AppCompatResources.getDrawable(context, resId);
        } catch (Exception e) {
            LogHelper.error(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + resId + StringDecoder.decode(new byte[]{}, new byte[]{}) + (e instanceof Resources.NotFoundException ? "" : context.getResources().getResourceName(resId)) + e.getMessage());
            return null;
        }
    }

    /**
     * retryCount is the number of extra attempts: each OutOfMemoryError requests a GC and recurses
     * with one fewer, so retryCount 1 means at most two allocations before null.
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int retryCount) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (retryCount > 0) {
                System.gc();
                return createBitmapSafely(width, height, config, retryCount - 1);
            } else {
                return null;
            }
        }
    }

    /**
     * Size is the view size times scale, truncated; for example, 301×150 at 0.5 gives 150×75, and
     * the canvas is scaled the same way so the whole view fits. The ImageView shortcut ignores
     * scale.
     */
    public static Bitmap captureViewAtScale(View view, float scale) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView)view).getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable)drawable).getBitmap();
            }
        }

        view.clearFocus();
        Bitmap bitmap = createBitmapSafely((int)((float)view.getWidth() * scale), (int)((float)view.getHeight() * scale), Bitmap.Config.ARGB_8888, 1);
        if (bitmap != null) {
            synchronized(sharedCanvas) {
                sharedCanvas.setBitmap(bitmap);
                // save and restore undo the scale, so the next capture on the shared canvas starts
                // unscaled.
                sharedCanvas.save();
                // The white fill shows through wherever the view draws nothing.
                sharedCanvas.drawColor(-1);
                sharedCanvas.scale(scale, scale);
                view.draw(sharedCanvas);
                sharedCanvas.restore();
                // Detaching the bitmap keeps the shared canvas from holding on to it after the
                // call.
                sharedCanvas.setBitmap((Bitmap)null);
            }
        }

        return bitmap;
    }

    /**
     * Unlike drawableToBitmap, this always allocates a new ARGB_8888 bitmap, even for bitmap
     * drawables, and does not catch OutOfMemoryError.
     */
    public static Bitmap loadBitmap(Context context, @DrawableRes int resId) {
        Drawable drawable = loadDrawable(context, resId);
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    public static ColorFilter applyColorFilter(Drawable drawable, @ColorInt int color) {
        // Multiplying by black zeroes every RGB channel and then adds color's RGB, so each pixel
        // becomes that color with its alpha kept: the drawable turns into a solid silhouette. The
        // filter is returned even when drawable is null.
        LightingColorFilter filter = new LightingColorFilter(Color.argb(255, 0, 0, 0), color);
        if (drawable != null) {
            drawable.setColorFilter(filter);
        }

        return filter;
    }

    /**
     * Gradient type 1 is GradientDrawable.RADIAL_GRADIENT. The radius is in pixels, and centerX
     * and centerY are fractions of the bounds, so 0.5, 0.5 is the middle.
     */
    @TargetApi(16)
    public static GradientDrawable createGradientDrawable(@ColorInt int startColor, @ColorInt int endColor, int radius, @FloatRange(from = 0.0D,to = 1.0D) float centerX, @FloatRange(from = 0.0D,to = 1.0D) float centerY) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(new int[]{startColor, endColor});
        drawable.setGradientType(1);
        drawable.setGradientRadius((float)radius);
        drawable.setGradientCenter(centerX, centerY);
        return drawable;
    }
}
