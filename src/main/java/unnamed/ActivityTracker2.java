/*
 * Keeps a list of live activities by listening to Application lifecycle callbacks, so callers can
 * fetch the most recently created one or finish them all and end the process. register must run
 * once with any Context, since it hooks the shared instance into the Application and stores the
 * application context; until then getContext returns null. Among the callbacks, only creation and
 * destruction change the list.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.util.LinkedList;

/**
 * 提供Activity的管理，单例模式，可用来获取当前Activity
 */
public final class ActivityTracker2 implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly when the class loads; the constructor is public, but register always hooks
     * this instance.
     */
    private static ActivityTracker2 instance = new ActivityTracker2();

    public static ActivityTracker2 getInstance() {
        return instance;
    }

    private LinkedList<Activity> activityStack;
    private Context appContext;

    public ActivityTracker2() {
        activityStack = new LinkedList<Activity>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The contains check keeps each activity in the list at most once.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Activities already popped by finishAllActivities are no longer in the list, so their
        // later destroy callback does nothing here.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
    }

    /**
     * 退出应用
     */
    public void finishAllActivities() {
        while (!activityStack.isEmpty()) {
            // pop takes from the head, so activities are finished oldest first, and any already
            // finishing are skipped.
            Activity activity = activityStack.pop();
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        System.exit(0);
        Process.killProcess(Process.myPid());
    }

    public Context getContext() {
        return appContext;
    }

    public void register(Context context) {
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(ActivityTracker2.getInstance());
        appContext = context.getApplicationContext();
    }

    /**
     * 获取栈顶的Activity，栈中没有Activity时返回null
     */
    public Activity getTopActivity() {
        // The tail is the newest activity still alive, because creation appends and destruction
        // removes from any position.
        return !activityStack.isEmpty() ? activityStack.getLast() : null;
    }

}
