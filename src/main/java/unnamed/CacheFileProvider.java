package unnamed;

import java.io.File;

/**
 * Where a download is saved.
 */
public abstract class CacheFileProvider {

    /**
     * The file of a download asked for once.
     */
    public abstract File getFile(UpdateInfo updateInfo);

    /**
     * The file of a download from the periodic check ({@link AdRequestBuilder#start(long)}).
     */
    public abstract File getTempFile(UpdateInfo updateInfo);

    public final File download(UpdateInfo updateInfo, AdRequestBuilder builder) {
        return builder.isStarted() ? getTempFile(updateInfo) : getFile(updateInfo);
    }
}
