package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 * A log adapter: logs in its format (a {@link ConfigBuilder}) the lines that {@link #isLoggable} lets through.
 */
public class ResultHandler {
    private final ConfigBuilder format;

    public ResultHandler(ConfigBuilder format) {
        this.format = format;
    }

    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    /** Logs the message under the format's tag (and the given one), with the thread and caller lines it asks for. */
    public void log(int priority, @Nullable String tag, String message) {
        String fullTag = tag == null ? format.tag : format.tag + "-" + tag;
        StringBuilder line = new StringBuilder();
        if (format.showThreadInfo) {
            line.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (int i = 0; i < format.methodCount && format.methodOffset + i < trace.length; i++) {
            line.append(trace[format.methodOffset + i]).append('\n');
        }
        Log.println(priority, fullTag, line.append(message).toString());
    }
}
