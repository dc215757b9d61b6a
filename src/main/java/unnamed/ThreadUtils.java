/*
 * Renames two ThreadUtils2 helpers: runOnMain forwards to postToMainThread, and runTask passes its
 * post flag through to runOnMainThread.
 */
package unnamed;

public class ThreadUtils extends ThreadUtils2 {

    public static void runOnMain(Runnable runnable) {
        postToMainThread(runnable);
    }

    public static void runTask(Runnable runnable, boolean post) {
        runOnMainThread(runnable, post);
    }
}
