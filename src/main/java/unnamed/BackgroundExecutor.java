/*
 * Runs Runnables on one cached thread pool for the whole process, which starts threads on demand
 * and reuses idle ones.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private final ExecutorService executor;

    private BackgroundExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public static BackgroundExecutor getInstance() {
        return InstanceHolder.getInstance();
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    public static void executeInBackground(Runnable command) {
        getInstance().execute(command);
    }

    /**
     * The nested holder class creates the single instance when it is first accessed.
     */
    public static class InstanceHolder {
        private static final BackgroundExecutor instance = new BackgroundExecutor();

        private InstanceHolder() {
        }

        public static BackgroundExecutor getInstance() {
            return instance;
        }
    }
}
