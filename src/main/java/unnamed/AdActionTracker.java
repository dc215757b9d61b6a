/*
 * Lazily created process-wide singleton; get, forContext and getInstance all return the same
 * instance. recordShow forwards to trackShow, and trackVideoComplete and recordVideoEnd forward to
 * trackComplete, so any behaviour added to those two base methods reaches every alias.
 */
package unnamed;

import android.content.Context;

/** 激励和全屏视频加载器报告的展示和播完 (无人读取, 不作记录) */
public final class AdActionTracker {

    private static volatile AdActionTracker instance;

    private AdActionTracker() {
    }

    public static AdActionTracker getInstance(Context context) {
        // Double-checked locking: the volatile field makes the instance built under the lock
        // visible to threads that never take the lock.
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

    public void trackShow(String tag) {
    }

    public void recordShow(String tag) {
        trackShow(tag);
    }

    public void trackComplete() {
    }

    public void trackVideoComplete() {
        trackComplete();
    }

    public void recordVideoEnd() {
        trackComplete();
    }
}
