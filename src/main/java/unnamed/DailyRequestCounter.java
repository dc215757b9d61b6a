/*
 * Keeps a persisted running count of callback requests and hands each new count to the caller. The
 * constructor opens a per-process MMKV store and reloads the last count, so numbering continues
 * across restarts. Each setCallback call increments, reports and saves the count under a write
 * lock, unless the user service's expire time is more than a day old.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DailyRequestCounter implements AdRevenueReporter {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Guards count together with its stored copy.
     */
    private final ReadWriteLock lock;
    private final MMKV storage;
    /**
     * In-memory mirror of the stored value; starts at 0 when nothing is saved.
     */
    private int count;
    private static final String KEY_FIRST_TIME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String KEY_COUNT = StringDecoder.decode(new byte[]{}, new byte[]{});

    public DailyRequestCounter() {
        lock = new ReentrantReadWriteLock();
        storage = ProcessStorage.openStorage(StringDecoder.decode(new byte[]{}, new byte[]{}));
        count = storage.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    @Override
    public int getEventId() {
        return 10030;
    }

    @Override
    public void setCallback(final Callback2 callback) {
        final UserService userService = ModuleRegistry.getInstance(UserService.class);
        // Without a UserService instance the time check is skipped and counting always proceeds.
        if (userService != null) {
            final long expireTime = userService.getExpireTime();
            // Stop counting once more than a day has passed since that time
            if (System.currentTimeMillis() - expireTime > 86400000L) {
                LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        }
        // Increment, callback and save share one write lock so concurrent calls each get a
        // distinct number; the callback runs while the lock is held.
        lock.writeLock().lock();
        try {
            count++;
            LogHelper.debug(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + count);
            callback.onResult(String.valueOf(count));
            storage.encode(KEY_COUNT, count);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void report(final AdLoader loader, final Callback2 callback) {
    }
}
