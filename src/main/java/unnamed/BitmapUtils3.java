/*
 * Static bitmap and drawable helpers for Android. They decode image files at a reduced sample size
 * and undo their EXIF rotation, and they turn a content or document Uri into a file path through
 * content-resolver queries. They also scale, crop and round-mask bitmaps, merge two drawables into
 * one, and draw a bitmap into a rectangle in tile, fit or stretch mode. No mutable state is
 * shared; the only fields are constants. decodeRotatedBitmap chains getExifRotation,
 * decodeSampledBitmap and rotateBitmap; getPathFromUri hands off to getPathKitKat, which uses the
 * authority checks and queryDataColumn; drawDrawableWithMode dispatches to the draw methods, and
 * drawTiled falls back to drawStretched.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentResolver;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class BitmapUtils3 {
    /**
     * Mode values read by the switch in drawDrawableWithMode; any other int draws nothing for a
     * BitmapDrawable.
     */
    public static final int CUSTOM_THUMBNAILS_STRETCH = 1;
    public static final int CUSTOM_THUMBNAILS_FIT = 2;
    public static final int CUSTOM_THUMBNAILS_TILE = 0;
    /**
     * Tag for the Log.i calls in resizeBitmap.
     */
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Returns the same instance when the size already matches, otherwise a new filtered copy; a
     * null input or a failed allocation gives null instead of throwing, so callers must check for
     * null.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // check bitmap
        if (bitmap == null) {
            Log.i(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }

        // check bitmap size
        if (bitmap.getWidth() == width && bitmap.getHeight() == height)
            return bitmap;

        //resize
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (OutOfMemoryError e) {
            bitmap = null;
            Log.i(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            bitmap = null;
            Log.i(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        return bitmap;
    }

    /**
     * Casting truncates, so 1000x750 at ratio 0.333 becomes 333x249 (249.75 dropped to 249); ratio
     * 1 returns the same instance through resizeBitmap's size check, and a ratio giving a zero
     * size makes createScaledBitmap throw, which resizeBitmap turns into null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        int width = (int) (bitmap.getWidth() * ratio);
        int height = (int) (bitmap.getHeight() * ratio);


        Bitmap resizedBitmap = resizeBitmap(bitmap, width, height);

        return resizedBitmap;
    }

    /**
     * Two passes over the file: the first reads only the header to get its size, the second
     * decodes pixels at the chosen power-of-two sample size. IOException yields null.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        FileInputStream in = null;
        try {
            // Decode bitmap with inSampleSize set
            // Decode with inJustDecodeBounds=true to check dimensions

            File f = new File(path);

            int scale = 1;

            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds the decoder allocates no pixels and only fills outWidth and
            // outHeight.
            o.inJustDecodeBounds = true;
            in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            // A FileInputStream cannot be rewound, so the first stream is closed and a fresh one
            // opened for the real decode; the finally block closes whichever stream is current.
            in.close();

            // Find the correct scale value. It should be the power of 2.
            while (o.outWidth / scale / 2 >= reqWidth &&
                    o.outHeight / scale / 2 >= reqHeight) {
                scale *= 2;
            }


            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // The decoder keeps one pixel in every scale per axis, so 4 uses about a sixteenth of
            // the memory.
            o2.inSampleSize = scale;
            in = new FileInputStream(f);
            // Returning inside try still runs the finally block, so this stream is closed after
            // decoding.
            return BitmapFactory.decodeStream(in, null, o2);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return null;
    }

    /**
     * The EXIF angle is read from the file before decoding because the decoded Bitmap carries no
     * EXIF. Sampling compares reqWidth/reqHeight with the unrotated size. If decoding gave null
     * and the angle is non-zero, rotateBitmap throws, and the catch turns that into null.
     */
    public static Bitmap decodeRotatedBitmap(String path, int reqWidth, int reqHeight) {
        try {
            int rotationAngle = getExifRotation(path);


            Bitmap bitmap = decodeSampledBitmap(path, reqWidth, reqHeight);

            // Skipping rotation at 0 degrees avoids an extra full-size copy.
            if (rotationAngle != 0)
                bitmap = rotateBitmap(rotationAngle, bitmap);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Always allocates a new filtered bitmap; at 90 or 270 degrees the sides swap, so 1000x750
     * becomes 750x1000.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();

        matrix.postRotate(degree);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Resolves a path by Uri kind: three document-provider authorities first, then two plain
     * scheme checks; anything unmatched returns null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPathKitKat(final Context context, final Uri uri) {
        // Guards the DocumentsContract calls, which exist only from KitKat; the annotation alone
        // does not stop them running on older devices.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;


        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id is split into a type prefix and a remainder; split[1] requires
                // the separator to be present in the id.
                final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                final String type = split[0];

                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(type)) {
                    // The path is the external storage root, a joiner and the id's remainder;
                    // other type prefixes fall through to the final null.
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[1];
                }
            }
            else if (isContentIdDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                //新系统的下载文档 id 可能是 "raw:" 加文件路径, 或 "msf:123" 这类非数字
                if (id.startsWith("raw:")) {
                    return id.substring(4);
                }
                try {
                    // Long.valueOf throws NumberFormatException for a non-numeric id, which the
                    // catch below turns into null.
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), Long.valueOf(id));

                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

                final String type = split[0];

                // The id's type prefix selects the images, video or audio table; a type matching
                // none leaves contentUri null.
                Uri contentUri = null;
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = StringDecoder.decode(new byte[]{}, new byte[]{});
                // The id remainder is bound as a selection argument rather than spliced into the
                // selection text.
                final String[] selectionArgs = new String[]{split[1]};

                return queryDataColumn(context, contentUri, selection, selectionArgs);
            }

        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {
            // For this authority the path is taken directly from the Uri's last segment, with no
            // query.
            if (isLastSegmentUri(uri))
                return uri.getLastPathSegment();

            return queryDataColumn(context, uri, null, null);
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {
            // For this scheme the Uri path itself is the file path.
            return uri.getPath();
        }

        return null;
    }


    /**
     * From KitKat on, everything goes through getPathKitKat; older platforms query the resolver
     * directly after a prefix check on the Uri string past its first ten characters.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getPathKitKat(context, uri);
        } else {

            if (uri != null) {
                String uriString = uri.toString();
                String url = uriString.substring(10, uriString.length());

                if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return null;
                }
            }

            String[] filePathColumns = {};
            ContentResolver contentResolver = context.getContentResolver();

            Cursor cursor = contentResolver.query(uri, filePathColumns, null, null, null);
            String filePath = null;

            if (cursor != null) {
                cursor.moveToFirst();
                filePath = cursor.getString(cursor.getColumnIndex(filePathColumns[0]));
                // The cursor is closed before returning so the provider's resources are released.
                cursor.close();
            }

            return filePath;
        }
    }

    /**
     * Maps only the plain 90, 180 and 270 orientation tags to degrees; every other tag, including
     * flipped ones, and any IOException from reading the file gives 0. The result is logged before
     * returning.
     */
    public static int getExifRotation(String path) {
        int rotation = 0;

        ExifInterface ei;
        try {
            ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogHelper.log(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + rotation);


        return rotation;
    }

    /**
     * Reads one string column from the first row; a null or empty cursor gives null.
     * getColumnIndexOrThrow throws IllegalArgumentException when the column is absent. The finally
     * block closes the cursor on both normal and exceptional exits.
     */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] projection = {};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{}));

                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Each authority check compares against a fixed string; a Uri with no authority yields false
     * because equals(null) is false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    public static boolean isContentIdDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is the one of media documents.
     */
    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the path of the Uri is taken from its last path segment.
     */
    public static boolean isLastSegmentUri(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * Scales with one factor so the image covers the target, then cuts a centred window of exactly
     * newWidth x newHeight; a null source is returned as is.
     */
    public static Bitmap cropCenter(Bitmap sourceBitmap, int newWidth, int newHeight) {
        if (sourceBitmap == null)
            return sourceBitmap;

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        //check image size
        if (width == newWidth && height == newHeight)
            return sourceBitmap;

        float resizeRatio = (float) newHeight / (float) height;

        // The larger of the two ratios is kept so neither side ends short: 400x300 to 200x200
        // tries 200/300≈0.667, and 400×0.667≈267 ≥ 200, so it stays.
        if (width * resizeRatio < (float) newWidth)
            resizeRatio = (float) newWidth / (float) width;

        Matrix matrix = new Matrix();
        matrix.postScale(resizeRatio, resizeRatio);


        float suggestedWidth = (resizeRatio * width - newWidth);
        float suggestedHeight = (resizeRatio * height - newHeight);

        int cropPositionX;

        if ((suggestedWidth > 0F) || (suggestedHeight > 0F)) {
            Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);

            // Half of the overflow on each axis centres the window: in that example about 67 extra
            // columns give x 33 and y 0.
            cropPositionX = (suggestedWidth > 0F) ? (int) (suggestedWidth) / 2 : 0;
            int cropPositionY = (suggestedHeight > 0F) ? (int) (suggestedHeight) / 2 : 0;

            return Bitmap.createBitmap(newBitmap, cropPositionX, cropPositionY, newWidth, newHeight);
        } else
            return Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * The canvas takes drawable1's intrinsic size, and drawable2 is drawn at its own intrinsic
     * size from the top-left corner, clipped to that canvas. drawable1 needs a positive intrinsic
     * size or createBitmap throws.
     */
    public static Drawable mergeDrawables(Context context, Drawable drawable1, Drawable drawable2) {


        int h = drawable1.getIntrinsicHeight();
        int w = drawable1.getIntrinsicWidth();


        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        int w2 = drawable2.getIntrinsicWidth();
        int h2 = drawable2.getIntrinsicHeight();


        drawable1.setBounds(0, 0, w, h);
        drawable1.draw(canvas);
        drawable2.setBounds(0, 0, 0 + w2, 0 + h2);
        drawable2.draw(canvas);


        // setTargetDensity makes the drawable report its size for the display's density.
        Drawable drawable = new BitmapDrawable(bmp);
        ((BitmapDrawable) drawable).setTargetDensity(context.getResources().getDisplayMetrics());

        return drawable;
    }

    /**
     * Like mergeDrawables, but the second drawable is placed at the top right as a badge: with w
     * 96, w2 24 and dpToPx(5) giving 10, it lands at x 62, y 10.
     */
    public static Drawable mergeWithBadge(Context context, Drawable drawable1, Drawable drawable2) {


        int h = drawable1.getIntrinsicHeight();
        int w = drawable1.getIntrinsicWidth();


        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        int w2 = drawable2.getIntrinsicWidth();
        int h2 = drawable2.getIntrinsicHeight();


        drawable1.setBounds(0, 0, w, h);
        drawable1.draw(canvas);


        // save/restore confine the badge translation so the canvas matrix is back to normal
        // afterwards.
        canvas.save();

        // place the badge in the top right corner with a 5dp margin
        canvas.translate(w - w2 - DensityUtils.dpToPx(5.F), DensityUtils.dpToPx(5.F));

        drawable2.setBounds(0, 0, 0 + w2, 0 + h2);
        drawable2.draw(canvas);

        canvas.restore();


        Drawable drawable = new BitmapDrawable(bmp);
        ((BitmapDrawable) drawable).setTargetDensity(context.getResources().getDisplayMetrics());

        return drawable;
    }

    /**
     * Only a BitmapDrawable follows the mode; a NinePatchDrawable is drawn stretched to the bounds
     * by its own patches, and any other drawable type draws nothing. A recycled bitmap is skipped
     * because drawing it would throw.
     */
    public static void drawDrawableWithMode(Canvas canvas, Drawable drawable, int mode, int left, int top, int right, int bottom, Paint paint) {
        if (drawable instanceof BitmapDrawable) {

            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            if (bitmap == null || bitmap.isRecycled())
                return;

            switch (mode) {
                case CUSTOM_THUMBNAILS_TILE:
                    drawTiled(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                case CUSTOM_THUMBNAILS_FIT:
                    drawFitCenter(canvas, bitmap, left, top, right, bottom, paint);
                    break;
                case CUSTOM_THUMBNAILS_STRETCH:
                    BitmapUtils3.drawStretched(canvas, bitmap, left, top, right, bottom, paint);
                    break;
            }
        } else if (drawable instanceof NinePatchDrawable) {
            drawable.setBounds(left, top, right, bottom);
            drawable.draw(canvas);
        }
    }

    /**
     * Tiles only when the bitmap fits inside the target on both axes, otherwise stretches. The
     * shader repeats from the canvas origin, so translating to (left, top) and drawing a rect from
     * 0 lines the first tile up with the corner.
     */
    public static void drawTiled(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        int dstWidth = right - left;
        int dstHeight = bottom - top;

        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        if (bmWidth <= dstWidth && bmHeight <= dstHeight) {
            Rect rect = new Rect(0, 0, dstWidth, dstHeight);

            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            Shader oldShader = paint.getShader();
            paint.setShader(shader);

            canvas.save();
            canvas.translate(left, top);
            canvas.drawRect(rect, paint);
            // The caller's shader is put back so the shared Paint comes out unchanged.
            paint.setShader(oldShader);

            canvas.restore();
        } else
            drawStretched(canvas, bitmap, left, top, right, bottom, paint);
    }

    /**
     * Scales each axis on its own, so the aspect ratio can change: 50x100 into 200x200 uses scaleX
     * 4 and scaleY 2.
     */
    public static void drawStretched(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        int dstWidth = right - left;
        int dstHeight = bottom - top;

        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        float scaleX = (float) (dstWidth) / bmWidth;
        float scaleY = (float) (dstHeight) / bmHeight;

        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    /**
     * Only shrinks: a bitmap that fits is centred at its natural size, and a larger one is scaled
     * uniformly to fit and centred.
     */
    public static void drawFitCenter(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        int dstWidth = right - left;
        int dstHeight = bottom - top;

        canvas.save();

        if (bmWidth > dstWidth || bmHeight > dstHeight) {
            // Cross-multiplying compares aspect ratios without dividing. For 400x200 into 100x100,
            // 20000 > 40000 is false, so width sets scale 0.25, giving 100x50 drawn 25 px below
            // top.
            if (dstWidth * bmHeight > dstHeight * bmWidth) {
                float scale = (float) dstHeight / (float) bmHeight;
                canvas.translate(left + (dstWidth - (int) (bmWidth * scale)) / 2, top + (dstHeight - (int) (bmHeight * scale)) / 2);
                canvas.scale(scale, scale);
            } else {
                float scale = (float) dstWidth / (float) bmWidth;
                canvas.translate(left + (dstWidth - (int) (bmWidth * scale)) / 2, top + (dstHeight - (int) (bmHeight * scale)) / 2);
                canvas.scale(scale, scale);

            }
        } else {
            canvas.translate(left + (dstWidth - bmWidth) / 2, top + (dstHeight - bmHeight) / 2);
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    // Scales the bitmap to fill the destination, clipping whatever overflows it.
    public static void drawCenterCrop(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom, Paint paint) {
        if (bitmap == null)
            return;

        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();

        int dstWidth = right - left;
        int dstHeight = bottom - top;

        canvas.save();
        // The clip hides whatever overflows the target; restore removes it again.
        canvas.clipRect(left, top, right, bottom);

        // The opposite test from drawFitCenter picks the larger scale: 400x200 into 100x100 gives
        // 20000 < 40000, so height sets scale 0.5, 200x100, shifted 50 px left of left.
        if (dstWidth * bmHeight < dstHeight * bmWidth) {
            float scale = (float) dstHeight / (float) bmHeight;
            canvas.translate(left + (dstWidth - (int) (bmWidth * scale)) / 2, top + (dstHeight - (int) (bmHeight * scale)) / 2);
            canvas.scale(scale, scale);
        } else {
            float scale = (float) dstWidth / (float) bmWidth;
            canvas.translate(left + (dstWidth - (int) (bmWidth * scale)) / 2, top + (dstHeight - (int) (bmHeight * scale)) / 2);
            canvas.scale(scale, scale);
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }


    /**
     * PNG is lossless, so the quality 100 does not change the output; any exception, including a
     * null bitmap, leaves the result null.
     */
    public static byte[] toPngBytes(Bitmap bmp) {
        ByteArrayOutputStream bs = null;
        byte[] byteArray = null;

        try {
            bs = new ByteArrayOutputStream();

            bmp.compress(Bitmap.CompressFormat.PNG, 100, bs);
            byteArray = bs.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bs != null)
                try {
                    bs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return byteArray;
    }

    /**
     * Rather than scaling first as cropCenter does, it works out a centred source rect in source
     * pixels and draws it once into a targetWidth x targetHeight bitmap through a rounded-corner
     * mask.
     */
    public static Bitmap centerCropRounded(Bitmap source, float cornerRadius, int targetWidth, int targetHeight) {
        if (source == null)
            return source;

        int width = source.getWidth();
        int height = source.getHeight();
        Rect src = new Rect(0, 0, width, height);


        if ((width != targetWidth) || height != targetHeight) {
            float resizeRatio = (float) targetHeight / (float) height;

            if (width * resizeRatio < (float) targetWidth)
                resizeRatio = (float) targetWidth / (float) width;

            float suggestedWidth = (resizeRatio * width - targetWidth);
            float suggestedHeight = (resizeRatio * height - targetHeight);

            if ((suggestedWidth > 0F) || (suggestedHeight > 0F)) {
                // overflow measured in source pixels
                float cropWidth = width - targetWidth / resizeRatio;
                int xOffset = (cropWidth > 0F) ? (int) cropWidth / 2 : 0;
                float cropHeight = height - targetHeight / resizeRatio;
                int yOffset = (cropHeight > 0F) ? (int) cropHeight / 2 : 0;

                // Taking the same offset off both sides keeps the crop centred.
                src.set(xOffset, yOffset, width - xOffset, height - yOffset);
            }
        }

        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);


        final Paint paint = new Paint();
        final Rect dst = new Rect(0, 0, output.getWidth(), output.getHeight());
        final RectF rectF = new RectF(dst);


        paint.setAntiAlias(true);

        // Clears to fully transparent so pixels outside the rounded rect stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);


        // Paints the opaque rounded mask; only its alpha matters, not the grey colour.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps source pixels only where the mask already has alpha, so the corners outside
        // the rounded rect stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(source, src, dst, paint);
        return output;
    }

    /**
     * Same mask technique as centerCropRounded but at the source's own size, with src equal to dst
     * so no scaling happens.
     */
    public static Bitmap toRoundedBitmap(Bitmap sourceBitmap, float cornerRadius) {
        if (sourceBitmap == null)
            return null;

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect dst = new Rect(0, 0, width, height);
        final Rect src = new Rect(0, 0, dst.width(), dst.height());

        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);


        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(sourceBitmap, src, dst, paint);
        return output;
    }

    /**
     * Replaces the matrix with a translation by the texture size, then pre-scales by the space
     * left in the parent divided by the frame size, enlarged 1%. With parent 1080, texture 0 and
     * frame 540, scaleX is 1080×1.01/540 = 2.02. A zero frame size gives an infinite scale, not an
     * exception, because the division is in double.
     */
    public static void setScaleMatrix(Matrix matrix, int frameWidth, int frameHeight, int currentTextureWidth, int currentTextureHeight, int parentWidth, int parentHeight) {
        double diff = 1.01;

        matrix.setTranslate(currentTextureWidth, currentTextureHeight);
        matrix.preScale((float) ((parentWidth - currentTextureWidth) * diff / frameWidth), (float) ((parentHeight - currentTextureHeight) * diff / frameHeight));
    }


}
