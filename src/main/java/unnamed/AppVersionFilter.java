/*
 * Accepts an update only when its version code is above the installed one and it is either forced
 * or not in the ignored list.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Describe: 比较传入的版本信息和本地的版本信息
 */
public class AppVersionFilter extends Validator {

    @Override
    public boolean validate(UpdateInfo versionInfo) throws Exception {
        int versionCode = getVersionCode(ActivityTracker2.getInstance().getContext());
        // Installed 10, offered 12: a forced update passes, and an unforced one fails if "12" is
        // in the ignored set. An offer of 10 or lower always fails.
        return (versionInfo.getVersionCode() > versionCode)
                && (versionInfo.isForced() || !IgnoredVersionStore.getIgnoredVersions().contains(String.valueOf(versionInfo.getVersionCode())));
    }

    public int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }
}
