package unnamed;

/**
 * {@link BackgroundExecutor} under the names that its callers use.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    public static BackgroundExecutor getInstance() {
        return BackgroundExecutor.getInstance();
    }

    public static BackgroundExecutor getExecutor() {
        return BackgroundExecutor.getInstance();
    }
}
