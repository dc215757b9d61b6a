/*
 * Shows and dismisses dialogs only when the Activity behind them is still usable. getActivity
 * unwraps the dialog's context through ContextThemeWrapper layers to find that Activity, and show
 * and dismiss check it before acting.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

public class DialogUtils {

    /**
     * Unwraps only ContextThemeWrapper layers; any other non-Activity context, such as an
     * application context, yields null.
     */
    private static Activity getActivity(Dialog dialog) {
        Context context = dialog.getContext();
        while (true) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextThemeWrapper) {
                context = ((ContextThemeWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
    }

    /**
     * 当Dialog绑定的Activity已被回收或已finished时，不显示弹框。
     *
     * @param dialog 要显示的 Dialog
     */
    public static void show(Dialog dialog) {
        // A null dialog or one already showing is left alone.
        if (null != dialog && !dialog.isShowing()) {
            if (!MainHandler.isActivityAlive(DialogUtils.getActivity(dialog))) {
                PluginLog.debug("Dialog shown failed:%s", "The Dialog bind's Activity was recycled or finished!");
                return;
            }
            dialog.show();
        }
    }

    /**
     * 隐藏 Dialog：仅当绑定的Activity存在且未在finishing时才隐藏。
     *
     * @param dialog 要隐藏的 Dialog
     */
    public static void dismiss(Dialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            Activity activity = DialogUtils.getActivity(dialog);
            // A dialog whose context resolves to no Activity, or to a finishing one, is not
            // dismissed here.
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
        }
    }
}
