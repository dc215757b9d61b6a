package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's logger: the adapters that AppInitializer2 adds at start decide which lines are logged and how.
 */
public final class ErrorReporter {
    private static final List<ResultHandler> adapters = new ArrayList<>();

    private ErrorReporter() {
    }

    public static void addAdapter(ResultHandler adapter) {
        adapters.add(adapter);
    }
}
