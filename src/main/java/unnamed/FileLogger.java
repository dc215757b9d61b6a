/*
 * Appends log lines to a file named by the tag, in an external-files subdirectory of the app. The
 * work runs on the IO pool of ThreadUtils, so writeLog returns at once. Before each append the
 * file is deleted if it has grown past MAX_FILE_SIZE, and the new line then starts a fresh file.
 * Results and failures of the background task are ignored.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

/**
 * 文件日志记录器
 */
public class FileLogger {

    private final static String CONSTANT_TEXT = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 268435456 bytes is 256 MiB (256 * 1024 * 1024).
     */
    private final static long MAX_FILE_SIZE = 268435456L;

    private final String tag;

    /**
     * A null or empty tag is replaced by a built-in default name, so tag is never null afterward.
     */
    public FileLogger(@Nullable String tag) {
        if (TextUtils.isEmpty(tag)) {
            this.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            this.tag = tag;
        }
    }

    /**
     * Each call queues its own task, and each task appends one line, adding a trailing newline.
     */
    public void writeLog(final String log) {
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Nullable @Override public Object doInBackground() throws Throwable {
                Context context =
                        ModuleRegistry.getInstance(DeviceInfoProvider.class).getApplication();
                // With no application context yet, the line is dropped silently.
                if (context == null) {
                    return null;
                }
                File externalFilesDir =
                        context.getExternalFilesDir(StringDecoder.decode(new byte[]{}, new byte[]{}));
                File file = new File(externalFilesDir, tag);
                long size = FileStorageUtils.getFileSize(file);
                // The size is checked before the write, so a file can go past the limit by one
                // line before it is reset on the next call.
                if (file.exists() && size > MAX_FILE_SIZE) {
                    FileStorageUtils.deleteFile(file.getPath());
                }
                // Append mode (true) keeps earlier lines; only the size reset above removes them.
                FileIOUtils.writeFileFromString(file, log + "\n", true);
                return null;
            }

            @Override public void onSuccess(@Nullable Object result) {

            }

            @Override public void onCancel() {

            }

            // Errors thrown while writing end here and are not reported, so a failed write leaves
            // no trace.
            @Override public void onFail(Throwable t) {

            }
        });
    }
}
