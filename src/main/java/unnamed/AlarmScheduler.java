/*
 * Schedules one-shot and repeating callbacks through AlarmManager, keyed by an int task id. Each
 * schedule call builds a broadcast PendingIntent for this instance's action that carries the task
 * id, sets the alarm, then stores an AlarmTask in the shared tasks map. The AlarmReceiver
 * registered in the constructor matches that action and looks the task up. It then removes or
 * re-arms the task and calls its Callback2. The tasks map is the only record of live tasks, so
 * hasTask and the cancel calls work from it rather than asking AlarmManager.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class AlarmScheduler {

    private String action;
    private AlarmManager alarmManager = null;
    private AlarmReceiver receiver = null;
    /**
     * Live tasks by id. An entry exists only after its alarm was set without an exception, and it
     * is removed on cancel or when a one-shot task fires.
     */
    private SparseArray<AlarmTask> tasks = new SparseArray<>();
    private static final String EXTRA_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final int INVALID_ID = -1;

    private Context context;

    /**
     * Registers the receiver straight away, so each instance listens for its own action from
     * construction on.
     */
    public AlarmScheduler(Context context, String action) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        receiver = new AlarmReceiver();
        this.action = action;
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Unknown ids are ignored. The entry is removed as well as the alarm, so a broadcast already
     * in flight finds no task and calls nothing.
     */
    public void cancelTask(int taskId) {
        AlarmTask task = tasks.get(taskId);
        if (task != null) {
            alarmManager.cancel(task.pendingIntent);
            tasks.remove(taskId);
        }
    }

    public boolean hasTask(int taskId) {
        return tasks.get(taskId) != null;
    }

    /**
     * The map is cleared only after the loop, so the indexes stay valid while valueAt walks the
     * entries.
     */
    public void cancelAll() {
        for (int i = 0; i < tasks.size(); i++) {
            AlarmTask task = tasks.valueAt(i);
            alarmManager.cancel(task.pendingIntent);
        }
        tasks.clear();
    }

    /**
     * A null callback throws before anything is scheduled. Any failure inside the try is printed
     * and swallowed, leaving no entry, so hasTask(taskId) returns false. The task id is also the
     * PendingIntent request code with FLAG_UPDATE_CURRENT, so rescheduling the same id reuses that
     * PendingIntent, AlarmManager replaces the earlier alarm, and tasks.put replaces the
     * AlarmTask.
     */
    public void scheduleOnce(int taskId, long delayMs, boolean wakeUp, Callback2 callback) {
        if (callback == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_ID, taskId);
            PushAutoTrackHelper.hookIntentGetBroadcast(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Wall-clock trigger: with delayMs 5000 at time T the alarm fires at T + 5000. wakeUp
            // picks RTC_WAKEUP; plain RTC is delivered only once the device is awake.
            long triggerAt = System.currentTimeMillis() + delayMs;
            int type = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
            alarmManager.set(type, triggerAt, pendingIntent);
            tasks.put(taskId, new AlarmTask(pendingIntent, callback, false, 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On API 23 and above the alarm is a single exact one, and AlarmReceiver re-arms it after each
     * delivery. On API 19 to 22 setWindow also fires once and is re-armed the same way. Below API
     * 19 setRepeating repeats on its own and is not re-armed.
     */
    public void scheduleRepeating(int taskId, long delayMs, long intervalMs, boolean wakeUp, Callback2 callback) {
        if (callback == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        try {
            Intent intent = new Intent(action);
            intent.putExtra(EXTRA_ID, taskId);
            PushAutoTrackHelper.hookIntentGetBroadcast(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(pendingIntent, context, taskId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            long triggerAt = System.currentTimeMillis() + delayMs;
            int type = wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
            // android 6.0以上使用setExactAndAllowWhileIdle方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // intervalMs doubles as the window length here, so delivery may land anywhere from
                // triggerAt to triggerAt + intervalMs.
                alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAt, intervalMs, pendingIntent);
            } else {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, intervalMs, pendingIntent);
            }

            // mode records the RTC type chosen from wakeUp, and intervalMs is what AlarmReceiver
            // adds on each re-arm.
            tasks.put(taskId, new AlarmTask(pendingIntent, callback, true, type, intervalMs));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            if (AlarmScheduler.this.action.equals(action)) {
                int taskId = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), INVALID_ID);
                // An id with no entry, such as a cancelled task or a missing extra read as
                // INVALID_ID, is dropped without a callback.
                AlarmTask task = tasks.get(taskId);
                if (task != null) {
                    // The one-shot entry is removed before the callback runs, so a callback that
                    // schedules the same id again keeps its new entry.
                    if (!task.repeating) {
                        tasks.remove(taskId);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // Re-arming from the current time measures the period from each
                                // delivery: with intervalMs 60000 and a delivery 2 s late at D +
                                // 2000, the next one is due at D + 62000.
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + task.intervalMs, task.pendingIntent);
                            } catch (Throwable ignored) {
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // setWindow 只触发一次, 需再次设置
                            alarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + task.intervalMs, task.intervalMs, task.pendingIntent);
                        }
                    }

                    // Called after re-arming, so a callback that calls cancelTask(taskId) also
                    // cancels the freshly set alarm.
                    task.callback.onTrigger(taskId);
                }
            }
        }
    }

    public interface Callback2 {

        void onTrigger(int taskId);
    }

    /**
     * Holds what a live alarm needs: the PendingIntent used to cancel or re-arm it, the callback,
     * and for repeating tasks the interval.
     */
    public class AlarmTask {
        public PendingIntent pendingIntent;
        public Callback2 callback;
        public boolean repeating;
        public int mode;
        public long intervalMs;

        public AlarmTask(PendingIntent pendingIntent, Callback2 callback, boolean repeating, int mode, long intervalMs) {
            this.pendingIntent = pendingIntent;
            this.callback = callback;
            this.repeating = repeating;
            this.mode = mode;
            this.intervalMs = intervalMs;
        }
    }
}
