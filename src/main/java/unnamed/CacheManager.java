/*
 * Measures, formats and clears cached data. getCacheSizeText walks a folder under the app cache
 * dir with getDirSize and turns the byte total into text with formatFileSize. clearAppCacheDir
 * deletes a path built by the same expression, and two methods clear Glide's memory and disk
 * caches. Failures are printed and reported as false or as fallback text, never thrown.
 */
package unnamed;

import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

public class CacheManager {

    /**
     * Sums file lengths recursively. A folder whose listing is null adds 0, and an exception
     * midway returns the total gathered so far at that level.
     */
    private long getDirSize(File dir) throws Exception {
        long dirSize = 0L;
        try {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    if (childFile.isDirectory()) {
                        dirSize = dirSize + this.getDirSize(childFile);
                    } else {
                        dirSize = dirSize + childFile.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dirSize;
    }

    /**
     * Divides by 1024 step by step and stops at the first level whose value is below 1, rounding
     * the previous level half up to two places. For example, 1536.0 gives kiloByte 1.5, and
     * megaByte is below 1, so the result is "1.50" plus a suffix. Sizes under 1024 keep the
     * double's plain text, such as "512.0".
     */
    private static String formatFileSize(double size) {
        double kiloByte = size / 1024.0;
        if (kiloByte < (double) 1) {
            return size + lIllllI.II1i(new byte[]{}, new byte[]{});
        }
        double megaByte = kiloByte / 1024.0;
        if (megaByte < (double) 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + lIllllI.II1i(new byte[]{}, new byte[]{});
        }
        double gigaByte = megaByte / 1024.0;
        if (gigaByte < (double) 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + lIllllI.II1i(new byte[]{}, new byte[]{});
        }
        double teraBytes = gigaByte / 1024.0;
        if (teraBytes < (double) 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + lIllllI.II1i(new byte[]{}, new byte[]{});
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + lIllllI.II1i(new byte[]{}, new byte[]{});
    }


    /**
     * Depth-first. Children are always deleted with needDeleteParent true, so only the top folder
     * can be kept. A folder is removed only once its listing is empty, so one child that cannot be
     * deleted keeps its parents. Failed File.delete calls still return true; only an exception
     * gives false.
     */
    private boolean deleteFile(String cacheFilePath, boolean needDeleteParent) {
        try {
            File cacheFile = new File(cacheFilePath);
            if (cacheFile.isDirectory()) {
                File[] files = cacheFile.listFiles();
                for (File childFile : files) {
                    deleteFile(childFile.getAbsolutePath(), true);
                }
            }
            if (needDeleteParent) {
                if (!cacheFile.isDirectory()) {
                    cacheFile.delete();
                } else if (cacheFile.listFiles().length == 0) {
                    cacheFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public boolean clearAppCacheDir(Application context) {
        return this.deleteFile(context.getCacheDir() + lIllllI.II1i(new byte[]{}, new byte[]{})
                + lIllllI.II1i(new byte[]{}, new byte[]{}), true);
    }

    /**
     * The memory cache is cleared only on the main thread. From any other thread nothing happens
     * and false is returned.
     */
    public boolean clearMemoryCache(Application context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
                return true;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return false;
    }

    /**
     * From the main thread the disk clear runs on a new thread, and otherwise it runs inline. In
     * the threaded case, true means the work was started, not that it finished.
     */
    public boolean clearDiskCache2(final Application context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
            return true;
        } catch (Exception ignore) {
            ignore.printStackTrace();
            return false;
        }
    }

    public String getCacheSizeText(Application context) {
        try {
            long size = this.getDirSize(new File(context.getCacheDir() + lIllllI.II1i(
                    new byte[]{}, new byte[]{}) + lIllllI.II1i(new byte[]{}, new byte[]{})));
            return formatFileSize((double) size);
        } catch (Exception e) {
            e.printStackTrace();
            return lIllllI.II1i(new byte[]{}, new byte[]{});
        }
    }
}
