/*
 * Shared instance that returns the screen's densityDpi, such as 480 on an xxhdpi device.
 */
package unnamed;

import android.content.res.Resources;

public final class DisplayHelper {
    private static final DisplayHelper INSTANCE = new DisplayHelper();

    public static DisplayHelper getInstance() {
        return INSTANCE;
    }

    public int getScreenConfig(Resources resources) {
        return resources.getDisplayMetrics().densityDpi;
    }
}
