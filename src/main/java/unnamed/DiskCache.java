/*
 * Gives per-version file locations for update packages under the app's cache directory. getFile
 * and getTempFile each resolve the configured subdirectory and queue a background sweep that
 * deletes every other plain file in it. They then create the directory and return a file named by
 * a fixed prefix plus the version name.
 */
package unnamed;

import java.io.File;

public class DiskCache extends CacheFileProvider {
    private final String directory;

    public DiskCache(String fileName) {
        this.directory = fileName;
    }

    public static String toTempName(String versionName) {
        return StringDecoder.decode(new byte[]{},new byte[]{}) + versionName;
    }

    public static String toCacheName(String versionName) {
        return StringDecoder.decode(new byte[]{},new byte[]{}) + versionName;
    }

    public static File getCacheFile(String dirName) {
        File cacheDir = AppHelper.getApplication().getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (cacheDir == null) {
            cacheDir = AppHelper.getApplication().getCacheDir();
        }
        return new File(cacheDir.getAbsolutePath() + StringDecoder.decode(new byte[]{},new byte[]{}), dirName);
    }

    private File prepareDir(String excludeFileName) {
        File dir = getCacheFile(this.directory);
        // The deletion runs on TaskRunner, so it may still be running when the caller gets the
        // directory back; subdirectories and the excluded file are kept.
        TaskRunner.getInstance().execute(() -> {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!file.isDirectory() && !file.getName().equals(excludeFileName)) {
                        file.delete();
                    }
                }
            }
        });
        return dir;
    }

    /**
     * 获取缓存文件
     */
    @Override
    public File getFile(UpdateInfo updateInfo) {
        File cahceDir = prepareDir(toCacheName(updateInfo.getVersionName()));
        cahceDir.mkdirs();
        return new File(cahceDir, toCacheName(updateInfo.getVersionName()));
    }

    /**
     * 获取临时文件
     */
    @Override
    public File getTempFile(UpdateInfo updateInfo) {
        File cahceDir = prepareDir(toTempName(updateInfo.getVersionName()));
        cahceDir.mkdirs();
        return new File(cahceDir, toTempName(updateInfo.getVersionName()));
    }
}
