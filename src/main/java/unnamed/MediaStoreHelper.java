/*
 * Finds, inserts and deletes rows in the shared Downloads and Images MediaStore collections
 * through the application's ContentResolver, requiring API level 29 (Q). Each find queries its
 * collection with a decoded selection and turns the first row's column 0 into a content URI. The
 * insert methods run the same lookup first and insert only when it finds nothing, so repeated
 * calls return the existing row. Deletion resolves its target through the download lookup.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

/**
 * MediaStore 帮助类
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class MediaStoreHelper {

    /**
     * Base collection URIs; row IDs read from the queries are appended to them to form item URIs.
     */
    private static final Uri downloadsUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
    private static final Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Returns the URI of the first row matched by the decoded selection, or null when there is
     * none.
     */
    public static Uri findDownload(String name) {
        Uri foundUri = null;
        ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
        Cursor cursor = contentResolver.query(downloadsUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{}, null);
        // moveToFirst is false for an empty result, so foundUri stays null; rows after the first
        // are ignored.
        if (cursor != null && cursor.moveToFirst()) {
            foundUri = ContentUris.withAppendedId(downloadsUri, cursor.getLong(0));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + foundUri;
        } // else, not found
        // The query may return null, so the close is guarded; it runs on both the found and
        // not-found paths.
        if (cursor != null) {
            cursor.close();
        }
        return foundUri;
    } // findDownload

    /**
     * Returns the existing row's URI if the lookup finds one, otherwise inserts a new row and
     * returns its URI.
     */
    public static Uri insertDownload(String displayName, String mimeType, String description, String path) {
        Uri foundUri = null;
        ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
        Cursor cursor = contentResolver.query(downloadsUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null && cursor.moveToFirst()) {
            foundUri = ContentUris.withAppendedId(downloadsUri, cursor.getLong(0));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + foundUri;
        } // else, not found
        if (cursor != null) {
            cursor.close();
        }
        // An existing row is returned unchanged; none of the passed values are written to it.
        if (foundUri != null) {
            return foundUri;
        } // else, continue to insert

        // Four decoded column keys receive displayName, mimeType, description and path, in that
        // order.
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayName);
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mimeType);
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), description);
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
        // The provider's result is returned as is and may be null if the insert fails.
        return contentResolver.insert(downloadsUri, contentValues);
    } // insertDownload

    /**
     * Removes at most the single row that findDownload resolves; does nothing when no row is
     * found.
     */
    public static void deleteDownload(String displayName) {
        ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
        Uri uri = findDownload(displayName);
        if (uri != null) {
            // The where clause and its arguments are null because the URI already names one row.
            contentResolver.delete(uri, null, null);
        } // else, not exists
    } // deleteDownload


    /**
     * Same lookup as findDownload, run against the Images collection.
     */
    public static Uri findImage(String displayName) {
        Uri foundUri = null;
        ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
        Cursor cursor = contentResolver.query(imagesUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null && cursor.moveToFirst()) {
            foundUri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + foundUri;
        } // else, not found
        if (cursor != null) {
            cursor.close();
        }
        return foundUri;
    } // findImage

    /**
     * Same find-then-insert flow as insertDownload, for the Images collection.
     */
    public static Uri insertImage(String displayName, String mimeType, String path) {
        Uri foundUri = null;
        ContentResolver contentResolver = AppHelper.getApplication().getContentResolver();
        Cursor cursor = contentResolver.query(imagesUri, new String[]{}, StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{}, null);
        if (cursor != null && cursor.moveToFirst()) {
            foundUri = ContentUris.withAppendedId(imagesUri, cursor.getLong(0));
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + foundUri;
        } // else, not found
        if (cursor != null) {
            cursor.close();
        }
        if (foundUri != null) {
            return foundUri;
        } // else, continue to insert

        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), displayName);
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mimeType);
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), path);
        // The fourth key gets a decoded constant rather than a parameter.
        contentValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return contentResolver.insert(imagesUri, contentValues);
    } // insertImage




}
