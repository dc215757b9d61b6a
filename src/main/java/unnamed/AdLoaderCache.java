/*
 * Lets several ad controllers that share one custom name share a single ad load. The first
 * controller to register under a name gets a load callback and starts loading. Later controllers
 * with that name wait in loadingListeners. When the load ends, the callback removes the loading
 * controller's own entry. It then either calls prepareForReuse on the active AdLoader and hands
 * that loader to every waiting controller, or forwards the failure message to each of them, and
 * drops the name's queue. isLoadable and notifyFailed let callers check a controller's loader
 * state and fail its queue from outside; one shared instance is reached through getInstance.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告控制类级别缓存, 管理控制器加载器的相互引用关系
 */
public class AdLoaderCache {
    /**
     * One queue per custom name. The entry with loading set is the controller running the real
     * load; the others wait for its result.
     */
    private final Map<String, CopyOnWriteArrayList<PendingRequest>> loadingListeners = new ConcurrentHashMap<>();

    /**
     * Removes the controller's own entry, matched by controller equality through a throwaway
     * PendingRequest, and returns the remaining live list, not a copy. Returns null when the name
     * is null, unknown or its list is empty. E.g. queue [A(loading), B, C] with A passed in gives
     * [B, C].
     */
    private List<PendingRequest> takeListeners(AdController controller) {
        String customName = controller.getCustomName();
        if (customName == null) {
            return null;
        }
        if (!loadingListeners.containsKey(customName)) {
            return null;
        }
        CopyOnWriteArrayList<PendingRequest> pendingRequests = loadingListeners.get(customName);
        if (pendingRequests == null || pendingRequests.isEmpty()) {
            return null;
        }

        PendingRequest pendingRequest = new PendingRequest();
        pendingRequest.request = controller;
        pendingRequests.remove(pendingRequest);
        return pendingRequests;
    }

    public static AdLoaderCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * @param controller 代理实例
     * @return true:外部实例会被暂存。外部实例与已加载加载器的关系完全由内部实例维护 false: 外部实例未被暂存，由旧实例和外部调用实例分别维护
     */
    public boolean addListener(String customName, final AdController controller) {
        // Null or empty names skip the cache entirely.
        if (TextUtils.isEmpty(customName)) {
            return false;
        }

        CopyOnWriteArrayList<PendingRequest> pendingRequests;
        if (loadingListeners.containsKey(customName)) {
            pendingRequests = loadingListeners.get(customName);
            if (pendingRequests == null) {
                pendingRequests = new CopyOnWriteArrayList<>();
            }
        } else {
            // New name: the empty list is stored before anything is added, so the code below takes
            // the first-loader path.
            pendingRequests = new CopyOnWriteArrayList<>();
            loadingListeners.put(customName, pendingRequests);
        }

        // Probe entry used for equality lookups and, if kept, as this controller's queue entry.
        PendingRequest newPendingRequest = new PendingRequest();
        newPendingRequest.request = controller;
        // A non-empty queue means another controller with this name is already loading or waiting.
        if (!pendingRequests.isEmpty()) {
            if (pendingRequests.contains(newPendingRequest)) {
                int index = pendingRequests.indexOf(newPendingRequest);
                PendingRequest oldPendingRequest = pendingRequests.get(index);
                if (oldPendingRequest.request == controller) {
                    //暂存同一个请求, 不暂存请求
                    return false;
                } else if (oldPendingRequest.loading) {
                    // An equal but distinct controller already owns the load, so this one is
                    // neither queued nor told to load; only a debug line is written and false
                    // returned.
                    LogHelper.debug(StringDecoder.decode(new byte[]{},
                            new byte[]{}),
                            StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    return false;
                }
            }

            //暂存外部实例
            pendingRequests.add(newPendingRequest);

            //外部实例不预加载, 由内部实例在加载完毕后选择外部实例进行填充
            return true;
        }

        // First controller for the name: it becomes the loading entry and gets the callback that
        // shares its result.
        newPendingRequest.loading = true;
        //外部实例预加载
        controller.addListener(new RequestLoadCallback(controller) {

            @Override
            public void onAdLoaded() {
                List<PendingRequest> pendingListeners = takeListeners(request);
                if (pendingListeners == null) {
                    return;
                }

                // The loaded AdLoader is shared by reference. prepareForReuse runs once, then
                // markReused runs once per waiter before setLoader, so with two waiters markReused
                // runs twice.
                AdLoader activeLoader = request.getActiveLoader();
                if (activeLoader != null) {
                    activeLoader.prepareForReuse();

                    for (PendingRequest listener : pendingListeners) {
                        //来自同一个请求, 分别进行填充
                        activeLoader.markReused();

                        listener.request.setLoader(activeLoader);
                    }
                    // The queue is dropped only after every waiter got the loader, so a new
                    // controller with this name starts a fresh load.
                    loadingListeners.remove(request.getCustomName());
                } else {
                    // A load reported without an active loader is turned into a failure for the
                    // waiters.
                    onAdFailed(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                }
            }

            @Override
            public void onAdFailed(String msg) {
                // Same lookup as onAdLoaded; each waiter's own ad listener receives the same
                // message, then the name's queue is removed.
                List<PendingRequest> pendingListeners = takeListeners(request);
                if (pendingListeners == null) {
                    return;
                }
                for (PendingRequest pendingListener : pendingListeners) {
                    pendingListener.request.getAdListener().onAdFailed(msg);
                }
                loadingListeners.remove(request.getCustomName());
            }
        });

        controller.markReady();

        //暂存外部实例
        pendingRequests.add(newPendingRequest);

        // The first controller returns false: it is queued but still loads on its own.
        return false;
    }

    /**
     * 请求是否允许加载
     */
    public boolean isLoadable(AdController adController) {
        // A null controller, a controller without a name, one with no active loader, or one whose
        // loader is invalid may load; a loader that is loading or already loaded blocks a new
        // load.
        String customName = adController != null ? adController.getCustomName() : null;
        if (customName == null) {
            return true;
        }

        AdLoader loader = adController.getActiveLoader();
        if (loader == null || loader.isInvalid()) {
            return true;
        }

        if (loader.isLoading()) {
            return false;
        }

        if (loader.isLoaded()) {
            return false;
        }

        return true;
    }

    public void notifyFailed(AdController adController) {
        String customName = adController != null ? adController.getCustomName() : null;
        if (customName != null) {
            // Every remaining waiter gets the same decoded failure message; the passed controller
            // is skipped because takeListeners removes it.
            List<PendingRequest> pendingRequests = takeListeners(adController);
            if (pendingRequests != null) {
                for (PendingRequest pendingRequest : pendingRequests) {
                    pendingRequest.request.getAdListener().onAdFailed(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                }
            }
            // The queue is removed even when no one was waiting, so the next controller for this
            // name starts fresh.
            loadingListeners.remove(customName);
        }
    }

    /**
     * INSTANCE is built when the JVM first initializes this holder class, on the first getInstance
     * call, with no explicit locking.
     */
    public static class InstanceHolder {
        private static final AdLoaderCache INSTANCE = new AdLoaderCache();

        private InstanceHolder() {
        }

        public static AdLoaderCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Queue entry whose equality and hash come only from the wrapped controller, so a fresh probe
     * with the same controller matches it in contains, indexOf and remove.
     */
    public static class PendingRequest {
        private boolean loading;
        private AdController request;

        private PendingRequest() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof PendingRequest)) return false;
            PendingRequest pendingRequest = (PendingRequest) obj;
            return this.request.equals(pendingRequest.request);
        }

        @Override
        public int hashCode() {
            return this.request.hashCode();
        }
    }

    /**
     * Load callback bound to one controller, which the anonymous callback in addListener reads as
     * request.
     */
    public static class RequestLoadCallback extends AdLoadCallback {
        public final AdController request;

        public RequestLoadCallback(AdController request) {
            this.request = request;
        }
    }
}
