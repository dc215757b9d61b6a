/*
 * Drives the install step for a downloaded APK, with subclasses supplying only the dialog. The
 * three setters must fill in the request, file and update info first, because notifyStart,
 * download and notifyComplete dereference them. notifyStart tells the request's update checker to
 * dismiss. download passes the file's absolute path and the update info to the request's loader,
 * using the tracker's current context. notifyComplete reports onLoaded and then records the
 * version code as ignored.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.io.File;

public abstract class AdApkHandler {
    public AdRequestBuilder adRequest;
    public File apkFile;
    public UpdateInfo downloadListener;

    /**
     * 创建一个dialog样式
     *
     * @param activity {@link Activity}
     * @return 自定义dialog
     */
    public abstract Dialog createDialog(Activity activity);

    public final void notifyStart() {
        if (adRequest.getUpdateChecker() != null) {
            adRequest.getUpdateChecker().onDismiss();
        }
    }

    /**
     * 将文件路径与更新信息交给加载器处理
     */
    public final void download() {
        BaseAdLoader loader = adRequest.getAdLoader();
        Context context = ActivityTracker2.getInstance().getContext();

        loader.loadAd(context, apkFile.getAbsolutePath(), downloadListener);
    }

    public final void notifyComplete() {
        if (adRequest.getUpdateChecker() != null) {
            adRequest.getUpdateChecker().onLoaded(downloadListener);
        }

        // Runs even when the request has no update checker.
        IgnoredVersionStore.ignoreVersion(downloadListener.getVersionCode());
    }

    public final void setAdRequest(AdRequestBuilder adRequest) {
        this.adRequest = adRequest;
    }

    public final void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    public final void setDownloadListener(UpdateInfo downloadListener) {
        this.downloadListener = downloadListener;
    }
}
