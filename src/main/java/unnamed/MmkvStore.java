/*
 * Returns the MMKV instance that ProcessStorage.openStorage opens for the given key.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

public class MmkvStore {
	public static MMKV getMmkv(String key) {
		return ProcessStorage.openStorage(key);
	}
}
