package unnamed;

import android.content.Context;
import android.os.Build;

/** The environment that the app runs in, as the SDK's config records it: the device's platform and build type. */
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
