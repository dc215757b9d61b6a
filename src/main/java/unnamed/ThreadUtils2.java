/*
 * Posts runnables to the main thread or to one shared background HandlerThread. Each Handler is
 * created lazily on first use, and creation is guarded by the class lock. The remove methods only
 * cancel pending posts on a handler that already exists, so calling them before any post does
 * nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtils2 {
    private static HandlerThread backgroundThread;
    private static Handler mainHandler;
    private static Handler workerHandler;

    /**
     * A static synchronized method locks ThreadUtils2.class, the same lock runOnMainThread and
     * initBackgroundHandler use, so only one main Handler is created.
     */
    private static synchronized void initMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void postBackgroundDelayed(Runnable runnable, long j) {
        if (runnable != null) {
            initBackgroundHandler();
            // The delay j is in milliseconds, as Handler.postDelayed takes it.
            workerHandler.postDelayed(runnable, j);
        }
    }

    public static void runOnMainThread(Runnable runnable, boolean z) {
        if (runnable != null) {
            if (mainHandler == null) {
                synchronized (ThreadUtils2.class) {
                    if (mainHandler == null) {
                        mainHandler = new Handler(Looper.getMainLooper());
                    }
                }
            }
            // The task runs inline only when the caller is already on the main thread and z is
            // false. With z true, as postToMainThread passes, it is queued and runs after the
            // current message.
            if (Looper.myLooper() != Looper.getMainLooper() || z) {
                mainHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    public static void postToMainThread(Runnable runnable) {
        runOnMainThread(runnable, true);
    }

    public static void removeBackgroundCallbacks(Runnable runnable) {
        if (runnable != null) {
            Handler handler = workerHandler;
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    public static void postMainDelayed(Runnable runnable, long j) {
        if (runnable != null) {
            initMainHandler();
            mainHandler.postDelayed(runnable, j);
        }
    }

    public static void removeMainCallbacks(Runnable runnable) {
        if (runnable != null) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
        }
    }

    private static void initBackgroundHandler() {
        if (workerHandler == null) {
            synchronized (ThreadUtils2.class) {
                if (workerHandler == null) {
                    backgroundThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The thread is started before getLooper, which returns null for a thread that
                    // has not been started.
                    backgroundThread.start();
                    workerHandler = new Handler(backgroundThread.getLooper());
                }
            }
        }
    }

    public static void cancelTask(Runnable runnable) {
        if (runnable != null) {
            BackgroundExecutor.executeInBackground(runnable);
        }
    }
}
