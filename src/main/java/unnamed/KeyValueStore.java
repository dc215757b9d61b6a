package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * MMKV stores by id ({@link #openStorage}) and the default one ({@link #getInstance()}), where ApkValueStore keeps
 * its override.
 */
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
