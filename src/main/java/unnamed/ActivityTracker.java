/*
 * Tracks the current activity in a static weak reference and counts started activities across the
 * app. When the count goes from 0 to 1, it checks the config schedule, posts IntParam(1) and calls
 * the user service's logout. When the count returns to 0, it posts IntParam(2). An optional
 * AppUsageTimer built from the config's extra params is fed lifecycle events together with the
 * count. Started and stopped callbacks must pair up for the count to stay correct.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The reference is static and weak, so the activity can still be collected;
     * getCurrentActivity() reads it.
     */
    private static WeakReference<Activity> currentActivityRef;
    private final AppUsageTimer adListener;
    private int startedCount = 0;
    private boolean isFirstActivity = true;

    public ActivityTracker(AdConfig appConfig) {
        String extraParams = appConfig == null ? null : appConfig.getExtraParams();
        // Null when the config is null or has empty extra params, and every callback checks for
        // this.
        adListener = TextUtils.isEmpty(extraParams) ? null : new AppUsageTimer(extraParams);
    }

    public static Activity getCurrentActivity() {
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    private void updateCurrentActivity(Activity activity) {
        // A different held activity is cleared first, then the empty reference is replaced. If A
        // is held and B arrives, A is cleared and B is stored; the same activity is kept as is.
        if (currentActivityRef != null && currentActivityRef.get() != activity) {
            currentActivityRef.clear();
        }
        if (currentActivityRef == null || currentActivityRef.get() == null) {
            currentActivityRef = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName());
        updateCurrentActivity(activity);

        if (adListener != null) {
            adListener.onActivityStopped(activity);
        }

        if (isFirstActivity) {
            isFirstActivity = false;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName());
        updateCurrentActivity(activity);
        // Starting A gives 1 and fires the first-visible block; starting B gives 2 and fires
        // nothing; stopping both brings the count back to 0.
        startedCount += 1;
        // 第一个 Activity 变为可见
        if (startedCount == 1) {
            ConfigManager.getInstance().checkConfigSchedule();

            EventBus.getInstance().post(new IntParam(1));

            UserService userService = ModuleRegistry.getInstance(UserService.class);
            userService.logout();
        }

        if (adListener != null) {
            adListener.onActivityStarted(activity, startedCount);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName());
        updateCurrentActivity(activity);
        // Each resume runs StandardChecker.checkStandard on that activity.
        StandardChecker.checkStandard(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount -= 1;

        // 所有 Activity 均已不可见
        if (startedCount == 0) {
            EventBus.getInstance().post(new IntParam(2));
        }

        if (adListener != null) {
            adListener.onActivityResumed(activity, startedCount);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only if it still points to this activity, so a newer current
        // activity is kept.
        if (currentActivityRef != null && currentActivityRef.get() == activity) {
            currentActivityRef.clear();
        }
    }
}
