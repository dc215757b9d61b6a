/*
 * Keeps the last server time in memory and in a PreferenceStore. The stored value is reread once
 * the device clock is more than 30 seconds past the cached value.
 */
package unnamed;

public class ServerClock3 {

    private static final int CACHE_TTL_MS = 30_000;

    private final PreferenceStore store = new PreferenceStore(SdkCore.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    private long lastSyncTime = 0L;

    public void setLastSyncTime(long serverTimeMs) {
        store.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), serverTimeMs);
        lastSyncTime = serverTimeMs;
    }

    public long getServerTime() {
        long now = System.currentTimeMillis();
        // The device clock is compared with the cached timestamp itself. A value 30,000 ms or less
        // behind now comes from memory, and since lastSyncTime starts at 0 the first call reads
        // the store.
        if (now - lastSyncTime > CACHE_TTL_MS) {
            lastSyncTime = store.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return lastSyncTime;
    }

    public long getCacheTtlMs() {
        return CACHE_TTL_MS;
    }
}
