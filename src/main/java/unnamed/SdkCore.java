package unnamed;

import android.app.Application;

/**
 * The ad SDK's facade, as the SDK's classes reach it: the application that the SDK runs in, which the app registers
 * at its start, and the SDK's version.
 */
public final class SdkCore {

    private SdkCore() {
    }

    public static Application getApplication() {
        return AppHelper.getApplication();
    }

    public static String getSdkVersion() {
        return AdConstants5.BUILD_NAME;
    }

    /**
     * The app's platform hook that its settings carry ({@link AdConfig#getPlatform()}).
     */
    public interface Callback2 {
    }
}
