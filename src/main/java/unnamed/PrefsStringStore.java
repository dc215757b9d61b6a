/*
 * A lazily created singleton that reads and writes one string under a fixed key in
 * ExternalPropertyStore, returning an empty string when nothing is stored.
 */
package unnamed;

/**
 * 扩展属性缓存
 */
public class PrefsStringStore {

    private static volatile PrefsStringStore instance;

    private PrefsStringStore() {
    }

    public static PrefsStringStore getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built instance
        // without taking the lock.
        if (instance == null) {
            synchronized (PrefsStringStore.class) {
                if (instance == null) {
                    instance = new PrefsStringStore();
                }
            }
        }
        return instance;
    }

    private static final String cacheKey = StringFog.decrypt(new byte[]{}, new byte[]{});

    public void setValue(String value) {
        ExternalPropertyStore.getInstance().putString(cacheKey, value);
    }

    public String getValue() {
        return ExternalPropertyStore.getInstance().getString(cacheKey, "");
    }
}
