/*
 * Fans download callbacks out to two receivers: the listener taken from the configured
 * AdRequestBuilder, and a view callback built lazily on the top activity. setConfig must run
 * before onStart or onDownloadComplete, since both read adReq. Each forwarded call catches any
 * Throwable and routes it to onError, which only prints a second failure.
 */
package unnamed;

import android.app.Activity;

import java.io.File;

public final class DownloadDispatcher implements DownloadCallback {

    private DownloadCallback currentTask;
    private DownloadCallback pendingTask;
    private AdRequestBuilder adReq;
    private UpdateInfo listener;

    /**
     * Builds the view callback only while none exists, the event handler is ready and the top
     * activity is alive. Otherwise it returns the existing value, possibly null, so a later
     * onStart tries again.
     */
    private DownloadCallback createTask() {
        if (currentTask == null && adReq.getEventHandler().isReady()) {
            Activity topActivity = ActivityTracker2.getInstance().getTopActivity();
            if (MainHandler.isActivityAlive(topActivity)) {
                currentTask = adReq.getRequestBase().bind(adReq, listener).createAdView(listener, topActivity);
            }
            return currentTask;
        }
        return currentTask;
    }

    @Override
    public void onStart() {
        try {
            // The builder's listener is told first; if it throws, currentTask is neither created
            // nor started.
            if (pendingTask != null) {
                pendingTask.onStart();
            }
            currentTask = createTask();
            if (currentTask != null) {
                currentTask.onStart();
            }
        } catch (Throwable e) {
            onError(e);
        }
    }

    /**
     * Runs on the main handler and sets up the APK handler with the request, listener and file. It
     * then shows the handler's dialog over a live top activity when the event handler is not
     * enabled, and downloads straight away otherwise.
     */
    public void onDownloadComplete(final File file) {
        final AdRequestBuilder builder = adReq;
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                final AdApkHandler adApkHandler = builder.getApkHandler();
                adApkHandler.setAdRequest(builder);
                adApkHandler.setDownloadListener(listener);
                adApkHandler.setApkFile(file);
                Activity topActivity = ActivityTracker2.getInstance().getTopActivity();
                if (MainHandler.isActivityAlive(topActivity)
                        && !adReq.getEventHandler().isEnabled()) {
                    DialogUtils.show(adApkHandler.createDialog(topActivity));
                } else {
                    adApkHandler.download();
                }
            }
        });
    }

    @Override
    public void onFileSaved(File file) {
        try {
            if (pendingTask != null) {
                pendingTask.onFileSaved(file);
            }
            if (currentTask != null) {
                currentTask.onFileSaved(file);
            }
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public void onProgress(long downloaded, long total) {
        try {
            if (pendingTask != null) {
                pendingTask.onProgress(downloaded, total);
            }
            if (currentTask != null) {
                currentTask.onProgress(downloaded, total);
            }
        } catch (Throwable e) {
            onError(e);
        }
    }

    public void setConfig(AdRequestBuilder builder) {
        this.adReq = builder;
        this.pendingTask = builder.getListener();
    }

    public void setListener(UpdateInfo listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // A throw from pendingTask here means currentTask never hears of the error.
            if (pendingTask != null) {
                pendingTask.onError(e);
            }
            if (currentTask != null) {
                currentTask.onError(e);
            }
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
    }
}
