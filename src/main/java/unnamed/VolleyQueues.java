/*
 * Builds and caches Volley request queues that send HTTP through OkHttp and keep responses in a
 * disk cache. Each getter creates one queue on its first call, with a thread count scaled to the
 * CPU count, and returns that same queue afterwards.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import okhttp3.OkHttpClient;

public class VolleyQueues {
    private static RequestQueue queue;
    private static RequestQueue lightQueue;
    private static RequestQueue heavyQueue;

    private VolleyQueues() {
    }

    /**
     * Each call makes a new queue that is already started, with its own OkHttp client, a disk
     * cache under the app cache directory and poolSize network threads. Callers that want a shared
     * queue use the getters.
     */
    public static RequestQueue createQueue(Context context, int poolSize) {
        File cacheDir = new File(context.getCacheDir(), AppHelper.decode(new byte[]{}, new byte[]{}));
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        OkHttpStack okHttpStack = new OkHttpStack(okHttpClient);
        BasicNetwork okHttpNetwork = new BasicNetwork(okHttpStack);
        // Responses are delivered one after another on AsyncTask.SERIAL_EXECUTOR, not on the main
        // thread.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), okHttpNetwork, poolSize, new ExecutorDelivery(AsyncTask.SERIAL_EXECUTOR));
        queue.start();
        return queue;
    }

    /**
     * Synchronized so that concurrent first calls build only one queue, and the context is used
     * only on that first call. The pool has at least six threads: 4 cores give max(6, 3) = 6, and
     * 12 cores give 11.
     */
    public synchronized static RequestQueue getHeavyQueue(Context context) {
        if (lightQueue == null) {
            int procNum = Runtime.getRuntime().availableProcessors();
            lightQueue = createQueue(context, Math.max(6, procNum - 1));
        }
        return lightQueue;
    }

    /**
     * Takes the application from SdkCore, so no context argument is needed. The pool is clamped to
     * 1 to 4 threads: 2 cores give 1, and 8 cores give 4.
     */
    public synchronized static RequestQueue getLightQueue() {
        if (heavyQueue == null) {
            int procNum = Runtime.getRuntime().availableProcessors();
            Application application = SdkCore.getApplication();
            heavyQueue = createQueue(application, Math.max(1, Math.min(4, procNum - 1)));
        }
        return heavyQueue;
    }
}
