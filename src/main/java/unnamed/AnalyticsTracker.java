/*
 * Sits in front of a ModuleNameProvider and passes each reported event to it unless a filter
 * consumes the event, in which case the event is only logged. One instance is shared process-wide,
 * and only the context from the first getInstance call builds the delegate. initFilter must run
 * before report, because report calls the filter without a null check. initFilter also watches
 * activity lifecycle so that the delegate flushes when no started activity remains.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 事件拦截器
 */
public final class AnalyticsTracker implements AdEventCallback {
    private final AdEventCallback delegate;
    private EventHandler2 eventFilter;

    private AnalyticsTracker(Context context) {
        delegate = new ModuleNameProvider(context);
    }

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AnalyticsTracker instance;

    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void report(String event, JSONObject params) {
        // A true result from the filter means the event is consumed and never reaches the
        // delegate.
        if (!eventFilter.handle(event, params)) {
            delegate.report(event, params);
        } else {
            Logger2.debug(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}) + event + StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
    }

    public void initFilter(EventHandler2 filter) {
        eventFilter = filter;
        // Each call registers one more lifecycle callback on the application.
        ModuleRegistry.getInstance(DeviceInfoProvider.class).getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities that have started and not yet stopped.
            private int count;

            // 没有处于前台的Activity时上报缓存的事件
            private void check() {
                if (count > 0) {
                    return;
                }
                flush();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                // Example: going from activity A to B starts B (count 2) before stopping A (count
                // 1), so nothing flushes. Leaving the app drops the count to 0 and flushes.
                check();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void flush() {
        delegate.flush();
    }


}
