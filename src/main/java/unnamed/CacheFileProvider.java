/*
 * Subclasses pick two file locations for each update. download returns the temporary one while the
 * builder's scheduled check has started, and the regular one otherwise.
 */
package unnamed;

import java.io.File;

/** 下载文件的保存位置 */
public abstract class CacheFileProvider {

    public abstract File getFile(UpdateInfo updateInfo);

    /** 定时检查 ({@link AdRequestBuilder#start(long)}) 下载的文件 */
    public abstract File getTempFile(UpdateInfo updateInfo);

    public final File download(UpdateInfo updateInfo, AdRequestBuilder builder) {
        return builder.isStarted() ? getTempFile(updateInfo) : getFile(updateInfo);
    }
}
