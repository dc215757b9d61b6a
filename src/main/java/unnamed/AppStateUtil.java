package unnamed;

import android.content.Context;

/**
 * Whether the app may show a toast now: while it is in the foreground (AppUtils2).
 */
public class AppStateUtil {
    public static boolean canShowToast(Context context) {
        return AppUtils2.isAppInForeground(context);
    }
}
