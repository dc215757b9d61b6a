/*
 * Holds string keys and the on-device directory layout for cached files, with every key produced
 * by StringDecoder when its enclosing type is initialized. StorageDirs derives a chain of paths
 * from one root: cacheDir under rootDir, and adDir, packageDir and tempDir under cacheDir, all
 * joined with the shared pathSeparator. The paths start on the shared external storage root and
 * can be redirected by initRootDir, so callers that need the redirected layout must call it before
 * reading them.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

public interface AppStorageConfig {
    
    /**
     * Declared public static explicitly, though interface fields are implicitly public, static and
     * final anyway; these four are decoded once, when AppStorageConfig is first initialized.
     */
    public static String externalRootKey = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String adCacheKey = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String packageKey = StringDecoder.decode(new byte[]{},new byte[]{});
    public static String tempKey = StringDecoder.decode(new byte[]{},new byte[]{});
    /**
     * Every path join in StorageDirs uses this value, so changing it changes the whole directory
     * layout.
     */
    String pathSeparator = OpenIdConstants.pathSeparator;
    /**
     * A nested interface is initialized on its own, so these keys are decoded when ResourceKeys is
     * first used, not when AppStorageConfig is.
     */
    interface ResourceKeys{
        String adUnitKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String appIdKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String placementKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String tagKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String versionKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String titleKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String iconKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String closeKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String descriptionKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String imageKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String buttonKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String subtitleKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String tagIconKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String countdownKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String layoutKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String sceneKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String clickKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String impressionKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String videoKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String endKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String skipKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String rewardKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String muteKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String replayKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String pauseKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String playKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String progressKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String loadKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String errorKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String retryKey = StringDecoder.decode(new byte[]{},new byte[]{});
    }
    /**
     * Mirrors the first twelve names of ResourceKeys with a compact prefix, and like that
     * interface its values come from StringDecoder at its own initialization.
     */
    interface CompactResourceKeys{
        String compactAdUnitKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactAppIdKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactPlacementKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactTagKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactVersionKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactTitleKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactIconKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactCloseKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactDescriptionKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactImageKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactButtonKey = StringDecoder.decode(new byte[]{},new byte[]{});
        String compactSubtitleKey = StringDecoder.decode(new byte[]{},new byte[]{});
    }
    /**
     * Unlike the interfaces above, this class holds mutable static fields so initRootDir can
     * rewrite them; their first values are computed when StorageDirs is first touched.
     */
    class StorageDirs {
        /**
         * Starts on the shared external storage root, read once at class initialization.
         */
        public static String rootDir = Environment.getExternalStorageDirectory().getPath();
        /**
         * For example, with rootDir "/storage/emulated/0", cacheDir is that string plus
         * pathSeparator plus one decoded folder name, and the other directories below are built
         * from this value.
         */
        public static String cacheDir = rootDir+pathSeparator+StringDecoder.decode(new byte[]{},new byte[]{});
        public static String adDir = cacheDir+pathSeparator+StringDecoder.decode(new byte[]{},new byte[]{});
        /**
         * No separator is inserted between the package name and the decoded suffix, so the suffix
         * is appended directly after the package name.
         */
        public static String packageDir = cacheDir+pathSeparator+AppUtils.getAppPackageName()+StringDecoder.decode(new byte[]{},new byte[]{});
        public static String tempDir = cacheDir+pathSeparator+StringDecoder.decode(new byte[]{},new byte[]{});

        // Without all-files access on Android 11+, use the app-specific documents directory instead.
        @TargetApi(Build.VERSION_CODES.R)
        public static void initRootDir(Context context) {
            // The fallback needs both the app's target SDK and the running platform to be at least
            // Android 11 (R); an app targeting a lower level keeps the public root even on a newer
            // device.
            int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
            if (targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // An app holding all-files access keeps the public external root and skips the
                // reassignment.
                boolean externalStorageManager = Environment.isExternalStorageManager();
                if (!externalStorageManager) {
                    // Points at the app-specific documents folder under external storage.
                    rootDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    // Recomputed in the same order as the field initializers, because each path is
                    // built from the one assigned just before it; updating rootDir alone would
                    // leave the child directories on the old root.
                    cacheDir = rootDir + pathSeparator + StringDecoder.decode(new byte[]{},new byte[]{});
                    adDir = cacheDir + pathSeparator + StringDecoder.decode(new byte[]{},new byte[]{});
                    packageDir = cacheDir + pathSeparator + AppUtils.getAppPackageName() + StringDecoder.decode(new byte[]{},new byte[]{});
                    tempDir = cacheDir + pathSeparator + StringDecoder.decode(new byte[]{},new byte[]{});
                }
            }
        }
    }
}
