/*
 * Supplies update files inside a named subdirectory of the external cache directory, or of the
 * internal one when there is none. getFile and getTempFile both delete and recreate that directory
 * before returning a file named prefix plus version name. So each call removes whatever a previous
 * call left there.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 磁盘缓存文件提供者
 */
public class DiskCacheFileProvider extends CacheFileProvider {

    /**
     * 获取缓存目录，优先使用外部缓存目录
     *
     * @return 缓存目录
     */
    private File getCacheDirectory() {
        Context context = ActivityTracker2.getInstance().getContext();
        File rootDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is the fallback.
        if (rootDir == null) {
            rootDir = context.getCacheDir();
        }
        String dirName = StringDecoder.decode(new byte[]{}, new byte[]{});
        return new File(rootDir, dirName);
    }

    @Override
    public File getFile(UpdateInfo info) {
        // 清空并重建缓存目录
        File cacheDir = getCacheDirectory();
        // The delete runs before mkdirs, so the directory exists but is empty when the file is
        // handed out.
        FileUtils4.deleteFile(getCacheDirectory().getAbsolutePath());
        cacheDir.mkdirs();

        String filePrefix = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String fileName = filePrefix + info.getVersionName();
        return new File(cacheDir, fileName);
    }

    @Override
    public File getTempFile(UpdateInfo info) {
        // 清空并重建缓存目录
        File cacheDir = getCacheDirectory();
        FileUtils4.deleteFile(getCacheDirectory().getAbsolutePath());
        cacheDir.mkdirs();

        String filePrefix = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String fileName = filePrefix + info.getVersionName();
        return new File(cacheDir, fileName);
    }
}
