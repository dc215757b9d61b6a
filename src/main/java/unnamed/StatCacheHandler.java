/*
 * Queues statistic records as messages on a Handler, so all database work runs on that handler's
 * thread. Public methods post messages that add a single stat, parse JSON into stats, flush
 * against a threshold or clear uploaded rows, and handleMessage dispatches them. A flush counts
 * unuploaded rows and, when enough are pending and isAdEnabled is false, runs call inside a Room
 * transaction to load pending stats and delete them, then hands them to StatReporter. A locked
 * database leads to a delayed retry through MessageWrapper. Before each message, the Room
 * invalidation tracker's runnable is wrapped once so its exceptions are logged.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;

import com.yao.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class StatCacheHandler implements Handler.Callback, Callable<List<Stat>> {
    /**
     * Message codes; each one is posted by a public method and handled by one case in
     * dispatchMessage.
     */
    private static final int MSG_PARSE_JSON = 102;
    private static final int MSG_ADD_JSON = 104;
    private static final int MSG_INSERT_STAT = 101;
    private static final int MSG_FLUSH = 103;

    private final Handler handler;
    private final StatReporter statStore;
    /**
     * May be null; it is only notified after a null check.
     */
    private final AdStateListener2 listener;

    /**
     * Volatile so the flag set in hookInvalidationTracker is seen by any thread; it becomes true
     * only after a successful swap.
     */
    private volatile boolean hookInstalled = false;

    public StatCacheHandler(JsonCallback callback, AdStateListener2 listener) {
        this.statStore = new StatReporter(callback);
        this.listener = listener;
        // This object is the handler's callback, so every posted message comes back to
        // handleMessage.
        this.handler = StatJsonUtils.createLooperHandler(StringDecoder.decode(new byte[]{}, new byte[]{}), this);
    }

    /**
     * Each case accepts either the raw payload or a MessageWrapper, because retried messages carry
     * their payload inside a wrapper.
     */
    private void dispatchMessage(Message message) {
        Object payload = message.obj;
        switch (message.what) {
            case MSG_FLUSH: {
                StatJsonUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int threshold = payload instanceof MessageWrapper
                        ? ((Integer) ((MessageWrapper) payload).payload)
                        : ((Integer) payload);
                int pending;
                // A failed count is treated as zero pending rows, which skips both the listener
                // notification and the upload.
                try {
                    pending = StatDatabaseHolder.statDao2().countUnuploaded();
                } catch (Exception e) {
                    LogHelper.exception(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    pending = 0;
                }
                if (this.listener != null && pending != 0) {
                    this.listener.onStateChanged(2);
                }
                // For example, flush posts threshold 0, so any pending row triggers an upload,
                // while threshold 50 with 30 pending rows only notifies the listener.
                if (pending != 0 && pending >= threshold) {
                    if (ModuleRegistry.getInstance(DeviceInfoProvider.class).isAdEnabled()) {
                        StatJsonUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        try {
                            Callable<List<Stat>> task = this;
                            // Running call inside a transaction makes loading and deleting the
                            // pending rows one atomic step; those rows are already gone from the
                            // table when report is called.
                            List<Stat> stats = StatDatabaseHolder.getDatabase().runInTransaction(task);
                            this.statStore.report(stats);
                            StatJsonUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + stats);
                        } catch (SQLiteFullException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case MSG_PARSE_JSON: {
                JSONObject json = payload instanceof MessageWrapper
                        ? (JSONObject) ((MessageWrapper) payload).payload
                        : (JSONObject) payload;
                List<Stat> stats = StatJsonUtils.parseNames(json);
                // A null or empty parse result writes nothing.
                if (stats != null && !stats.isEmpty()) {
                    StatDatabaseHolder.statDao2().insertAll(stats);
                    StatJsonUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + stats);
                }
                break;
            }
            case MSG_ADD_JSON: {
                Stat stat = payload instanceof MessageWrapper
                        ? (Stat) ((MessageWrapper) payload).payload
                        : (Stat) payload;
                try {
                    // A full database drops this stat after printing the error; the log line below
                    // still runs.
                    StatDatabaseHolder.statDao2().insert(stat);
                } catch (SQLiteFullException e) {
                    e.printStackTrace();
                }
                StatJsonUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + stat);
                break;
            }
            case MSG_INSERT_STAT: {
                // Removes uploaded rows, then checkpoints the database.
                StatDatabaseHolder.statDao2().deleteUploaded();
                StatDatabaseHolder.statDao2().checkpoint();
                StatJsonUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                break;
            }
        }
    }

    /**
     * A first lock failure wraps the payload with attempts set to 1 and resends after 3000 ms. A
     * wrapped message with attempts equal to 1 is resent after 5000 ms, after ending any open
     * transaction; any other count rethrows the exception.
     */
    private void retryOnLock(Message message, SQLiteDatabaseLockedException e) {
        Object payload = message.obj;
        if (payload instanceof MessageWrapper) {
            MessageWrapper wrapper = (MessageWrapper) payload;
            if (wrapper.attempts == 1) {
                if (StatDatabaseHolder.getDatabase().inTransaction()) {
                    StatDatabaseHolder.getDatabase().endTransaction();
                }
                LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.handler.sendMessageDelayed(message, 5000L);
            } else {
                throw e;
            }
        } else {
            MessageWrapper wrapper = new MessageWrapper();
            wrapper.attempts = 1;
            wrapper.payload = payload;
            message.obj = wrapper;
            LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.handler.sendMessageDelayed(message, 3000L);
        }
    }

    /**
     * Swaps a private Runnable field of the invalidation tracker for a wrapper that logs
     * exceptions instead of letting them escape. Reflection failures are logged and leave the flag
     * false, so the swap is tried again on the next message.
     */
    private void hookInvalidationTracker() {
        if (hookInstalled) {
            return;
        }
        try {
            InvalidationTracker tracker = StatDatabaseHolder.getDatabase().getInvalidationTracker();
            Field field = tracker.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);
            final Runnable original = (Runnable) field.get(tracker);
            // A null field leaves the flag false, so the next message tries again.
            if (original == null) {
                return;
            }
            field.set(tracker, new Runnable() {
                public void run() {
                    try {
                        original.run();
                    } catch (Exception e) {
                        LogHelper.exception(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    }
                }
            });
            hookInstalled = true;
        } catch (Exception e) {
            LogHelper.exception(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    /**
     * Checkpoints, loads the pending stats, then deletes them by session id. If loading fails, an
     * empty list is returned and nothing is deleted.
     */
    @Override
    public List<Stat> call() throws Exception {
        StatDatabaseHolder.statDao2().checkpoint();
        List<Stat> stats;
        try {
            stats = StatDatabaseHolder.statDao2().loadPendingStats();
        } catch (Exception e) {
            stats = new ArrayList<>();
            LogHelper.exception(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        List<String> ids = new ArrayList<>();
        if (stats.isEmpty()) {
            return stats;
        }
        for (Stat stat : stats) {
            ids.add(stat.sessionId);
        }
        StatDatabaseHolder.statDao2().deleteBySessionIds(ids);
        return stats;
    }

    public void requestClear() {
        Message m = this.handler.obtainMessage(MSG_INSERT_STAT);
        this.handler.sendMessage(m);
    }

    /**
     * Threshold 0 uploads whenever at least one row is pending.
     */
    public void flush() {
        requestFlushAt(0);
    }

    public void addJson(JSONObject json) {
        // Device information is added on the calling thread before the JSON is posted.
        JSONObject withDevice = UrlBuilder2.addDeviceInfo(json, SdkCore.getApplication());
        Message msg = this.handler.obtainMessage(MSG_PARSE_JSON, withDevice);
        this.handler.sendMessage(msg);
    }

    /**
     * Database errors are caught here so they never leave the handler thread: a lock is retried,
     * while a full disk or disk I/O error is printed and the message is dropped.
     */
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        hookInvalidationTracker();
        try {
            dispatchMessage(msg);
        } catch (SQLiteDatabaseLockedException e) {
            // The Looper recycles the original message after this method returns, so only a copy
            // may be sent again.
            Message copy = Message.obtain(msg);
            retryOnLock(copy, e);
        } catch (SQLiteFullException e) {
            e.printStackTrace();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        // Returning false lets the Handler also run its own handleMessage.
        return false;
    }

    /**
     * Posts a flush that uploads only when the pending row count is nonzero and at least this
     * threshold.
     */
    public void requestFlushAt(int threshold) {
        Message m = this.handler.obtainMessage(MSG_FLUSH, threshold);
        this.handler.sendMessage(m);
    }

    public void addStat(String eventName, JSONObject params) {
        // The Stat is built on the calling thread; only the insert runs on the handler.
        Stat stat = StatJsonUtils.createStat(eventName, params);
        Message m = this.handler.obtainMessage(MSG_ADD_JSON, stat);
        this.handler.sendMessage(m);
    }

    /**
     * Carries a retried message's payload along with its attempts count, which retryOnLock reads
     * to choose the delay.
     */
    public static class MessageWrapper {
        public int attempts;
        public Object payload;
    }
}
