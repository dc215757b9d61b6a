/*
 * Reads two build constants: the manufacturer, and the build type such as user or userdebug.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class EnvironmentChecker {

    private EnvironmentChecker() {
    }

    public static String getPlatformName(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getEnvironmentTag() {
        return Build.TYPE;
    }
}
