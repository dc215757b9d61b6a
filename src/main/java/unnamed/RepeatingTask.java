/*
 * Runs a task on its own background thread, repeating at a fixed interval until a time limit
 * measured from the last scheduleMessage call. start must come first, because the other calls use
 * the handler it creates.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

public class RepeatingTask {
    private final Runnable tick = this::onTick;
    private Handler handler;
    private Runnable task;
    private long intervalMs;
    private long limitMs;
    private long scheduledAt;

    public void start(Runnable task, long intervalMs, long limitMs) {
        // Each call to start creates and starts a new thread and replaces the handler.
        HandlerThread thread = new HandlerThread(RepeatingTask.class.getSimpleName());
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.task = task;
        this.intervalMs = intervalMs;
        this.limitMs = limitMs;
    }

    public void scheduleMessage() {
        // Removing any queued tick first ensures that only one repeating cycle is pending.
        handler.removeCallbacks(tick);
        scheduledAt = SystemClock.uptimeMillis();
        handler.postDelayed(tick, intervalMs);
    }

    public void runOnce() {
        // Cancels any pending tick, so a one-off run also ends the repeating cycle.
        handler.removeCallbacks(tick);
        handler.post(task);
    }

    private void onTick() {
        task.run();
        // Example: with an interval of 1000 and a limit of 3000, the runs at about 1000 and 2000
        // reschedule (sums 2000 and 3000), and the run at 3000 stops the cycle (sum 4000).
        if (SystemClock.uptimeMillis() - scheduledAt + intervalMs <= limitMs) {
            handler.postDelayed(tick, intervalMs);
        }
    }
}
