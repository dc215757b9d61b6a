/*
 * Holds the shared background thread pool and two lazily built Volley request queues. The default
 * queue uses Volley's default response delivery with a worker count derived from the CPU count.
 * The secondary queue uses threadCount workers and delivers responses through SERIAL_EXECUTOR,
 * which runs them one at a time on the thread pool. Both getters are synchronized, so each queue
 * is created at most once.
 */
package unnamed;

import android.content.Context;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkQueues {

    private NetworkQueues() {
    }

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * With 4 CPUs the pool keeps 5 core threads and grows to 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final int INITIAL_ONE = 1;

    // 为线程池创建的线程编号
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(INITIAL_ONE);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, lIllllI.II1i(new byte[]{}, new byte[]{}) + counter.getAndIncrement());
        }
    };
    /**
     * Bounded to 128: the pool adds threads beyond the core count only once this queue is full,
     * and with all threads busy and the queue full, ThreadPoolExecutor's default policy rejects
     * the task.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);

    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

    /**
     * Threads above the core count end after 1 second idle.
     */
    private static final Executor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    private static RequestQueue defaultQueue;
    private static RequestQueue secondaryQueue;

    public static Executor getExecutor() {
        return threadPoolExecutor;
    }

    private static RequestQueue createQueue(Context context) {
        HurlStack stack = new HurlStack();
        BasicNetwork network = new BasicNetwork(stack);

        File cacheDir = new File(context.getCacheDir(), lIllllI.II1i(new byte[]{}, new byte[]{}));
        // Workers = min(6, max(MAXIMUM_POOL_SIZE, 4)): 1 CPU gives 4, 2 CPUs give 5, and 3 or more
        // give 6.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, Math.min(6, Math.max(MAXIMUM_POOL_SIZE, 4)));
        // The queue is started before being returned, so callers can add requests at once.
        queue.start();
        return queue;
    }

    // 文件存在则删除，不存在则创建
    private static void toggleCacheMarker(final File cacheDir) {
        // The task deletes the marker file when it exists and creates it otherwise, so each run
        // flips its presence.
        ThreadUtils2.cancelTask(() -> {
            File f = new File(cacheDir, lIllllI.II1i(new byte[]{}, new byte[]{}));
            if (f.exists()) {
                f.delete();
            } else {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static synchronized RequestQueue getSecondaryQueue(Context context) {
        if (secondaryQueue == null) {
            // Uses the threadCount field, 3 workers.
            secondaryQueue = createQueue(context, threadCount);
        }
        return secondaryQueue;
    }

    public static synchronized RequestQueue getDefaultQueue(Context context) {
        if (defaultQueue == null) {
            defaultQueue = createQueue(context);
        }
        return defaultQueue;
    }

    private static int threadCount = 3;

    public static RequestQueue createQueue(Context context, int threadCount) {
        File cacheDir = new File(context.getCacheDir(), lIllllI.II1i(new byte[]{}, new byte[]{}));
        HurlStack stack = new HurlStack();

        BasicNetwork network = new BasicNetwork(stack);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, threadCount, new ExecutorDelivery(SERIAL_EXECUTOR));
        queue.start();
        return queue;
    }

    public static class SerialExecutor implements Executor {
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        public Runnable active;

        private SerialExecutor() {
        }

        /**
         * Takes the next wrapped task, if any, and hands it to the pool; active becomes null when
         * the deque is empty.
         */
        public synchronized void scheduleNext() {
            if ((active = tasks.poll()) != null) {
                getExecutor().execute(active);
            }
        }

        @Override
        public synchronized void execute(final Runnable command) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    // finally advances the chain even if the command throws, so one failing task
                    // does not stall the rest.
                    try {
                        command.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // Only starts the chain when idle; otherwise the running task's finally picks this one
            // up. Submitting A then B runs A, then B after A ends.
            if (active == null) {
                scheduleNext();
            }
        }
    }
}
