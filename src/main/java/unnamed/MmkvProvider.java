/*
 * Singleton that opens named MMKV stores; init must run before any store is opened, because MMKV
 * requires initialisation first.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvProvider {
    private static final MmkvProvider INSTANCE = new MmkvProvider();

    public static MmkvProvider getInstance() {
        return INSTANCE;
    }

    public void init() {
        MMKV.initialize(AppHelper.getApplication());
    }

    public MMKV getMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }

    /**
     * openStore and mmkvWithId are plain aliases of getMmkv.
     */
    public MMKV openStore(String id) {
        return getMmkv(id);
    }

    public MMKV mmkvWithId(String id) {
        return getMmkv(id);
    }
}
