/*
 * Buffers stat events in a StatCacheHandler and drains it on a Handler from StatJsonUtils, 15
 * seconds after a state change that finds no flush pending. The flushScheduled flag keeps one
 * delayed run queued, and run clears it so the next state change schedules another.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 事件管理
 */
public final class EventBuffer implements AdEventCallback, Runnable, AdStateListener2 {

    private static final long FLUSH_DELAY_MS = TimeUnit.SECONDS.toMillis(15);
    private static final int FLUSH_BATCH_SIZE = 20;

    private Handler handler;
    private final StatCacheHandler eventQueue;
    /**
     * True from posting the delayed run until run starts; volatile so calls on other threads see
     * the current value.
     */
    private volatile boolean flushScheduled;

    public EventBuffer(JsonCallback callback) {
        this.eventQueue = new StatCacheHandler(callback, this);
        this.handler = StatJsonUtils.createHandler(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Clears the queue and schedules the first delayed flush as soon as the buffer is built.
        eventQueue.requestClear();
        eventQueue.requestFlushAt(1);
        onStateChanged(1);
    }

    @Override
    public void report(String event, JSONObject properties) {
        eventQueue.addStat(event, properties);
        // Passes 20 to requestFlushAt on every report; the delayed flush is scheduled only if none
        // is already pending.
        eventQueue.requestFlushAt(FLUSH_BATCH_SIZE);
        onStateChanged(3);

    }

    public void cancelScheduledFlush() {
        if (flushScheduled) {
            if (null != handler) {
                handler.removeCallbacks(this);
                handler = null;
            }
        }
    }

    @Override
    public void flush() {
        eventQueue.flush();
    }

    public void addEvent(JSONObject event) {
        eventQueue.addJson(event);
    }

    @Override
    public void onStateChanged(int state) {
        StatJsonUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + state);
        if (flushScheduled) {
            return;
        }
        flushScheduled = true;
        StatJsonUtils.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + state);
        handler.postDelayed(this, FLUSH_DELAY_MS);
    }

    @Override
    public void run() {
        // Cleared before flushing so a state change during the flush can schedule the next run.
        flushScheduled = false;
        eventQueue.flush();
    }
}
