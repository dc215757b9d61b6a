package unnamed;

import android.content.Context;

/**
 * The installed version code of a package: {@link AppUtils2#getVersionCode(Context, String)}.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static int getAppVersionCode(Context context, String packageName) {
        return AppUtils2.getVersionCode(context, packageName);
    }
}
