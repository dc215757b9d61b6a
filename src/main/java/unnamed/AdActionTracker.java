package unnamed;

import android.content.Context;

/**
 * The full-screen video ad that is playing in the app: its request's tag when it shows, and whether its video ran to
 * the end (the reward and full-screen video loaders report both).
 */
public final class AdActionTracker {

    private static volatile AdActionTracker instance;

    private String shownTag;
    private boolean completed;

    private AdActionTracker() {
    }

    public static AdActionTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AdActionTracker.class) {
                if (instance == null) {
                    instance = new AdActionTracker();
                }
            }
        }
        return instance;
    }

    public static AdActionTracker get(Context context) {
        return getInstance(context);
    }

    public static AdActionTracker forContext(Context context) {
        return getInstance(context);
    }

    public synchronized void trackShow(String tag) {
        shownTag = tag;
        completed = false;
    }

    public void recordShow(String tag) {
        trackShow(tag);
    }

    public synchronized void trackComplete() {
        completed = true;
    }

    public void trackVideoComplete() {
        trackComplete();
    }

    public void recordVideoEnd() {
        trackComplete();
    }

    public synchronized String getShownTag() {
        return shownTag;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }
}
