/*
 * Records clock readings for stages of an ad's lifecycle and turns pairs of them into durations.
 * Each mark method stores SystemClock.elapsedRealtime() in its own field, and each latency getter
 * subtracts one field from another, clamping the result at 0. Every field starts at 0, so if a
 * stage's later mark is never called, its getter returns 0. If only the earlier mark is missing,
 * the getter returns the whole elapsed-realtime value. preloadDuration is the only value set
 * directly rather than read from the clock.
 */
package unnamed;

import android.os.SystemClock;

public class AdTimingTracker {

    private long sourceTime;
    private long viewReadyTime;

    private long bufferedTime;

    private long preloadStartTime;
    private long preloadBaseTime;
    private long preloadEndTime;
    private long preloadDuration;

    private long renderBaseTime;
    private long renderStartTime;


    private long requestStartTime;
    private long clickTime;
    private long interactionTime;

    private long sourceBaseTime;

    /**
     * Gives the show timestamp if markShow ran, otherwise the render-start timestamp.
     */
    public long getEffectiveShowTime() {
        if (this.showTime != 0L) {
            return this.showTime;
        }
        return this.renderStartTime;
    }  //未记录显示时间时，用渲染开始时间代替

    public long getBufferedLatency() {
        return Math.max(0, viewReadyTime - sourceTime);
    }

    public long getLoadDuration() {
        return Math.max(0, loadEndTime - loadStartTime);
    }


    /**
     * Measures from markPreloadStart to markResponse, not to markPreloadEnd.
     */
    public long getPreloadBaseLatency() {
        return Math.max(0, responseTime - preloadStartTime);
    }

    private long responseTime;

    private long fetchStartTime;

    private long loadStartTime;

    private long loadEndTime;

    private long displayStartTime;

    private long showTime;

    /**
     * Measures from markClick to markInteraction, so markClick is expected first.
     */
    public long getSourceLatency() {
        return Math.max(0, interactionTime - clickTime);
    }

    /**
     * Uses sourceBaseTime, set by markSourceBase, which is a different field from sourceTime, set
     * by markSourceStart.
     */
    public long getInteractionLatency() {
        return Math.max(0, requestStartTime - sourceBaseTime);
    }

    public long getClickLatency() {
        // Example: fetch marked at 1000 and show never marked gives diff -1000, so the
        // render-start path is used. With render at 1300 the result is 300.
        long diff = showTime - fetchStartTime;
        return Math.max(0, diff <= 0 ? renderStartTime - fetchStartTime : diff);
    }

    /**
     * Sets the base that getRenderDuration subtracts from displayStartTime.
     */
    public void markShowBase() {
        this.renderBaseTime = SystemClock.elapsedRealtime();
    }

    public long getPreloadLatency() {
        return Math.max(0, preloadEndTime - preloadBaseTime);
    }

    public long getRenderDuration() {
        return Math.max(0, displayStartTime - renderBaseTime);
    }

    public long getFetchDuration() {
        // Returns the stored fetch-start timestamp itself, or 0 if markFetchStart never ran;
        // nothing is subtracted.
        return fetchStartTime;
    }

    public long getPreloadDuration() {
        return preloadDuration;
    }

    public void setPreloadDuration(long d) {
        this.preloadDuration = d;
    }

    public void markResponse() {
        this.responseTime = SystemClock.elapsedRealtime();
    }

    public void markDisplayStart() {
        this.displayStartTime = SystemClock.elapsedRealtime();
    }

    public void markLoadStart() {
        this.loadStartTime = SystemClock.elapsedRealtime();
    }

    public void markRequestStart() {
        this.requestStartTime = SystemClock.elapsedRealtime();
    }

    public void markPreloadEnd() {
        this.preloadEndTime = SystemClock.elapsedRealtime();
    }

    public void markViewReady() {
        this.viewReadyTime = SystemClock.elapsedRealtime();
    }

    public void markPreloadStart() {
        this.preloadStartTime = SystemClock.elapsedRealtime();
    }

    public void markSourceBase() {
        this.sourceBaseTime = SystemClock.elapsedRealtime();
    }

    public void markFetchStart() {
        this.fetchStartTime = SystemClock.elapsedRealtime();
    }

    public void markPreloadBase() {
        this.preloadBaseTime = SystemClock.elapsedRealtime();
    }

    public void markRenderStart() {
        this.renderStartTime = SystemClock.elapsedRealtime();
    }

    public void markLoadEnd() {
        this.loadEndTime = SystemClock.elapsedRealtime();
    }

    public void markSourceStart() {
        this.sourceTime = SystemClock.elapsedRealtime();
    }

    public void markClick() {
        this.clickTime = SystemClock.elapsedRealtime();
    }

    public void markInteraction() {
        this.interactionTime = SystemClock.elapsedRealtime();
    }

    public void markShow() {
        this.showTime = SystemClock.elapsedRealtime();
    }
}
