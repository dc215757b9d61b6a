package unnamed;

import com.tencent.mmkv.MMKV;

/** Another name of {@link MmkvProvider#openStore}: the MMKV store of an id. */
public final class ProcessStorage {
    private ProcessStorage() {
    }

    public static MMKV openStorage(String id) {
        return MmkvProvider.getInstance().openStore(id);
    }
}
