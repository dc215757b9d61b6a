/*
 * Static helpers that read, write and remove string values in one MMKV store. Each takes its key,
 * and its default or value, from fields of a JSON object and prefixes the stored key with a
 * decoded constant. Reads fall back to the app's config preferences.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class CachedValueStore {
    /**
     * Id of the MMKV instance requested from MmkvProvider on every call. When that instance is
     * null, removeValue does nothing and saveValue returns false.
     */
    private static final String mmkvId = StringDecoder.decode(new byte[]{}, new byte[]{});

    // 获取已经存到MMKV中的缓存数据
    public static String getCachedValue(JSONObject object) {
        // optString returns an empty string when the JSON lacks the field, so a missing key leaves
        // only the prefix as the stored key.
        String key = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String defaultValue = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String decodeString = "";
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        if (mmkv != null) {
            decodeString = mmkv.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, defaultValue);
        }
        // A result equal to the default means MMKV held nothing different, so the preferences
        // entry under a prefixed key is tried with the same default. For example, with default "0"
        // and no MMKV entry, the preferences value is returned, or "0" if it is absent too.
        return defaultValue.equals(decodeString) ? PreferenceStore2.getConfigPrefs(AppHelper.getApplication()).getString(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, defaultValue) : decodeString;
    }

    // 存值并返回是否存值
    public static boolean saveValue(JSONObject object) {
        String key = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String value = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        if (mmkv != null) {
            // Returns MMKV's own write result.
            return mmkv.encode(StringDecoder.decode(new byte[]{}, new byte[]{}) + key, value);
        }
        return false;
    }

    // 移除缓存数据
    public static void removeValue(JSONObject object) {
        String key = object.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        MMKV mmkv = MmkvProvider.getInstance().getMmkv(mmkvId);
        if (mmkv != null) {
            mmkv.remove(StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
        }
    }
}
