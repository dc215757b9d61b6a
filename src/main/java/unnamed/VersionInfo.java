/*
 * Caches the app's version name from PackageManager and splits it on a decoded separator into
 * major, minor and patch numbers held in static fields. Each parser reads the name through
 * getVersionName. getFullVersion joins major and minor once, then reuses the cached string.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionInfo {
    /**
     * -1 marks a field not yet parsed; a field stays -1 when the name has too few parts, so it is
     * parsed again on every call.
     */
    private static int majorVersion = -1;
    private static int minorVersion = -1;
    private static int patchVersion = -1;
    private static String versionName;
    private static String fullVersion;

    public static String getVersionName(Context context) {
        // A failed lookup leaves versionName null, so the next call tries again, and callers get
        // an empty string meanwhile.
        if (versionName == null) {
            PackageManager pm = context.getPackageManager();
            try {
                versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (versionName == null) {
            return "";
        }
        return versionName;
    }

    public static String getFullVersion(Context context) {
        // An empty cached value counts as unset; once built, the string is kept even if a part was
        // -1.
        if (fullVersion == null || fullVersion.equals("")) {
            fullVersion = (getMajorVersion(context) + StringDecoder.decode(new byte[]{}, new byte[]{})) + getMinorVersion(context);
        }
        return fullVersion;
    }

    private static int getMajorVersion(Context context) {
        if (majorVersion == -1) {
            String version = getVersionName(context);
            // The first field must be an integer, because a NumberFormatException from parseInt is
            // not caught here.
            String[] fields = version.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (fields.length != 0) {
                majorVersion = Integer.parseInt(fields[0]);
            }
        }
        return majorVersion;
    }

    public static int getPatchVersion(Context context) {
        if (patchVersion == -1) {
            String version = getVersionName(context);
            String[] fields = version.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Patch needs at least three fields; with fewer, -1 is returned.
            if (fields.length >= 3) {
                patchVersion = Integer.parseInt(fields[2]);
            }
        }
        return patchVersion;
    }

    private static int getMinorVersion(Context context) {
        if (minorVersion == -1) {
            String version = getVersionName(context);
            String[] fields = version.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Minor is the second field and needs at least two.
            if (fields.length >= 2) {
                minorVersion = Integer.parseInt(fields[1]);
            }
        }
        return minorVersion;
    }
}
