/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks registered on the Application. The first start after a background period compares the
 * time away with a configured limit, may open another screen through ARouter, and then tells the
 * lifecycle provider the app is in the foreground. The last stop records the background time,
 * pauses UsageTimer and tells the provider the app is in the background. launchTime,
 * backgroundTime and the counter are shared across these callbacks, so registration must happen
 * before activities start for starts and stops to pair up.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.MainActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AppForegroundTracker {
    /**
     * The nested holder creates this object, so both getInstance methods return the same one.
     */
    private static final AppForegroundTracker instance = SingletonHolder.getInstance();
    /**
     * Reset to the current time in milliseconds each time the count goes from 0 to 1.
     */
    private long launchTime = System.currentTimeMillis();
    /**
     * -1 means no background period is waiting to be judged; it is set when the last activity
     * stops and cleared by the next foreground start or by creating MainActivity.
     */
    private long backgroundTime = -1;
    /**
     * Grows by 10 on each run of periodicTask and is not reset here.
     */
    private int elapsedSeconds = 0;
    /**
     * Number of activities started and not yet stopped; 0 means the app is in the background.
     */
    private int activeActivityCount;
    /**
     * Scheduled when the app goes to the background and removed on the next foreground start; its
     * body is empty.
     */
    private Runnable pendingRunnable = () -> {
    };
    // Adds 10 seconds to the counter and re-posts itself every 10 seconds
    private Runnable periodicTask = () -> {
        elapsedSeconds += 10;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String msg1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsedSeconds;
        // Because the task posts itself again, it keeps running every 10 seconds, and this class
        // gives it no stop condition.
        MainThreadRunner.postDelayed(this.periodicTask, 10000);
    };

    // Local class names of activities that are always treated as excluded
    private static final List<String> excludedActivityNames = new ArrayList<String>() {{
        add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        add(StringDecoder.decode(new byte[]{}, new byte[]{}));
        add(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }};

    /**
     * The JVM creates the instance when this holder class is first loaded.
     */
    public static class SingletonHolder {
        private static final AppForegroundTracker instance =
                new AppForegroundTracker();

        private SingletonHolder() {
        }

        public static AppForegroundTracker getInstance() {
            return SingletonHolder.instance;
        }
    }

    public static AppForegroundTracker getInstance() {
        return instance;
    }

    /**
     * Registers the callbacks that update all of the state above.
     */
    public void registerLifecycle(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String msg1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                String localClassName = activity.getLocalClassName();
                // An activity is pushed onto ActivityStack only if its local name contains one of
                // two decoded substrings. If its name equals the app provider's activity name, the
                // method returns early and also skips the MainActivity check.
                if (localClassName.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || localClassName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (TextUtils.equals(ComponentManager.Companion.getInstance().getAppProvider().getActivityName(), localClassName)) {
                        return;
                    }
                    ActivityStack.getInstance().push(activity);
                }
                // Creating MainActivity clears any pending background time, so its first start
                // does not count as a return from the background; initOnce runs only while the
                // preference flag is off.
                if (activity instanceof MainActivity) {
                    backgroundTime = -1;
                    if (!AppPrefs.getInstance().isSpFlagEnabled()) {
                        AppInitializer2.getInstance().initOnce();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String msg1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                activeActivityCount++;
                // Only the change from 0 to 1 counts as coming to the foreground; later starts
                // just raise the count.
                if (activeActivityCount == 1) {
                    UsageTimer.getInstance().resume();
                    launchTime = System.currentTimeMillis();
                    if (backgroundTime != -1) {
                        String msg2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + isExcludedActivity(activity);
                        if (!isExcludedActivity(activity)) {
                            // The cached value is in seconds, so 30 becomes 30000 ms; a negative
                            // result falls back to AppConfig.configExpiry.
                            long permissionMaxDelay = AppPrefs.getInstance().getCachedInt() * 1000L;
                            if (permissionMaxDelay < 0) {
                                permissionMaxDelay = AppConfig.configExpiry;
                            }
                            // Example: background at t = 0, foreground at t = 45000 ms, limit
                            // 30000 ms. Since 45000 > 30000, the route opens with no transition
                            // animation if both preference checks pass and the provider does not
                            // block navigation.
                            if (launchTime - backgroundTime > permissionMaxDelay && AppPrefs.getInstance().getSpBoolDefaultTrue() && AppPrefs.getInstance().isSpFlagEnabled()) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                if (!ComponentManager.Companion.getInstance().getLifecycleProvider().isNavigationBlocked()) {
                                    ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).withTransition(0, 0).navigation(activity);
                                }
                            }
                        }
                        // Cleared whether or not navigation happened, so each background period is
                        // judged only once.
                        backgroundTime = -1;
                    }
                    // Removes the runnable scheduled by the last stop, then starts periodicTask.
                    MainThreadRunner.removeCallbacks(pendingRunnable);
                    MainThreadRunner.post(periodicTask);
                    // Excluded activities still count toward activeActivityCount but do not
                    // trigger onAppForeground.
                    if (!isExcludedActivity(activity)) {
                        ComponentManager.Companion.getInstance().getLifecycleProvider().onAppForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityStack.getInstance().markResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String msg1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                activeActivityCount--;
                if (activeActivityCount == 0) {
                    UsageTimer.getInstance().pause();
                    // This timestamp is what the next foreground start subtracts from launchTime.
                    backgroundTime = System.currentTimeMillis();
                    PreferenceStore2 prefStore2 = PreferenceStore2.getAdPrefs(AppHelper.getApplication());
                    boolean permission = prefStore2.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    int onPermissionGet = prefStore2.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String msg3 = StringDecoder.decode(new byte[]{}, new byte[]{}) + permission + onPermissionGet;
                    // Delayed work is scheduled only when the stored flag is false, the feature is
                    // off and the stored seconds value is positive; for example, 5 schedules
                    // pendingRunnable after 5000 ms.
                    if (!permission && !AppPrefs.getInstance().isFeatureEnabled() && onPermissionGet > 0) {
                        MainThreadRunner.scheduleDelayed(pendingRunnable, onPermissionGet * 1000);
                        MainThreadRunner.postDelayed(periodicTask, 10000);
                    }
                    ComponentManager.Companion.getInstance().getLifecycleProvider().onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.getInstance().remove(activity);
            }
        });
    }

    /**
     * Returns true when the local class name is in the fixed list. It also returns true when the
     * class name contains AppConfig.configAlias and a static method of the class named by
     * AppConfig.configMeta, called with the activity, returns true.
     */
    private boolean isExcludedActivity(Activity activity) {
        if (excludedActivityNames.contains(activity.getLocalClassName())) {
            return true;
        }
        if (activity.getClass().getName().contains(AppConfig.configAlias)) {
            try {
                // Asks a class loaded by reflection whether this activity is excluded
                Class<?> cls = Class.forName(AppConfig.configMeta);
                Method method = cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Activity.class);
                return (boolean) method.invoke(null, activity);
            } catch (Exception e) {
                // Any reflection failure, such as a missing class or method, falls through to
                // return false.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private AppForegroundTracker() {
    }
}
