/*
 * Formats a line from an optional thread name, some stack frames and the message, then prints it
 * with android.util.Log under a tag built from the config's tag.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

/** 日志适配器: 按 {@link ConfigBuilder} 的格式输出 {@link #isLoggable} 放行的日志 */
public class ResultHandler {
    private final ConfigBuilder format;

    public ResultHandler(ConfigBuilder format) {
        this.format = format;
    }

    /**
     * Lets everything through; log never consults it, so callers that want filtering must check it
     * first.
     */
    public boolean isLoggable(int priority, @Nullable String tag) {
        return true;
    }

    public void log(int priority, @Nullable String tag, String message) {
        // Example: a config tag of base with tag net gives base-net; a null tag gives base alone.
        String fullTag = tag == null ? format.tag : format.tag + "-" + tag;
        StringBuilder line = new StringBuilder();
        if (format.showThreadInfo) {
            line.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Frames start at methodOffset, and index 0 is log itself. Example: offset 1 and count 2
        // print frames 1 and 2; the loop also stops at the end of the trace.
        for (int i = 0; i < format.methodCount && format.methodOffset + i < trace.length; i++) {
            line.append(trace[format.methodOffset + i]).append('\n');
        }
        Log.println(priority, fullTag, line.append(message).toString());
    }
}
