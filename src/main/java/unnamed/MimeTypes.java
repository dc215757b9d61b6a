/*
 * Derives a lower-case file extension from a URL or path and looks up its MIME type in the
 * platform MimeTypeMap.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypes {
    public static String getExtensionFromUrl(String url) {
        // url must not be null, since it is lower-cased before the emptiness check.
        String tmpUrl = url.toLowerCase();
        if (TextUtils.isEmpty(tmpUrl)) {
            return "";
        } else {
            int lastHashIndex = tmpUrl.lastIndexOf('#');
            if (lastHashIndex > 0) {
                tmpUrl = tmpUrl.substring(0, lastHashIndex);
            }

            int lastQueryIndex = tmpUrl.lastIndexOf('?');
            if (lastQueryIndex > 0) {
                tmpUrl = tmpUrl.substring(0, lastQueryIndex);
            }

            int lastSlashIndex = tmpUrl.lastIndexOf('/');
            if (lastSlashIndex >= 0) {
                tmpUrl = tmpUrl.substring(lastSlashIndex + 1);
            }

            // A last segment with no dot gives the empty result, and a trailing dot such as
            // "file." gives an empty extension.
            if (!tmpUrl.isEmpty()) {
                int lastDotIndex = tmpUrl.lastIndexOf('.');
                if (lastDotIndex >= 0) {
                    return tmpUrl.substring(lastDotIndex + 1);
                }
            }

            return "";
        }
    }


    /**
     * 根据文件 URL（或路径）的扩展名，从系统 MimeTypeMap 中查询对应的 MimeType。
     */

    public static String getMimeTypeFromUrl(String url) {
        String extension = MimeTypes.getExtensionFromUrl(url);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // getMimeTypeFromExtension returns null when the extension has no known mapping.
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }


    public static String getMimeTypeFromExtension2(String extension) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }

}
