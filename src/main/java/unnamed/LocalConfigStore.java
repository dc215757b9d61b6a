/*
 * Stores one string in an MMKV store and reads it back, parsing it as AdStatInfo JSON. Each call
 * reopens the store through MmkvProvider. If the store comes back null, loading gives an empty
 * string and saving does nothing.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

public class LocalConfigStore {
    private static final String STORE_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String VALUE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String loadStoredValue() {
        MMKV store = MmkvProvider.getInstance().openStore(STORE_ID);
        if (store != null) {
            return store.decodeString(VALUE_KEY, "");
        }
        return "";
    }

    public static void saveStoredValue(String str) {
        MMKV store = MmkvProvider.getInstance().openStore(STORE_ID);
        if (store != null) {
            store.encode(VALUE_KEY, str);
        }
    }

    public static AdStatInfo loadConfig() {
        String storedValue = loadStoredValue();
        try {
            // A parse exception yields null rather than propagating.
            return JSON.parseObject(storedValue, AdStatInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
