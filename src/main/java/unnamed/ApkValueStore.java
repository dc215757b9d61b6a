/*
 * Produces a numeric value as a string. When FeatureSwitch is on, it comes from KeyValueStore.
 * Otherwise it comes from the cached value, then ContextValueReader, then part of an entry name
 * found inside the installed APK. A result that does not parse as an integer falls back to
 * AppConfig.configIndex. The APK scan always leaves cachedEntryName non-null, so later calls reuse
 * it instead of rescanning. setValue stores an int in the default SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkValueStore {
    static private String cachedEntryName = null;
    public static String cachedValue = null;
    private static final String prefsKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Read from AppConfig.configIndex when the class initializes; it serves as the fallback for
     * both the string value and the stored int.
     */
    private static int defaultValue = AppConfig.configIndex;

    private static int getSavedValue(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(prefsKey, defaultValue);
    }

    synchronized private static void scanApkForEntry(Context context) {
        ZipFile zipInstance = null;
        String sourceDir = context.getApplicationInfo().sourceDir;
        String entryPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            zipInstance = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipInstance.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Throwing here ends the scan through the catch below. Any prefix match found
                // earlier is kept, and later entries are never examined.
                if (name.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                if (name.startsWith(entryPrefix)) {
                    // Without a break, the last matching entry in archive order wins.
                    cachedEntryName = name;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (zipInstance != null) {
                try {
                    zipInstance.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (cachedEntryName == null) {
                // Guarantees a non-null name, so the split in getValue cannot hit null and the
                // scan is not repeated.
                cachedEntryName = "";
            }
        }
    }
    private static void saveValue(Context context, int newValue) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(prefsKey, newValue);
        // apply writes asynchronously, so a read right after may race the disk write, though the
        // in-memory preferences are updated immediately.
        editor.apply();
    }

    /**
     * 开关开启时从存储中读取；否则依次取缓存值、读取器的结果和APK条目名中的值。
     * 结果不是数字时回退为默认值。
     */
    public static String getValue(Context context) {
        // With the switch on, the store is read on every call and the cached value is overwritten.
        if (FeatureSwitch.isEnabled()) {
            cachedValue = KeyValueStore.getInstance()
                    .getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        } else {
            // A non-empty cached value is returned here, before the integer check below.
            if (!TextUtils.isEmpty(cachedValue)) {
                return cachedValue;
            }
            if (TextUtils.isEmpty(cachedValue = ContextValueReader.read(context))) {
                if (cachedEntryName == null) {
                    scanApkForEntry(context);
                }
                // When the separator yields at least two parts, the second part becomes the value;
                // an empty name gives one part and leaves the value empty.
                String[] parts = cachedEntryName.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cachedValue = "";
                if (parts.length >= 2) {
                    cachedValue = parts[1];
                }
            }
        }
        try {
            // Empty or non-numeric text falls back to defaultValue, so, for example, an empty
            // result becomes String.valueOf(AppConfig.configIndex).
            Integer.parseInt(cachedValue);
        } catch (Exception ex) {
            cachedValue = String.valueOf(defaultValue);
        }
        return cachedValue;
    }

    public static void setValue(Context context, int newValue) {
        // -1 acts as a reset that stores defaultValue.
        if (newValue == -1) {
            saveValue(context, defaultValue);
        } else {
            saveValue(context, newValue);
        }
    }
}
