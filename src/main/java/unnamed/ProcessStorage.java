/*
 * Opens an MMKV store by id through the shared MmkvProvider instance.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public final class ProcessStorage {
    private ProcessStorage() {
    }

    public static MMKV openStorage(String id) {
        return MmkvProvider.getInstance().openStore(id);
    }
}
