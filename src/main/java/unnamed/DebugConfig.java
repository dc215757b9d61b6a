/*
 * Reports whether the running app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo.
 * isEnabled gives the same answer.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

public final class DebugConfig {

    private DebugConfig() {
    }

    public static boolean isDebug() {
        return (AppHelper.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isEnabled() {
        return isDebug();
    }
}
