package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils2 {

    /*
     * Provides routines for locating and decoding bitmaps. Also contains routines to draw a bitmap
     * into a given rectangle in different modes (stretch, tile, and center).
     */

    // 图片小于绘制视图的时候，铺满
    public static final int MODE_TILE = 0;

    // 图片整图拉伸（变形）
    public static final int MODE_STRETCH = 1;

    // 保持图片比例，不变形，普通居中显示
    public static final int MODE_CENTER = 2;

    /**
     * Sets the matrix to map a source of the given size onto the dest rect. The scale is the ratio
     * of dest to source size, with an extra 1% overlap to hide rounding gaps between adjacent tiles.
     *
     * @param matrix  Receives the answer
     * @param srcw    Width of the source reference frame
     * @param srch    Height of the source reference frame
     * @param left    Left of the dest rect
     * @param top     Top of the dest rect
     * @param right   Right of the dest rect
     * @param bottom  Bottom of the dest rect
     */
    public static void mapScaleMatrix(Matrix matrix, int srcw, int srch, int left, int top, int right, int bottom) {
        matrix.setTranslate(left, top);

        float scalew = (float) ((right - left) * 1.01 / srcw);
        float scaleh = (float) ((bottom - top) * 1.01 / srch);

        matrix.preScale(scalew, scaleh);
    }

    public static Drawable overlayCorner(Context context, Drawable drawable1, Drawable drawable2) {
        int height = drawable1.getIntrinsicHeight();
        int width = drawable1.getIntrinsicWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int height2 = drawable2.getIntrinsicHeight();
        int width2 = drawable2.getIntrinsicWidth();
        drawable1.setBounds(0, 0, width, height);
        drawable1.draw(canvas);

        canvas.save();
        canvas.translate(width - width2 - DensityUtils2.dp(5.0F), DensityUtils2.dp(5.0F));
        drawable2.setBounds(0, 0, width2, height2);
        drawable2.draw(canvas);
        canvas.restore();

        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTargetDensity(context.getResources().getDisplayMetrics());
        return drawable;
    }

    /**
     * Draw a Bitmap into a given rectangle using the specified paint. The bitmap is tiled in both
     * x and y.
     *
     * @param canvas Canvas to draw into
     * @param src    Bitmap to draw
     * @param l      Left coord of rect into which bitmap is drawn
     * @param t      Top coord of rect into which bitmap is drawn
     * @param r      Right coord of rect into which bitmap is drawn
     * @param b      Bottom coord of rect into which bitmap is drawn
     * @param p      The paint used to draw the bitmap
     */
    public static void drawTiled(Canvas canvas, Bitmap src, int l, int t, int r, int b, Paint p) {
        int bmw = src.getWidth();
        int dw = r - l;

        if (bmw <= dw) {
            int bmh = src.getHeight();
            int dh = b - t;
            if (bmh <= dh) {
                Rect d = new Rect(0, 0, dw, dh);
                BitmapShader shader = new BitmapShader(src, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Shader prevShader = p.getShader();
                p.setShader(shader);

                canvas.save();
                canvas.translate(l, t);
                canvas.drawRect(d, p);
                p.setShader(prevShader);
                canvas.restore();
                return;
            }
        }

        // The bitmap is bigger than its container. Draw the bitmap at the correct (stretched) scale:
        drawStretched(canvas, src, l, t, r, b, p);
    }

    /**
     * Draw a Bitmap into a given rectangle using the specified paint. The bitmap is stretched in
     * both x and y.
     *
     * @param canvas Canvas to draw into
     * @param src    Bitmap to draw
     * @param l      Left coord of rect into which bitmap is drawn
     * @param t      Top coord of rect into which bitmap is drawn
     * @param r      Right coord of rect into which bitmap is drawn
     * @param b      Bottom coord of rect into which bitmap is drawn
     * @param p      The paint used to draw the bitmap
     */
    public static void drawStretched(Canvas canvas, Bitmap src, int l, int t, int r, int b, Paint p) {
        float dstw = r - l;
        float dsth = b - t;
        float srcw = src.getWidth();
        float srch = src.getHeight();
        float sx = dstw / srcw;
        float sy = dsth / srch;
        canvas.save();
        canvas.translate(l, t);
        canvas.scale(sx, sy);
        canvas.drawBitmap(src, 0, 0, p);
        canvas.restore();
    }

    public static Bitmap roundedCenterCrop(Bitmap source, float round, int width, int height) {
        if (source == null) {
            return source;
        }

        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Rect crop = new Rect(0, 0, sourceWidth, sourceHeight);
        if (sourceWidth != width || sourceHeight != height) {
            // Compute the scale factor. Use whichever of the x & y scale values
            // is greater
            float scale = (float) height / (float) sourceHeight;
            if (sourceWidth * scale < (float) width) {
                scale = (float) width / (float) sourceWidth;
            }

            // Where the scaled bitmap exceeds the target, crop the source evenly on both sides
            if (sourceWidth * scale - width > 0 || sourceHeight * scale - height > 0) {
                float widthDiff = sourceWidth - width / scale;
                int centerX = widthDiff > 0 ? (int) widthDiff / 2 : 0;
                float heightDiff = sourceHeight - height / scale;
                int centerY = heightDiff > 0 ? (int) heightDiff / 2 : 0;
                crop.set(centerX, centerY, sourceWidth - centerX, sourceHeight - centerY);
            }
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, output.getWidth(), output.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, round, round, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, crop, rect, paint);
        return output;
    }

    public static Drawable overlayDrawables(Context context, Drawable drawable1, Drawable drawable2) {
        int height = drawable1.getIntrinsicHeight();
        int width = drawable1.getIntrinsicWidth();
        //此处采用了Config.ARGB_8888，每个像素的存储占4byte
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int height2 = drawable2.getIntrinsicHeight();
        int width2 = drawable2.getIntrinsicWidth();
        drawable1.setBounds(0, 0, width, height);
        drawable1.draw(canvas);

        drawable2.setBounds(0, 0, width2, height2);
        drawable2.draw(canvas);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTargetDensity(context.getResources().getDisplayMetrics());
        return drawable;
    }

    public static String queryDataColumn(Context context, Uri uri, String str, String[] strArr) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] projection = new String[]{};
        Cursor query = null;

        try {
            query = context.getContentResolver().query(uri, projection, str, strArr, null);
            if (query != null && query.moveToFirst()) {
                str = query.getString(query.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{})));
                return str;
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return null;
    }

    public static Bitmap scaleCropBitmap(Bitmap source, int width, int height) {
        if (source == null) {
            return source;
        }
        int params1 = source.getWidth();
        int params2 = source.getHeight();
        if (params1 == width && params2 == height) {
            return source;
        } else {
            Matrix matrix = new Matrix();
            float sx = (float) height / (float) params2;
            if ((float) params1 * sx < (float) width) {
                sx = (float) width / (float) params1;
            }
            matrix.postScale(sx, sx);
            boolean found = false;
            float width2 = (float) params1 * sx - (float) width;
            if(width2 > 0) {
                found = true;
            }
            float height2 = (float) params2 * sx - (float) height;
            if (found || height2 > 0) {
                int centerX = 0;
                int centerY = 0;
                if (width2 > 0) {
                    centerX = (int) width2 / 2;
                }

                if(height2 > 0) {
                    centerY = (int) height2 / 2;
                }
                Bitmap scaleBmp = Bitmap.createBitmap(source, 0, 0, params1, params2, matrix, true);
                return Bitmap.createBitmap(scaleBmp, centerX, centerY, width, height);
            }
            return Bitmap.createBitmap(source, 0, 0, params1, params2, matrix, true);
        }
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    public static Bitmap rotateBitmap(int rotation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws a Bitmap into the provided rect, scaling the bitmap uniformly (keeping aspect) so that
     * it covers the whole rect. The bitmap is centered and clipped to the rect.
     *
     * @param c  Canvas to draw into
     * @param b  Bitmap to draw
     * @param l  Left coord of rect into which bitmap is drawn
     * @param t  Top coord of rect into which bitmap is drawn
     * @param r  Right coord of rect into which bitmap is drawn
     * @param b2 Bottom coord of rect into which bitmap is drawn
     * @param p  The paint used to draw the bitmap
     */
    public static void drawFitCenter(Canvas c, Bitmap b, int l, int t, int r, int b2, Paint p) {

        if (b == null) return;

        final int sw = b.getWidth();
        final int sh = b.getHeight();
        final int dw = r - l;
        final int dh = b2 - t;

        c.save();
        c.clipRect(l, t, r, b2);
        if (dw * sh < dh * sw) {
            float scale = (float) dh / sh;
            c.translate(l + (dw - (int) (sw * scale)) / 2, t + (dh - (int) (sh * scale)) / 2);
            c.scale(scale, scale);
        } else {
            float scale = (float) dw / sw;
            c.translate(l + (dw - (int) (sw * scale)) / 2, t + (dh - (int) (sh * scale)) / 2);
            c.scale(scale, scale);
        }
        c.drawBitmap(b, 0, 0, p);
        c.restore();
    }

    /**
     * Draws a Bitmap into the provided rect, scaling the bitmap to fill the rect's dimensions _if
     * the bitmap dimensions are larger than the dest rect_. If the bitmap is small enough to fit,
     * it is not scaled at all. Otherwise, it is scaled uniformly to be as large as possible without
     * exceeding the rect's dimensions. The bitmap is either centered in x or y,
     * depending on which edge touches the dest rect first.
     *
     * @param c  Canvas to draw into
     * @param b  Bitmap to draw
     * @param l  Left coord of rect into which bitmap is drawn
     * @param t  Top coord of rect into which bitmap is drawn
     * @param r  Right coord of rect into which bitmap is drawn
     * @param b2 Bottom coord of rect into which bitmap is drawn
     * @param p  The paint used to draw the bitmap
     */
    public static void drawCenterInside(Canvas c, Bitmap b, int l, int t, int r, int b2, Paint p) {

        final int sw = b.getWidth();
        final int sh = b.getHeight();
        final int dw = r - l;
        final int dh = b2 - t;

        c.save();
        if (sw <= dw && sh <= dh) {
            c.translate(l + (dw - sw) / 2, t + (dh - sh) / 2);
        } else {
            if (dw * sh > dh * sw) {
                float scale = (float) dh / sh;
                c.translate(l + (dw - (int) (sw * scale)) / 2, t + (dh - (int) (sh * scale)) / 2);
                c.scale(scale, scale);
            } else {
                float scale = (float) dw / sw;
                c.translate(l + (dw - (int) (sw * scale)) / 2, t + (dh - (int) (sh * scale)) / 2);
                c.scale(scale, scale);
            }
        }
        c.drawBitmap(b, 0, 0, p);
        c.restore();
    }

    public static int readExifRotation(String str) {
        int rotate = 0;
        try {
            int attribute = new ExifInterface(str).getAttributeInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            switch (attribute) {
                case 3:
                    rotate = 180;
                    break;
                case 6:
                    rotate = 90;
                    break;
                case 8:
                    rotate = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + rotate);
        return rotate;
    }

    public static Bitmap decodeSampledFile(String str, int width, int height) {
        FileInputStream input = null;
        try {
            File file = new File(str);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            input = new FileInputStream(file);
            BitmapFactory.decodeStream(input, null, options);
            input.close();
            int sample = 1;
            while (options.outWidth / sample / 2 >= width && options.outHeight / sample / 2 >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            input = new FileInputStream(file);
            return BitmapFactory.decodeStream(input, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap decodeRotatedBitmap(String path, int width, int height) {
        try {
            int rotate = readExifRotation(path);
            Bitmap sourceBmp = decodeSampledFile(path, width, height);
            if (rotate == 0) {
                return sourceBmp;
            }
            return rotateBitmap(rotate, sourceBmp);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDocumentPath(Context context, Uri uri) {
        String str = null;
        String str2;
        int i = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? 1 : 0;
        if (i != 0 && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split;
            String str3;
            Uri uri2;
            if (isExternalStorageDocument(uri)) {
                split = DocumentsContract.getDocumentId(uri).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                str2 = split[0];
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(str2)) {
                    str3 = split[1];
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{}, new byte[]{}) + str3;
                }
            } else if (isDownloadsDocument(uri)) {
                //新系统的下载文档 id 可能是 "raw:" 加文件路径, 或 "msf:123" 这类非数字
                str2 = DocumentsContract.getDocumentId(uri);
                if (str2.startsWith("raw:")) {
                    return str2.substring(4);
                }
                try {
                    return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), Long.valueOf(str2)), null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if (isMediaDocument(uri)) {
                split = DocumentsContract.getDocumentId(uri).split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                str2 = split[0];
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str2)) {
                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str2)) {
                    uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(str2)) {
                    uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    uri2 = null;
                }
                StringDecoder.decode(new byte[]{}, new byte[]{});
                str3 = split[1];
                String str4 = StringDecoder.decode(new byte[]{}, new byte[]{});
                return queryDataColumn(context, uri2, str4, new String[]{str3});
            }
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosUri(uri)) {
                str2 = uri.getLastPathSegment();
            } else {
                str2 = queryDataColumn(context, uri, null, null);
            }
            return str2;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {
            str2 = uri.getPath();
            return str2;
        }
        return str;
    }

    public static String getDataPath(Context context, Uri uri) {
        int i = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            i = 1;
        }
        if (i != 0) {
            return getDocumentPath(context, uri);
        }

        String str2;
        String str3;
        if (uri != null) {
            str2 = uri.toString();
            str3 = str2.substring(10, str2.length());
            if (str3.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return null;
            }
        }

        String[] projection = new String[]{};
        Cursor query = context.getContentResolver().query(uri, projection, null, null, null);
        String str4 = null;
        if (query != null) {
            query.moveToFirst();
            str4 = query.getString(query.getColumnIndex(projection[0]));
            query.close();
        }
        return str4;
    }

    public static void drawDrawableWithMode(Canvas canvas, Drawable drawable, int mode, int left, int top, int right, int bottom, Paint paint) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap2 = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap2 != null && !bitmap2.isRecycled()) {
                switch (mode) {
                    case 0:
                        drawTiled(canvas, bitmap2, left, top, right, bottom, paint);
                        break;
                    case 1:
                        drawStretched(canvas, bitmap2, left, top, right, bottom, paint);
                        break;
                    case 2:
                        drawCenterInside(canvas, bitmap2, left, top, right, bottom, paint);
                        break;
                }
            }
        } else if (drawable instanceof NinePatchDrawable) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }

    public static Bitmap toRoundedCorners(Bitmap source, float round) {
        if (source == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, round, round, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }
}
