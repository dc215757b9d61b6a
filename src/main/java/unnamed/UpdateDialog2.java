package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Builds a non-cancelable update prompt from the listener's version name and update content, with
 * up to three buttons. The positive button is always present. The neutral one appears only when
 * the update may be ignored and is not forced, and the negative one appears whenever the update is
 * not forced.
 */
public class UpdateDialog2 extends BaseDialogAd{

    /**
     * @param activity 上下文
     */
    @Override
    public Dialog createDialog(Activity activity) {
       String message = "" + listener.getVersionName() + "\n\n\n" + listener.getUpdateContent();
       AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message).setTitle("你有新版本需要更新").setPositiveButton("", new DialogInterface.OnClickListener() {
           @Override
           @SensorsDataInstrumented
           public void onClick(DialogInterface dialog, int which) {
               // Confirming reports exposure, then dismisses the dialog before the click is
               // tracked.
               reportExposure();
               DialogUtils.dismiss((Dialog) dialog);
               SensorsDataAutoTrackHelper.trackDialog(dialog, which);
           }
       });
       if (listener.isIgnore() && !listener.isForced()){
           builder.setNeutralButton("", new DialogInterface.OnClickListener() {
               @Override
               @SensorsDataInstrumented
               public void onClick(DialogInterface dialog, int which) {
                   // The neutral choice calls show() and then dismisses this dialog.
                   show();
                   DialogUtils.dismiss((Dialog) dialog);
                   SensorsDataAutoTrackHelper.trackDialog(dialog, which);
               }
           });
       }
       if (!listener.isForced()){
           builder.setNegativeButton("", new DialogInterface.OnClickListener() {
               @Override
               @SensorsDataInstrumented
               public void onClick(DialogInterface dialog, int which) {
                   // Declining calls release() before the dialog is dismissed.
                   release();
                   DialogUtils.dismiss((Dialog) dialog);
                   SensorsDataAutoTrackHelper.trackDialog(dialog, which);
               }
           });
       }
       // Back presses and outside touches cannot close the dialog, so a forced update leaves only
       // the positive button as a way out.
       builder.setCancelable(false);
       return builder.create();
    }
}
