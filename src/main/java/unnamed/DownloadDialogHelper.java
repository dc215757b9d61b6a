/*
 * Shows download progress in a dialog the user cannot close and, when a download fails, asks
 * whether to download again. createAdView opens the progress dialog and returns a
 * DownloadCallback. The callback moves the bar, closes the dialog on success and, on error, closes
 * it and calls promptRedownload. The retry prompt reads the forced flag from the inherited adData
 * through getTask, and its negative button reaches the inherited dispatchEvent through
 * cancelDownload.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 下载进度对话框与重新下载提示
 */
public class DownloadDialogHelper extends AdRequestBase {

	/**
	 * 提示是否重新下载
	 */
	private void showRedownloadDialog() {
		// Built on the top Activity from ActivityTracker2, not the one passed to createAdView. A
		// forced task cannot be dismissed by the back key, and its neutral button finishes all
		// tracked Activities instead of only closing the dialog.
		new AlertDialog.Builder(ActivityTracker2.getInstance().getTopActivity())
				.setCancelable(!getTask(this).isForced())
				.setTitle("")
				.setMessage("\u662f\u5426\u91cd\u65b0\u4e0b\u8f7d\uff1f")
				.setNeutralButton(getTask(this).isForced() ? "" : "", new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						if (getTask(DownloadDialogHelper.this).isForced()) {
							ActivityTracker2.getInstance().finishAllActivities();
						} else {
							dialog.dismiss();
						}
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				})
				.setNegativeButton("", new DialogInterface.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(DialogInterface dialog, int which) {
						cancelDownload(DownloadDialogHelper.this);
						SensorsDataAutoTrackHelper.trackDialog(dialog, which);
					}
				}).show();
	}

	public static UpdateInfo getTask(DownloadDialogHelper downloadDialogHelper) {
		return downloadDialogHelper.adData;
	}

	public static void promptRedownload(DownloadDialogHelper downloadDialogHelper) {
		downloadDialogHelper.showRedownloadDialog();
	}

	public static void cancelDownload(DownloadDialogHelper downloadDialogHelper) {
		downloadDialogHelper.dispatchEvent();
	}


	/**
	 * 显示下载进度对话框，并返回更新该对话框的下载回调
	 *
	 * @param adData    下载信息
	 * @param mActivity 对话框所在的 Activity
	 */
	@Override
	public DownloadCallback createAdView(UpdateInfo adData, Activity mActivity) {

        ProgressDialog dialog = new ProgressDialog(mActivity);
        dialog.setProgressStyle(dialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setProgress(0);
        // The dialog cannot be cancelled, so it stays up until onFileSaved or onError dismisses
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
		DialogUtils.show(dialog);

		return new DownloadCallback() {
			@Override
			public void onStart() {

			}

			@Override
			public void onProgress(long current, long total) {
				// Multiplying by 1f makes the division floating point, e.g. 512 of 2048 bytes
				// gives 0.25 * 100 = 25 rather than integer 0.
				dialog.setProgress((int) (current * 1f / total * 100));
			}

			@Override
			public void onFileSaved(File file) {
				DialogUtils.dismiss(dialog);
			}

			@Override
			public void onError(Throwable e) {
				DialogUtils.dismiss(dialog);
				promptRedownload(DownloadDialogHelper.this);
			}
		};
	}
}
