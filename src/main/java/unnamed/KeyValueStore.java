/*
 * Static access to the default MMKV instance, or to a named instance opened through MmkvProvider.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public final class KeyValueStore {

    private KeyValueStore() {
    }

    public static MMKV getInstance() {
        return MMKV.defaultMMKV();
    }

    public static MMKV openStorage(String id) {
        return MmkvProvider.getInstance().getMmkv(id);
    }
}
