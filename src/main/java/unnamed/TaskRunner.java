package unnamed;

/**
 * {@link BackgroundExecutor} under the names that its callers use, and the main-thread tasks of AdController and
 * AdConfigManager3.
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

    /** Runs the task on the main thread: at once when called there, else posted. */
    public static void run(Runnable task) {
        ThreadUtils2.runOnMainThread(task, false);
    }

    /** Posts the task to the main thread. */
    public static void post(Runnable task) {
        ThreadUtils2.postToMainThread(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        ThreadUtils2.postMainDelayed(task, delayMillis);
    }
}
