/*
 * Creates a ProgressDialog for the given context, made non-cancelable so the back key cannot
 * dismiss it; showing and dismissing is left to the caller.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import com.yao.guang.pack.view.ProgressDialog;

public class ProgressDialogFactory {

    public static AlertDialog createProgressDialog(Context context) {
        AlertDialog dialogProgress = new ProgressDialog(context);
        dialogProgress.setCancelable(false);
        return dialogProgress;
    }

}
