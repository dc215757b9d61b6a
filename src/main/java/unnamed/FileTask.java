package unnamed;

import android.app.Activity;

import java.io.File;

/**
 * The check of a downloaded file: before the download, whether the file there can be used as it is; after it, the
 * file's verification.
 */
public abstract class FileTask {
    public UpdateInfo listener;
    public File file;

    /**
     * @return whether the file already there can be used (no download needed)
     */
    public abstract boolean process();

    /**
     * Verifies the downloaded file; throws when it fails.
     */
    public abstract void cleanup() throws Exception;

    public final void put(UpdateInfo info, File file) {
        this.listener = info;
        this.file = file;
    }

    public final boolean isCached() {
        return process();
    }

    /**
     * Run with the activity in front when the download's notification ends; does nothing by default.
     */
    public void execute(Activity activity) {
    }
}
