/*
 * Builds the modal dialog that asks whether to install a ready package, choosing its buttons from
 * the download listener's forced and ignore settings. The positive button always starts
 * download(). When installing is forced, that button leaves the dialog on screen and instead
 * clears its showing flag by reflection. Otherwise it dismisses the dialog. Non-forced dialogs add
 * a negative button that calls notifyStart. They also add a neutral button calling notifyComplete,
 * but only when ignoring is allowed. Back presses and outside touches are disabled, so the user
 * leaves through a button.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

/**
 * 安装询问对话框，询问用户是否安装。
 */
public class InstallConfirmDialog extends AdApkHandler {

    @Override
    public Dialog createDialog(Activity context) {
        String content = String.format("", downloadListener.getVersionName(), downloadListener.getUpdateContent());
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("安装包已就绪，是否安装？")
                .setMessage(content)
                .setPositiveButton("", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // When installing is forced, the dialog is not dismissed, so it cannot be
                        // closed while the install goes on.
                        if (downloadListener.isForced()) {
                            clearShowingFlag(dialog);
                        } else {
                            DialogUtils.dismiss((Dialog) dialog);
                        }
                        download();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
        // The neutral option requires both a non-forced install and ignore being allowed; forced
        // wins over ignore.
        if (!downloadListener.isForced() && downloadListener.isIgnore()) {
            builder.setNeutralButton("",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            notifyComplete();
                            DialogUtils.dismiss((Dialog) dialog);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }
            );
        }
        // Forced installs get no negative button, leaving the positive button as the only choice.
        if (!downloadListener.isForced()) {
            builder.setNegativeButton("",
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            notifyStart();
                            DialogUtils.dismiss((Dialog) dialog);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }
            );
        }
        AlertDialog dialog = builder.create();
        // Together with the next line, this stops back presses and outside touches from bypassing
        // the buttons and their notify calls.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 通过反射将父类中的 mShowing 字段置为 false
     */
    private void clearShowingFlag(DialogInterface dialog) {
        try {
            // Looks the field up only on the direct superclass of the dialog's runtime class; any
            // lookup or access failure is swallowed, leaving the flag unchanged.
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, false);
        } catch (Exception e) {

        }
    }
}
