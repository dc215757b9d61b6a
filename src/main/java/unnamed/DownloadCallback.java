/*
 * Download listener for start, byte progress against a total, the saved file, or an error.
 */
package unnamed;

import java.io.File;

public interface DownloadCallback {
    void onStart();

    void onProgress(long current, long total);

    void onFileSaved(File file);

    void onError(Throwable e);
}
