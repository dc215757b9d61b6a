/*
 * Holds three optional slots, each replaced by its setter. AdEventListener events go to
 * updateChecker and then daemonUpdater; DownloadCallback events go to listener and then
 * daemonUpdater. Empty slots are skipped, so any combination may be set, and daemonUpdater
 * receives every event of both kinds.
 */
package unnamed;

import java.io.File;

/** 一个 AdRequestBuilder 的回调: 检查监听, 下载监听, 定时检查时的 DaemonUpdater; 事件转给其中已设置的每一个 */
public final class CallbackHolder implements AdEventListener, DownloadCallback {
    /**
     * Receives only the AdEventListener events.
     */
    private AdEventListener updateChecker;
    /**
     * Receives only the DownloadCallback events.
     */
    private DownloadCallback listener;
    /**
     * Receives every forwarded event of both interfaces.
     */
    private DaemonUpdater daemonUpdater;

    public void setUpdateChecker(AdEventListener updateChecker) {
        this.updateChecker = updateChecker;
    }

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public void setDaemonUpdater(DaemonUpdater daemonUpdater) {
        this.daemonUpdater = daemonUpdater;
    }

    /**
     * The check start reaches the checker before the daemon updater, and every forwarding method
     * keeps this order.
     */
    @Override
    public void onStart2() {
        if (updateChecker != null) {
            updateChecker.onStart2();
        }
        if (daemonUpdater != null) {
            daemonUpdater.onStart2();
        }
    }

    @Override
    public void onError2(Throwable error) {
        // If updateChecker throws, daemonUpdater is not notified, because the two calls run in
        // sequence with no guard.
        if (updateChecker != null) {
            updateChecker.onError2(error);
        }
        if (daemonUpdater != null) {
            daemonUpdater.onError2(error);
        }
    }

    @Override
    public void onFinish() {
        if (updateChecker != null) {
            updateChecker.onFinish();
        }
        if (daemonUpdater != null) {
            daemonUpdater.onFinish();
        }
    }

    @Override
    public void onDismiss() {
        if (updateChecker != null) {
            updateChecker.onDismiss();
        }
        if (daemonUpdater != null) {
            daemonUpdater.onDismiss();
        }
    }

    @Override
    public void onLoaded(UpdateInfo updateInfo) {
        if (updateChecker != null) {
            updateChecker.onLoaded(updateInfo);
        }
        if (daemonUpdater != null) {
            daemonUpdater.onLoaded(updateInfo);
        }
    }

    @Override
    public void onShown(UpdateInfo updateInfo) {
        if (updateChecker != null) {
            updateChecker.onShown(updateInfo);
        }
        if (daemonUpdater != null) {
            daemonUpdater.onShown(updateInfo);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
        if (daemonUpdater != null) {
            daemonUpdater.onStart();
        }
    }

    /**
     * The progress values pass through unchanged; no ratio is computed here, so each target gets
     * the raw current and total values.
     */
    @Override
    public void onProgress(long current, long total) {
        if (listener != null) {
            listener.onProgress(current, total);
        }
        if (daemonUpdater != null) {
            daemonUpdater.onProgress(current, total);
        }
    }

    @Override
    public void onFileSaved(File file) {
        if (listener != null) {
            listener.onFileSaved(file);
        }
        if (daemonUpdater != null) {
            daemonUpdater.onFileSaved(file);
        }
    }

    /**
     * This is the download failure path, separate from onError2, which belongs to the check
     * events.
     */
    @Override
    public void onError(Throwable e) {
        if (listener != null) {
            listener.onError(e);
        }
        if (daemonUpdater != null) {
            daemonUpdater.onError(e);
        }
    }
}
