/*
 * Reports an activity-start event only after the app has been away long enough, and otherwise
 * keeps quiet. onActivityPaused stores the pause time through timeStore, and onActivityStarted
 * compares the current time with timeStore.getServerTime() against its cache TTL. When that gap is
 * exceeded, it fills in a session id if none exists, turns a set consent flag off, and sends one
 * event carrying the startReported flag and the activity's class name. All other lifecycle
 * callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Holds the session id string, which ensureSessionId fills only while it is empty.
     */
    private KeyValueHolder sessionStore;
    /**
     * Stays false until the first event is sent, so that event carries false and every later one
     * carries true.
     */
    private boolean startReported = false;

    private ServerClock3 timeStore;
    private ConsentSettings prefs;

    public ActivityLifecycleTracker() {
        this.sessionStore = new KeyValueHolder();
        this.prefs = new ConsentSettings();
        this.timeStore = new ServerClock3();
    }


    /**
     * Writes the formatted current time only when no id is stored yet, so an existing id is kept
     * across later starts.
     */
    private void ensureSessionId() {
        if (TextUtils.isEmpty(sessionStore.getValue())) {
            sessionStore.setValue(DateFormatUtil.formatMillis(
                    System.currentTimeMillis(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        }

    }
    /**
     * Uses the absolute gap, so a stored time ahead of the device clock also counts; the test is
     * strict, so with a TTL of 30000 ms a gap of 30000 is not expired but 30001 is.
     */
    private boolean isSessionExpired() {
        // the current time is clamped so a device clock set far in the past is not used
        boolean expired = Math.abs(Math.max(System.currentTimeMillis(), 946656000000L) -
                timeStore.getServerTime()) > timeStore.getCacheTtlMs();
        LogHelper.debug(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + expired);
        return expired;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // This pause time is what the next onActivityStarted measures against when deciding
        // whether to report.
        timeStore.setLastSyncTime(System.currentTimeMillis());
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // If a put throws JSONException, no event is sent and startReported keeps its old value.
        try {
            if (!isSessionExpired()) {
                return;
            }
            ensureSessionId();
            // Each expired start that finds consent set turns it off before the event is built.
            if (prefs.getConsent()) {
                prefs.setConsent(false);
            }

            JSONObject eventData = new JSONObject();
            eventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), startReported);
            // The inner catch lets the event still go out without the class-name field if reading
            // it fails.
            try {
                eventData.put(StringDecoder.decode(new byte[]{}, new byte[]{}), activity.getClass().getName());
            } catch (Exception e) {
            }
            EventTracker3.getInstance().trackEventWithData(StringDecoder.decode(new byte[]{}, new byte[]{}), eventData);
            // Set only after tracking, so a start that fails before this line leaves the flag
            // false.
            startReported = true;
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

    }
}
