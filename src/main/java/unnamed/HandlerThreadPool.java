/*
 * Spreads Runnables over a fixed set of POOL_SIZE HandlerThreads, each with a LoadCountingHandler.
 * Each handler counts messages queued but not yet finished, and each post goes to the handler with
 * the lowest count. startThreads must run first; until then every array slot is null.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class HandlerThreadPool {

    private static final int POOL_SIZE = 2; //默认线程数 2条

    private static final String THREAD_NAME_PREFIX = StringDecoder.decode(new byte[] {
    }, new byte[] {
    });

    private final LoadCountingHandler[] handlers = new LoadCountingHandler[POOL_SIZE];

    /**
     * Uses a strict less-than comparison, so ties keep the earlier handler. For example, counts
     * [3,1] pick index 1, and [2,2] pick index 0. The array length is fixed at POOL_SIZE, so the
     * null return is not reached here.
     */
    private LoadCountingHandler pickLeastBusyHandler() {
        if (handlers.length > 0) {
            LoadCountingHandler selectedHandler = handlers[0];
            for (LoadCountingHandler handler : handlers) {
                if (LoadCountingHandler.getPendingCount(handler) < LoadCountingHandler.getPendingCount(selectedHandler)) {
                    selectedHandler = handler;
                }
            }
            return selectedHandler;
        }

        return null;
    }

    public void startThreads() {
        for (int i = 0; i < POOL_SIZE; i++) {
            // Each thread's name is a decoded prefix followed by its index.
            HandlerThread ht = new HandlerThread(StringDecoder
                    .decode(new byte[]{}, new byte[]{}) + i);
            ht.start();
            handlers[i] = new LoadCountingHandler(ht.getLooper());
        }
    }

    public void post(Runnable runnable) {
        postOrRun(runnable, false);
    }

    public void postOrRun(Runnable runnable, boolean forcePost) {
        if (runnable == null) {
            return;
        }

        LoadCountingHandler handler = pickLeastBusyHandler();
        if (handler != null) {
            // Runs the task inline when the caller is already on the chosen looper, unless
            // forcePost is set. An inline run never changes pendingCount.
            if (Looper.myLooper() == handler.getLooper() && !forcePost) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

    public void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // Removes the task from every handler because the handler it was posted to is not
        // recorded.
        for (LoadCountingHandler handler : handlers) {
            handler.removeCallbacks(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }

        LoadCountingHandler handler = pickLeastBusyHandler();
        if (handler != null) {
            // A delayed message counts as pending from the moment it is posted, so during the wait
            // new work leans toward the other thread.
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public static class LoadCountingHandler extends Handler {

        private int pendingCount = 0;

        public LoadCountingHandler(Looper looper) {
            super(looper);
        }

        public static int getPendingCount(LoadCountingHandler handler) {
            return handler.pendingCount;
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // The decrement happens after the message has run, so the task running now still
            // counts toward the load.
            pendingCount--;
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // post, postDelayed and the other send methods all pass through sendMessageAtTime in
            // Handler, so this one override counts every queued message.
            pendingCount++;
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    }

}
