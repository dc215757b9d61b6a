/*
 * Static facade over ThreadUtils2 and BackgroundExecutor; several methods are aliases with the
 * same effect.
 */
package unnamed;

/** 主线程任务 (execute 和 scheduleDelayed 在后台线程运行) */
public final class MainThreadRunner {

    private MainThreadRunner() {
    }

    public static void post(Runnable runnable) {
        ThreadUtils2.postToMainThread(runnable);
    }

    public static void post(Runnable runnable, boolean forcePost) {
        ThreadUtils2.runOnMainThread(runnable, forcePost);
    }

    /**
     * Same effect as runOnMainThread, since both pass forcePost as false.
     */
    public static void postOrRun(Runnable runnable) {
        ThreadUtils2.runOnMainThread(runnable, false);
    }

    /**
     * Same effect as post(runnable, forcePost).
     */
    public static void postOrRun(Runnable runnable, boolean forcePost) {
        post(runnable, forcePost);
    }

    public static void runOnMainThread(Runnable runnable) {
        ThreadUtils2.runOnMainThread(runnable, false);
    }

    /**
     * Delay in milliseconds before the runnable runs on the main thread.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils2.postMainDelayed(runnable, delayMillis);
    }

    public static void scheduleDelayed(Runnable runnable, long delayMillis) {
        ThreadUtils2.postBackgroundDelayed(runnable, delayMillis);
    }

    /**
     * Removes the runnable from both the main and the background queues, so it cancels pending
     * postDelayed and scheduleDelayed calls alike.
     */
    public static void removeCallbacks(Runnable runnable) {
        ThreadUtils2.removeMainCallbacks(runnable);
        ThreadUtils2.removeBackgroundCallbacks(runnable);
    }

    public static void execute(Runnable runnable) {
        BackgroundExecutor.executeInBackground(runnable);
    }
}
