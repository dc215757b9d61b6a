package unnamed;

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
}
