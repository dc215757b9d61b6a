/*
 * Keeps a running count of shown ads for two loader types and persists it in an MMKV store, so the
 * count survives restarts. The constructor seeds the count from storage, defaulting to 0. Each
 * report call for a matching loader increments the count under a write lock, hands the new value
 * as a string to the given callback and then saves it.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdShowCounter implements AdRevenueListener {
    private static final String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String shownKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String countKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = KeyValueStore.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Starts from the stored value and changes only inside report, while the write lock is held.
     */
    private int shownCount;

    public AdShowCounter() {
        shownCount = storage.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    @Override
    public void report(AdLoader loader, AdRevenueListener.Callback2 callback) {
        if (loader == null) {
            return;
        }
        int type = loader.getAdType();
        // Only ad types 6 and 4 are counted; any other type, like a null loader, leaves the count
        // alone and never calls the callback.
        if (type == 6 || type == 4) {
            lock.writeLock().lock();
            try {
                shownCount++;
                String loaderId = loader.getPositionId();
                Logger2.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderId);
                Logger2.debug(logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + shownCount);
                // The callback runs while the lock is still held and sees the new value: a stored
                // 3 arrives as "4", and the store is written only after that.
                callback.onResult(String.valueOf(shownCount));
                storage.encode(countKey, shownCount);
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    @Override
    public int getEventId() {
        return 5;
    }

    @Override
    public void setCallback(AdRevenueListener.Callback2 callback) {

    }
}
