/*
 * Toasts are allowed only while the app is in the foreground.
 */
package unnamed;

import android.content.Context;

public class AppStateUtil {
    public static boolean canShowToast(Context context) {
        return AppUtils2.isAppInForeground(context);
    }
}
