/*
 * Reads channel data packed into the installed APK. The installed file's path comes from
 * ApplicationInfo.sourceDir, and ApkZipReader parses that file either into a key-value map or into
 * an ApkChannelInfo. Each public method returns null, or the given default, when no path is found.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Map;

public final class ApkInfoUtils {

    private ApkInfoUtils() {

    }


    /**
     * Looks up one key in the map from getApkChannelMap. A missing key and an unreadable APK both
     * give null, so callers cannot tell them apart.
     */
    @Nullable
    public static String getApkChannelValue(@NonNull Context context, @NonNull String configKey) {
        Map<String, String> configMap = getApkChannelMap(context);
        return configMap == null ? null : configMap.get(configKey);
    }


    @Nullable
    public static Map<String, String> getApkChannelMap(@NonNull Context context) {
        String apkSourcePath = getApkSourcePath(context);
        if (TextUtils.isEmpty(apkSourcePath)) {
            return null;
        }
        return ApkZipReader.readChannelMap(new File(apkSourcePath));
    }


    @Nullable
    public static String getApkChannel(@NonNull Context context) {
        return getApkChannelOrDefault(context, null);
    }


    /**
     * defaultChannel is returned only when no ApkChannelInfo could be read. A channel info whose
     * getChannel is null still yields null.
     */
    @Nullable
    public static String getApkChannelOrDefault(@NonNull Context context, @NonNull String defaultChannel) {
        ApkChannelInfo channelInfo = getChannelInfo(context);
        return channelInfo == null ? defaultChannel : channelInfo.getChannel();
    }


    @Nullable
    private static String getApkSourcePath(@NonNull Context context) {
        // Any Throwable from getApplicationInfo is swallowed, so callers only ever see null.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable ignore) {
        }
        return null;
    }


    @Nullable
    public static ApkChannelInfo getChannelInfo(@NonNull Context context) {
        String apkSourcePath = getApkSourcePath(context);
        if (TextUtils.isEmpty(apkSourcePath)) {
            return null;
        }
        return ApkZipReader.readChannelInfo(new File(apkSourcePath));
    }
}
