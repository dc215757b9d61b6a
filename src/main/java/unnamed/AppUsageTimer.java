/*
 * Measures how long a tracked activity stays in use and keeps a per-day count of its stops in a
 * PreferenceStore. The host passes in activity start, resume and stop events. The first start of
 * the activity whose canonical name equals targetActivity creates a RepeatingTask that runs
 * TimeoutTask. pauseStartMs marks when the running interval began, with 0 meaning none is running.
 * TimeoutTask calls finish to save and report, then posts onTimeoutFired to the main thread to
 * reset the interval.
 */
package unnamed;

import android.app.Activity;

import java.util.Calendar;

public class AppUsageTimer {
    private static final int MAX_DURATION_MS = 180000;
    private static final int TICK_MS = 60000;
    public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_SESSION = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_DAILY = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * isExcludedName matches these as substrings of an activity's simple name; a match stops that
     * activity from starting an interval or pausing one.
     */
    public static final String[] EXCLUDED_KEYWORDS = new String[0];
    private PreferenceStore prefs;
    private int dailyCount;
    private int dayOfYear;
    private RepeatingTask timer;
    private final String targetActivity;
    private final Runnable timeoutTask;
    /**
     * Epoch ms when the running interval began; 0 means no interval is running, which
     * onActivityStarted checks before it starts one.
     */
    private long pauseStartMs;
    private long elapsedMs;
    /**
     * Set by a resume with code 0; markResumed reads it to choose between clearing and restarting
     * the interval.
     */
    private boolean paused;

    public AppUsageTimer(String str) {
        this.targetActivity = str;
        this.timeoutTask = this::onTimeoutFired;
        this.pauseStartMs = 0L;
        this.elapsedMs = 0L;
        this.paused = false;
        loadState();
    }

    public static void triggerFinish(AppUsageTimer appUsageTimer) {
        appUsageTimer.finish();
    }

    private void loadState() {
        this.prefs = new PreferenceStore(SdkCore.getApplication(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.dailyCount = this.prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.dayOfYear = this.prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reset the counter when the stored day of year is not today
        int i = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (this.dayOfYear != i) {
            this.dailyCount = 0;
            this.dayOfYear = i;
        }
    }

    private boolean isTargetActivity(Activity activity) {
        return activity.getClass().getCanonicalName().equals(this.targetActivity);
    }

    private boolean isExcludedName(String str) {
        for (String str2 : EXCLUDED_KEYWORDS) {
            if (str.contains(str2)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On the same day it adds one only when z is true; on a new day it sets the count to 1
     * whatever z is, e.g. stored day 40 and today 41 give count 1 and day 41.
     */
    private void updateDailyCount(boolean z) {
        int i = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        if (this.dayOfYear == i) {
            if (z) {
                this.dailyCount++;
                return;
            }
            return;
        }
        this.dailyCount = 1;
        this.dayOfYear = i;
    }

    private boolean hasTimer() {
        return this.timer != null;
    }

    /**
     * If paused, it clears the flag and sets pauseStartMs to 0 so the next onActivityStarted
     * begins a fresh interval; otherwise it restarts the interval at now. elapsedMs is zeroed in
     * both cases.
     */
    private void markResumed() {
        if (this.paused) {
            this.paused = false;
            this.pauseStartMs = 0L;
        } else {
            this.pauseStartMs = System.currentTimeMillis();
        }
        this.elapsedMs = 0L;
    }

    private long currentDuration() {
        return System.currentTimeMillis() - this.pauseStartMs;
    }

    public static Runnable getTimeoutTask(AppUsageTimer appUsageTimer) {
        return appUsageTimer.timeoutTask;
    }

    /**
     * Takes the span, applies day rollover without counting a stop, saves both counters, then
     * hands the span and count to a ReportTask on the background executor.
     */
    private void finish() {
        this.elapsedMs = currentDuration();
        updateDailyCount(false);
        saveState();
        BackgroundExecutor.executeInBackground(new ReportTask(this.elapsedMs, this.dailyCount));
    }

    private void saveState() {
        this.prefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.dailyCount);
        this.prefs.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), this.dayOfYear);
    }

    private void onTimeoutFired() {
        LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        markResumed();
    }

    /**
     * Integer division truncates, e.g. 59999 ms gives 59.
     */
    private int getElapsedSeconds() {
        return (int) (this.elapsedMs / 1000);
    }

    public void onActivityStarted(Activity activity, int i) {
        if (this.timer == null && isTargetActivity(activity)) {
            this.timer = new RepeatingTask();
            this.timer.start(new TimeoutTask(), TICK_MS, MAX_DURATION_MS);
            LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (hasTimer()) {
            LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // An interval is already running, so only the span is refreshed; a second start does
            // not move pauseStartMs.
            if (this.pauseStartMs != 0) {
                this.elapsedMs = currentDuration();
                LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + getElapsedSeconds() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            String simpleName = activity.getClass().getSimpleName();
            if (isExcludedName(simpleName)) {
                LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + simpleName);
                return;
            }
            this.pauseStartMs = System.currentTimeMillis();
            if (this.timer != null) {
                this.timer.scheduleMessage();
            }
            LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Each stop of the target activity adds one to today's count, and the count is written back
     * right away.
     */
    public void onActivityStopped(Activity activity) {
        if (!isTargetActivity(activity)) {
            return;
        }
        updateDailyCount(true);
        saveState();
    }

    /**
     * Refreshes elapsedMs on every resume while the timer exists; code 0 for a non-excluded
     * activity also sets paused and calls runOnce, so the next onTimeoutFired clears the interval
     * instead of restarting it.
     */
    public void onActivityResumed(Activity activity, int i) {
        if (hasTimer()) {
            this.elapsedMs = currentDuration();
            if (i == 0) {
                if (isExcludedName(activity.getClass().getSimpleName())) {
                    LogHelper.warn(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getClass().getSimpleName());
                    return;
                }
                LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.paused = true;
                this.timer.runOnce();
            }
            LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + getElapsedSeconds() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Finishes the span on whichever thread runs it, then posts onTimeoutFired to the main thread
     * so the interval reset happens there.
     */
    public class TimeoutTask implements Runnable {
        private TimeoutTask() {
        }

        @Override
        public void run() {
            AppUsageTimer.triggerFinish(AppUsageTimer.this);
            ThreadUtils2.postToMainThread(AppUsageTimer.getTimeoutTask(AppUsageTimer.this));
        }
    }
}
