/*
 * Static shortcuts. Both getters return the same BackgroundExecutor singleton, and the three
 * runners hand a task to ThreadUtils2 for the main thread, either run directly where possible,
 * posted, or posted after a delay.
 */
package unnamed;

public final class TaskRunner {

    private TaskRunner() {
    }

    public static BackgroundExecutor getInstance() {
        return BackgroundExecutor.getInstance();
    }

    public static BackgroundExecutor getExecutor() {
        return BackgroundExecutor.getInstance();
    }

    /** 在主线程运行: 已在主线程时直接运行, 否则 post */
    public static void run(Runnable task) {
        ThreadUtils2.runOnMainThread(task, false);
    }

    public static void post(Runnable task) {
        ThreadUtils2.postToMainThread(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        ThreadUtils2.postMainDelayed(task, delayMillis);
    }
}
