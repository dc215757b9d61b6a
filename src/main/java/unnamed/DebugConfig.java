package unnamed;

import android.content.pm.ApplicationInfo;

/**
 * Whether this is a debug build of the app: its manifest marks it debuggable.
 */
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
