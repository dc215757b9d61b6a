/*
 * Provides one lazily created, shared executor holder sized from the CPU count, plus a thread
 * factory that names threads with a decoded prefix and a counter. getInstance and getExecutor both
 * use double-checked locking on volatile fields, so each object is built at most once. The holder
 * defers building its ThreadPoolExecutor until the first execute call, so removeTask does nothing
 * before that.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {

    /**
     * 保持活着时间(毫秒)
     */
    private static final long DEFAULT_KEEP_ALIVE_MILLIS = 30 * 1000;
    /**
     * Multiplier for the maximum pool size. With 4 CPUs the maximum is 4 * 2 + 1 = 9 and the core
     * size is 4 + 1 = 5.
     */
    private static final int SPLIT_SIZE = 2;

    private volatile static ThreadPoolManager INSTANCE;

    private volatile ExecutorHolder executor;

    /**
     * Zero-length array used only as the monitor while the executor holder is created.
     */
    private final Byte[] lock = new Byte[0];

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // One counter is shared by every thread this factory makes, so names count up 1, 2, 3
        // across all pools that use it.
        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            String threadNamePrefix = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            String fullThreadName = threadNamePrefix + threadCounter.getAndIncrement();
            return new Thread(r, fullThreadName);
        }
    };

    public static ThreadFactory getThreadFactory() {
        return threadFactory;
    }

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ThreadPoolManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ThreadPoolManager();
                }
            }
        }
        return INSTANCE;
    }

    public ExecutorHolder getExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    final int cpuCount = DeviceInfoUtils3.getCpuCount();
                    final int max = cpuCount * SPLIT_SIZE + 1;
                    executor = new ExecutorHolder(cpuCount + 1, max, DEFAULT_KEEP_ALIVE_MILLIS);
                }
            }
        }
        return executor;
    }

    public static class ExecutorHolder {
        private volatile ThreadPoolExecutor pool;
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveMillis;

        public ExecutorHolder(int corePoolSize, int maxSize, long keepAliveMillis) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        /**
         * 删除正在等待运行的任务，不包括正在执行中的任务
         */
        public synchronized void removeTask(Runnable task) {
            // Null tasks are ignored, as are pools that are missing, shut down or terminated.
            if (task == null) {
                return;
            }
            if (pool == null || pool.isShutdown() || pool.isTerminated()) {
                return;
            }
            pool.remove(task);
        }

        /**
         * 加入运行任务至线程池执行
         *
         */
        public synchronized void execute(Runnable task) {
            // The pool is built on the first execute call under this holder's lock, so concurrent
            // first calls create a single pool.
            if (pool == null) {
                // Tasks beyond the core threads wait in the 128-slot queue first. Extra threads up
                // to the maximum start only once the queue is full, and when both are full the
                // oldest queued task is dropped to admit the new one.
                this.pool = new ThreadPoolExecutor(
                        this.corePoolSize, this.maxPoolSize, this.keepAliveMillis,
                        TimeUnit.MILLISECONDS, //线程运行时间单位，毫秒
                        new LinkedBlockingQueue<>(128), // 阻塞队列，参数为（0~Integer.MAX_VALUE），数值为运行等待运行的任务队列大小
                        threadFactory, // 线程池工厂，可定义默认的UncaughtExceptionHandler，创建的线程name等
                        new ThreadPoolExecutor.DiscardOldestPolicy()
                );
            }
            // A null task reaches ThreadPoolExecutor.execute, which throws NullPointerException.
            pool.execute(task);
        }
    }


}
