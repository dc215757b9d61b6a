package unnamed;

/**
 * {@link ThreadUtils2} under the names that the chain managers use.
 */
public class ThreadUtils extends ThreadUtils2 {

    public static void runOnMain(Runnable runnable) {
        postToMainThread(runnable);
    }

    public static void runTask(Runnable runnable, boolean post) {
        runOnMainThread(runnable, post);
    }
}
