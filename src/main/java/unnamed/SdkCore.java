package unnamed;

import android.app.Application;

/**
 * The ad SDK's facade, as the SDK's classes reach it: the application that the SDK runs in, which the app registers
 * at its start.
 */
public final class SdkCore {

    private SdkCore() {
    }

    public static Application getApplication() {
        return AppHelper.getApplication();
    }
}
