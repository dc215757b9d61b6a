/*
 * Tracks how long the app is in use and keeps a running total in the ad preference store. resume
 * or startTiming records an uptime start mark and posts this runnable on a dedicated
 * HandlerThread. run credits each full minute and restarts the mark, while pause or stop credits
 * the remaining part and cancels the pending minute. A start mark of zero means no session is
 * running. Only one instance exists, created lazily through the holder class.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

public class UsageTimer implements UsageTracker, Runnable {
    private static final int MAX_SESSION_MS = 60000;
    private static final String TOTAL_USAGE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private TimerHandler handler;
    private long sessionStartMillis;
    /**
     * Loaded from storage once, when the singleton is built; addUsage keeps this field and the
     * stored value in step.
     */
    private long totalUsageMillis = PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);

    public static class TimerHandler extends Handler {
        public TimerHandler(Looper looper) {
            super(looper);
        }
    }

    public static class SingletonHolder {
        private static final UsageTimer INSTANCE = new UsageTimer();

        private SingletonHolder() {
        }

        public static UsageTimer get() {
            return INSTANCE;
        }
    }

    public static UsageTimer getInstance() {
        return SingletonHolder.get();
    }

    private UsageTimer() {
        // run executes on this background thread's looper, not on the thread that calls resume or
        // pause.
        HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        thread.start();
        this.handler = new TimerHandler(thread.getLooper());
    }

    private void addUsage(long deltaMillis) {
        PreferenceStore2 prefs = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
        long j = this.totalUsageMillis + deltaMillis;
        this.totalUsageMillis = j;
        prefs.putLong(TOTAL_USAGE_KEY, j);
        prefs.commit2();
    }

    @Override
    public void resume() {
        startTiming();
    }

    @Override
    public void pause() {
        // Example: after resume, a pause 150000 ms later follows two run calls, each crediting
        // 60000 and resetting the mark, so pause adds the remaining 30000 for a total of 150000.
        if (this.sessionStartMillis != 0) {
            long deltaMillis = SystemClock.uptimeMillis() - this.sessionStartMillis;
            this.sessionStartMillis = 0L;
            // Full minutes are already credited by run()
            if (deltaMillis < 60000) {
                addUsage(deltaMillis);
            }
        }
        // Removing the callback stops a pending minute from being credited after the session ends.
        this.handler.removeCallbacks(this);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void startTiming() {
        this.sessionStartMillis = SystemClock.uptimeMillis();
        this.handler.postDelayed(this, 60000L);
    }

    public long getTotalUsageMillis() {
        long sessionDelta = 0;
        // Time since the last mark is added to the stored total in the result but is not saved.
        if (this.sessionStartMillis != 0) {
            sessionDelta = SystemClock.uptimeMillis() - this.sessionStartMillis;
        }
        long currentTotal = PreferenceStore2.getAdPrefs(AppHelper.getApplication()).getLong(TOTAL_USAGE_KEY, 0);
        return currentTotal + sessionDelta;
    }

    // Credits a full minute and restarts timing while a session runs
    @Override
    public void run() {
        this.sessionStartMillis = 0L;
        addUsage(60000);
        startTiming();
    }
}
