/*
 * A process-wide gate that holds a set of string keys and a list of deferred actions. A caller
 * takes a key with acquireKeyAsync and gives it back with releaseKey. An action sent through
 * runWhenReleased runs at once unless some other key is held; in that case it waits until the last
 * held key is released. Each of these three calls passes its work to MainThreadRunner.postOrRun
 * instead of touching the lists directly. A separate ready flag is pushed to every registered
 * BooleanCallback each time setReady is called.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KeyedTaskQueue {
    /**
     * Holder idiom: the JVM creates the single instance when this nested class is first
     * initialised, and class initialisation makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static final KeyedTaskQueue instance = new KeyedTaskQueue();

        private SingletonHolder() {
        }

        public static KeyedTaskQueue getInstance() {
            return instance;
        }
    }

    /**
     * Copy-on-write lists let the loops below iterate over a snapshot, so a concurrent add or
     * remove cannot throw ConcurrentModificationException.
     */
    private final List<Runnable> pendingActions = new CopyOnWriteArrayList<>();
    /**
     * Holds no duplicates, because acquireKey skips a key that is already present.
     */
    private final List<String> activeKeys = new CopyOnWriteArrayList<>();
    private final List<BooleanCallback<Boolean>> stateListeners = new CopyOnWriteArrayList<>();

    public static KeyedTaskQueue getInstance() {
        return KeyedTaskQueue.SingletonHolder.getInstance();
    }

    public void addStateListener(BooleanCallback<Boolean> listener) {
        if (listener != null) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(BooleanCallback<Boolean> listener) {
        if (listener != null) {
            stateListeners.remove(listener);
        }
    }

    private boolean ready;

    private KeyedTaskQueue() {
    }

    public boolean isReady() {
        return ready;
    }

    public void releaseKey(String key) {
        MainThreadRunner.postOrRun(() -> {
            onKeyReleased(key);
        }, false);
    }

    private void onKeyReleased(String key) {
        // Removing a key that is not held changes nothing. For example, with keys A and B held,
        // releasing A leaves B, so nothing runs; releasing B empties the list and flushes the
        // queue.
        activeKeys.remove(key);
        if (activeKeys.isEmpty()) {
            for (Runnable runnable : pendingActions) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                runnable.run();
            }
            pendingActions.clear();
        }
    }

    public void acquireKeyAsync(String key) {
        MainThreadRunner.postOrRun(() -> {
            acquireKey(key);
        }, false);
    }

    private void acquireKey(String key) {
        if (key == null) {
            return;
        }
        if (activeKeys.contains(key)) {
            return;
        }
        activeKeys.add(key);
    }

    public void runWhenReleased(String key, Runnable runnable) {
        MainThreadRunner.postOrRun(() -> {
            runOrDefer(key, runnable);
        }, false);
    }

    // Defers the action while other keys are held, otherwise runs it at once
    private void runOrDefer(String key, Runnable runnable) {
        // A caller whose own key is held runs at once. For example, with only A held, a request
        // under A runs now, but a request under C is queued.
        if (!activeKeys.isEmpty() && !activeKeys.contains(key)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + key;
            pendingActions.add(runnable);
        } else {
            runnable.run();
        }
    }

    public void setReady(boolean b) {
        // Listeners are notified on every call, even when the value has not changed.
        ready = b;
        for (BooleanCallback<Boolean> stateListener : stateListeners) {
            stateListener.onResult(ready);
        }
    }
}
