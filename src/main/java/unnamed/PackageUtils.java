/*
 * Static helper that reads a package's version code by delegating to AppUtils2.getVersionCode.
 */
package unnamed;

import android.content.Context;

public final class PackageUtils {

    private PackageUtils() {
    }

    public static int getAppVersionCode(Context context, String packageName) {
        return AppUtils2.getVersionCode(context, packageName);
    }
}
