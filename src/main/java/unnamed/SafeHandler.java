/*
 * Wraps an Android Handler so that queued work holds posted Runnables and the message Callback
 * only through weak references. Each posted Runnable gets a MessageNode that holds it strongly,
 * and the node is linked right after the sentinel. The Handler queues only the node's WeakRunnable
 * wrapper. The list keeps each task reachable until the wrapper runs or removeCallbacks finds it,
 * and either event unlinks the node. Messages bypass the list and go straight to CallbackHandler,
 * which forwards them to the Callback while it is still reachable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {
    /**
     * This strong reference keeps the callback alive as long as this SafeHandler, while
     * CallbackHandler sees it only through a WeakReference.
     */
    private final Handler.Callback callback;
    private final CallbackHandler handler;
    // head of the list of posted tasks, holds no task itself
    @VisibleForTesting
    private final MessageNode sentinel;
    /**
     * One lock shared by the sentinel and every node, so all list changes are serialized. It must
     * be reentrant because findWrapper calls unlink while already holding it.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Uses the calling thread's Looper. With no callback, handleMessage drops every message.
     */
    public SafeHandler() {
        super();

        this.sentinel = new MessageNode(this.lock, null);
        this.callback = null;
        this.handler = new CallbackHandler();
    }

    /**
     * A null callback is wrapped in a WeakReference to null, so messages are dropped as in the
     * no-argument constructor.
     */
    public SafeHandler(@Nullable Handler.Callback callback) {
        super();

        this.sentinel = new MessageNode(this.lock, null);
        this.callback = callback;
        this.handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public SafeHandler(@NonNull Looper looper) {
        super();

        this.sentinel = new MessageNode(this.lock, null);
        this.callback = null;
        this.handler = new CallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        super();

        this.sentinel = new MessageNode(this.lock, null);
        this.callback = callback;
        this.handler = new CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    /**
     * The explicit null check enforces the annotation. Inserting right after the sentinel puts the
     * newest task first, and the returned wrapper is what the Handler queues.
     */
    private WeakRunnable wrapTask(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        MessageNode node = new MessageNode(this.lock, runnable);
        this.sentinel.insertAfter(node);
        return node.wrapper;
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    public final boolean post(@NonNull Runnable r) {
        return this.handler.post(this.wrapTask(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapTask(r), uptimeMillis);
    }

    /**
     * Not annotated, but wrapTask still throws on a null Runnable.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return this.handler.postDelayed(this.wrapTask(r), delayMillis);
    }

    /**
     * Message-based sends are not wrapped or tracked in the node list.
     */
    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return this.handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessage(Message msg) {
        return this.handler.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return this.handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return this.handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFront(Message msg) {
        return this.handler.sendMessageAtFrontOfQueue(msg);
    }

    /**
     * Matches by identity, and findWrapper unlinks the most recently posted match. Example:
     * posting r twice and calling this once removes only the newer post, so the older one still
     * runs.
     */
    public final void removeCallbacks(Runnable r) {
        WeakRunnable wrapper = this.sentinel.findWrapper(r);
        if (wrapper != null) {
            this.handler.removeCallbacks(wrapper);
        }
    }

    public final void removeMessagesWhat(int what) {
        this.handler.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    /**
     * Uses the same lookup and unlinking as removeCallbacks, but the Handler removes the wrapper
     * only for posts made with this token.
     */
    public final void removeCallbacksWithToken(Runnable r, Object token) {
        WeakRunnable wrapper = this.sentinel.findWrapper(r);
        if (wrapper != null) {
            this.handler.removeCallbacks(wrapper, token);
        }
    }

    public final void removeMessagesWithToken(int what, Object token) {
        this.handler.removeMessages(what, token);
    }

    public final boolean hasMessageWhat(int what) {
        return this.handler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object token) {
        return this.handler.hasMessages(what, token);
    }

    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapTask(r), token, uptimeMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return this.handler.postAtFrontOfQueue(this.wrapTask(r));
    }

    /**
     * Dispatches messages to a weakly held Callback instead of a subclass override.
     */
    public static class CallbackHandler extends Handler {
        private final WeakReference<Handler.Callback> callbackRef;

        public CallbackHandler() {
            super();

            this.callbackRef = null;
        }

        public CallbackHandler(WeakReference<Handler.Callback> callback) {
            super();

            this.callbackRef = callback;
        }

        public CallbackHandler(Looper looper) {
            super(looper);

            this.callbackRef = null;
        }

        public CallbackHandler(Looper looper, WeakReference<Handler.Callback> callback) {
            super(looper);

            this.callbackRef = callback;
        }

        /**
         * Messages are dropped silently when no callback was given or it has been garbage
         * collected.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (this.callbackRef != null) {
                Handler.Callback callback = this.callbackRef.get();
                if (callback == null) {
                    return;
                }

                callback.handleMessage(msg);
            }
        }
    }

    /**
     * A doubly linked list node. The sentinel is a node whose runnable is null, and its prev stays
     * null.
     */
    public static class MessageNode {
        @NonNull
        public final Runnable runnable;
        @Nullable
        public MessageNode next;
        @NonNull
        public Lock lock;
        @Nullable
        public MessageNode prev;
        @NonNull
        public final WeakRunnable wrapper;

        /**
         * Each node gets its own wrapper, which points weakly back to the Runnable and to this
         * node.
         */
        public MessageNode(@NonNull Lock mtx, @NonNull Runnable r) {
            super();

            this.prev = null;
            this.next = null;
            this.runnable = r;
            this.lock = mtx;
            this.wrapper = new WeakRunnable(new WeakReference<Runnable>(r),
                    new WeakReference<MessageNode>(this));
        }

        /**
         * Splices newNode in directly after this node, fixing the old successor's back link first.
         */
        public void insertAfter(@NonNull MessageNode newNode) {
            this.lock.lock();
            try {
                MessageNode oldNext = this.next;
                if (oldNext != null) {
                    oldNext.prev = newNode;
                }

                newNode.next = oldNext;
                this.next = newNode;
                newNode.prev = this;
            } finally {
                this.lock.unlock();
            }
        }

        /**
         * Walks from the node after this one and compares by identity. A match is unlinked under
         * the lock already held, and null is returned if nothing matches.
         */
        @Nullable
        public WeakRunnable findWrapper(Runnable r) {
            this.lock.lock();
            try {
                MessageNode node = this.next;
                while (node != null) {
                    if (node.runnable == r) {
                        return node.unlink();
                    }

                    node = node.next;
                }

                return null;
            } finally {
                this.lock.unlock();
            }
        }

        /**
         * Safe to call twice: the second call finds prev and next already null, changes nothing,
         * and returns the same wrapper.
         */
        public WeakRunnable unlink() {
            this.lock.lock();
            try {
                MessageNode previous = this.prev;
                if (previous != null) {
                    previous.next = this.next;
                }

                MessageNode following = this.next;
                if (following != null) {
                    following.prev = previous;
                }

                this.prev = null;
                this.next = null;
            } finally {
                this.lock.unlock();
            }

            return this.wrapper;
        }
    }

    /**
     * The Runnable the Handler actually queues. It holds neither the task nor its node strongly.
     */
    public static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<MessageNode> nodeRef;

        public WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<MessageNode> nodeRef) {
            super();

            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        /**
         * The task is read before unlinking, because after unlink the list no longer holds it and
         * only this local variable keeps it alive. If it was already collected, nothing runs.
         */
        @Override
        public void run() {
            Runnable task = this.runnableRef.get();
            MessageNode node = this.nodeRef.get();
            if (node != null) {
                node.unlink();
            }

            if (task != null) {
                task.run();
            }
        }
    }
}
