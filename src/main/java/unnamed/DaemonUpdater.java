/*
 * Schedules a delayed restart of an update source on the main-thread handler and gives subclasses
 * empty ad-event and download callbacks to override. A caller stores the builder and interval with
 * startUpdates, then calls start to post RestartTask. The task calls back into the builder, and
 * stopUpdates clears the builder so that a task still pending does nothing.
 */
package unnamed;

import java.io.File;

public abstract class DaemonUpdater implements AdEventListener, DownloadCallback {
    private RestartTask restartTask;
    public AdRequestBuilder listener;
    public long intervalSeconds;

    /**
     * Each callback below is a no-op, so a subclass overrides only the events it needs.
     */
    @Override
    public void onLoaded(UpdateInfo info) {

    }

    @Override
    public void onShown(UpdateInfo info) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStart2() {

    }

    @Override
    public void onProgress(long cur, long max) {

    }

    @Override
    public void onFileSaved(File file) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError2(Throwable e) {

    }

    @Override
    public void onDismiss() {

    }


    /**
     * Does nothing until startUpdates has set a builder. Removing before posting keeps at most one
     * task pending, so a repeated call only pushes the restart back; with intervalSeconds 5 the
     * task runs after 5000 ms.
     */
    public final void start() {
        if (listener == null) {
            return;
        }
        if (restartTask == null) {
            restartTask = new RestartTask();
        }
        MainHandler.getHandler().removeCallbacks(restartTask);
        MainHandler.getHandler().postDelayed(restartTask, intervalSeconds * 1000);
    }

    public final void startUpdates(AdRequestBuilder adRequestBuilder, long intervalSeconds) {
        this.listener = adRequestBuilder;
        // The interval is clamped to at least one second, so 0 or a negative value becomes 1.
        // Nothing is scheduled here, so start must follow.
        this.intervalSeconds = Math.max(1, intervalSeconds);
    }

    public final void stopUpdates() {
        listener = null;
    }

    public class RestartTask implements Runnable {
        @Override
        public void run() {
            // Rechecks the builder because stopUpdates may have run while the task was waiting on
            // the handler.
            if (listener != null) {
                PluginLog.debug("Restart update for daemon");
                listener.start(intervalSeconds);
            }
        }
    }
}
