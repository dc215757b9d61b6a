/*
 * Reads an id or channel value from one of three sources: a storage file of key, delimiter and
 * value lines, a ContentProvider, or the first clipboard item. getCachedValue loads once per
 * process with double-checked locking. When the file has no match, it falls back to the Android ID
 * and appends that ID to the file. The provider and clipboard readers are independent and
 * uncached. They return an empty string unless the text splits into exactly two parts whose first
 * part equals the requested key.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从本地文件、ContentProvider 或剪切板读取键值信息
 */
public class KeyValueReader {

    /**
     * volatile lets the unlocked first check in getCachedValue see a fully published value. Once
     * the value is set, the key argument is ignored on later calls, even if it differs.
     */
    private static volatile String cachedValue;
    private static final String delimiter = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private static final String storageKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 优先使用第一次获取到的缓存内容
     */
    public static String getCachedValue(Context context, String key) {
        if (null == cachedValue) {
            synchronized (KeyValueReader.class) {
                if (null == cachedValue) {
                    // The key and delimiter are concatenated into the regex without escaping, so
                    // any regex metacharacters in them change what matches.
                    String targetPattern = key + delimiter;

                    //读取
                    String result = FileStorageUtils.readStorageFile(context, storageKey);
                    Pattern r = Pattern.compile(StringDecoder.decode(new byte[]{},
                            new byte[]{}) + targetPattern + StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    Matcher m = r.matcher(result);
                    if (m.find()) {
                        // Only the first match is used. Line breaks are stripped and the text is
                        // split, with the delimiter treated as a regex. A match shaped as key,
                        // delimiter, value keeps the value from strs[1], and parts after the
                        // second are dropped.
                        String matchResult = m.group();
                        if (!TextUtils.isEmpty(matchResult)) {
                            String tempStr = matchResult.replace("\n", "");
                            String[] strs = tempStr.split(delimiter);
                            if (strs.length >= 2) {
                                cachedValue = strs[1];
                            }
                        }
                    }

                    // 本地文件中没有时使用 Android ID，并写回本地文件
                    if (TextUtils.isEmpty(cachedValue)) {
                        cachedValue = DeviceInfoUtils3.getAndroidId(context);
                        if (!TextUtils.isEmpty(cachedValue)) {
                            String record = key + delimiter + cachedValue;
                            FileStorageUtils.appendStorageFile(context, storageKey, record, "\n");
                        }
                    }
                }
            }
        }
        return cachedValue;
    }

    /**
     * 从 ContentProvider 读取
     *
     * @param mAppContext 上下文
     * @param utmKey      渠道标识
     */
    public static String readFromProvider(Context mAppContext, String utmKey) {
        String utmValue = "";
        ContentResolver locContentResolver = mAppContext.getContentResolver();
        Uri locContentUri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Uri uri = Uri.withAppendedPath(locContentUri, "");
        Cursor locCursor = null;
        try {
            // Only the first row is read, and its column value must split into exactly two parts
            // whose first part equals utmKey.
            locCursor = locContentResolver.query(uri, null, null, null, null);
            if (locCursor != null) {
                if (locCursor.moveToFirst()) {
                    String[] utmInfo = locCursor.getString(locCursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{}))).split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    if (utmInfo != null && utmInfo.length == 2) {
                        String propertyValue = utmInfo[0];
                        if ((!TextUtils.isEmpty(propertyValue)) && propertyValue.equals(utmKey)) {
                            utmValue = utmInfo[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != locCursor) {
                locCursor.close();
            }
        }
        return utmValue;
    }

    /**
     * 从剪切板获取
     *
     * @param mAppContext 上下文
     * @param utmKey      渠道标识
     */
    public static String readFromClipboard(Context mAppContext, String utmKey) {
        String utmValue = "";
        ClipboardManager cm = (ClipboardManager) mAppContext.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Each null or empty step ends with the empty string, and only the text of the first clip
        // item is considered. On newer Android versions, getPrimaryClip can return null when the
        // app lacks focus.
        if (null != cm && cm.hasPrimaryClip()) {
            ClipData clipData = cm.getPrimaryClip();
            if (null != clipData && clipData.getItemCount() > 0) {
                ClipData.Item item = clipData.getItemAt(0);
                CharSequence text = item.getText();
                if (null != text) {
                    final String[] splitStr = text.toString().split(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    // Text that splits into three parts, such as key, value and an extra segment,
                    // fails the length check and yields an empty string.
                    if (null != splitStr && splitStr.length == 2) {
                        String key = splitStr[0];
                        if (!TextUtils.isEmpty(key) && key.equals(utmKey)) {
                            utmValue = splitStr[1];
                        }
                    }
                }
            }
        }
        return utmValue;
    }
}
