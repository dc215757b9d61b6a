/*
 * Coordinates ad requests per position key so that one request per position loads while later ones
 * wait. preload hands each request to a single-thread executor, where preloadAd does one of three
 * things and reports the outcome through the boolean callback: it records the request as the
 * position's active head, queues it behind that head, or reports that a request is already in
 * progress. Requests whose isLoading() is true are tracked in requestMap with a waiting list;
 * other requests mark the position in loadingKeys until their listener clears it. When a tracked
 * head finishes or fails, its listener goes back onto the same executor, resumes every queued
 * request on the main thread and drops the position's entry.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告预加载管理器
 * <p>
 * 按广告位记录进行中的请求：同一广告位已有请求时，新请求进入等待列表，
 * 首个请求结束后统一恢复等待中的请求。
 */
public class AdPreloader2 {

    // 按广告位记录的请求及其等待列表
    private final ConcurrentHashMap<String, ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>>>
            requestMap = new ConcurrentHashMap<>();

    // 加载状态跟踪 (线程安全)
    private final CopyOnWriteArrayList<String> loadingKeys = new CopyOnWriteArrayList<>();

    // 单线程执行器
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    // 单例模式
    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder, which JVM class initialisation makes lazy and
         * thread-safe.
         */
        private static final AdPreloader2 INSTANCE = new AdPreloader2();

        private InstanceHolder() {
        }
    }

    /**
     * 获取全局实例
     *
     * @return AdPreloader2单例
     */
    public static AdPreloader2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Static accessor used by the completion callbacks to read a position's waiting list; returns
     * the list or null exactly as findCachedAds does.
     */
    public static List getCachedAds(AdPreloader2 preloader, AdWrapper request) {
        return preloader.findCachedAds(request);
    }

    /**
     * Exposes the live requestMap itself, so callers that remove entries change this preloader's
     * state.
     */
    public static ConcurrentHashMap getRequestMap(AdPreloader2 preloader) {
        return preloader.requestMap;
    }

    /**
     * 广告预加载核心实现
     *
     * @param request  广告请求对象
     * @param callback 结果回调 (是否已有同广告位的请求)
     */
    private void preloadAd(AdWrapper request, BooleanCallback callback) {
        // Reached through preload, this runs only on the executor thread, so its check-then-act
        // steps on requestMap and loadingKeys never interleave with other preload calls.
        final String positionId = request.getPositionKey();
        // An empty or null key cannot be grouped, so the request goes ahead as if nothing else
        // were in flight.
        if (TextUtils.isEmpty(positionId)) {
            callback.onResult(false);
            return;
        }

        // The key's equality follows the wrapped request, so the request must be set before the
        // key is used as a map key below.
        final AdRequestKey requestKey = new AdRequestKey();
        AdRequestKey.setRequest(requestKey, request);

        // Requests already loading become the position's tracked head; the else branch handles
        // requests that can be queued behind one.
        if (request.isLoading()) {
            // 同一广告位已在加载
            if (loadingKeys.contains(positionId)) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                String message = request.getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{});
                callback.onResult(true);
                return;
            }

            // 获取广告位的请求映射表
            ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> positionMap = null;
            if (requestMap.containsKey(positionId)) {
                positionMap = requestMap.get(positionId);
                if (positionMap == null) {
                    positionMap = new ConcurrentHashMap<>();
                }
            } else {
                positionMap = new ConcurrentHashMap<>();
                requestMap.put(positionId, positionMap);
            }

            // A non-empty map means another loading request already owns this position, and the
            // new one is neither tracked nor queued.
            if (!positionMap.isEmpty()) {
                callback.onResult(true);
                return;
            }
            // 加入请求队列
            positionMap.put(requestKey, new CopyOnWriteArrayList<>());
            AdPreloader2.AdRequestKey.getRequest(requestKey).addListener(new AdPreloader2.AdLoadCallback(request) {
                @Override
                public void onAdLoaded() {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = request.getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    // 与排队请求同在单线程执行器上，排队请求不会落入已恢复或已移除的等待列表
                    executor.execute(() -> {
                        // Fetches the head's waiting list; null means the position entry is
                        // already gone, so nothing is resumed or removed.
                        java.util.List<AdPreloader2.AdRequestKey> arrayList = AdPreloader2.getCachedAds(AdPreloader2.this, request);
                        if (arrayList == null) {
                            return;
                        }
                        java.util.Iterator ii2 = arrayList.iterator();
                        while (ii2.hasNext()) {
                            AdWrapper localAdPreloader2 = AdPreloader2.AdRequestKey.getRequest((AdPreloader2.AdRequestKey) ii2.next());
                            // Each queued request is resumed on the main thread, in the order it
                            // was queued, because CopyOnWriteArrayList keeps insertion order.
                            MainThreadRunner.runOnMainThread(localAdPreloader2::resume);
                        }
                        java.util.concurrent.ConcurrentHashMap requestMap = AdPreloader2.getRequestMap(AdPreloader2.this);
                        // Removing the whole position lets the next loading request become a new
                        // head. Example: loading request A on p1 gives {A: []}; non-loading B then
                        // gives {A: [B]}; when A finishes, B is resumed and p1 is removed.
                        requestMap.remove(request.getPositionKey());
                    });
                }

                @Override
                public void onAdFailed(String code) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = request.getPositionKey() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    // 与排队请求同在单线程执行器上，排队请求不会落入已恢复或已移除的等待列表
                    executor.execute(() -> {
                        // Same path as a successful load, so a failed head still releases its
                        // queued requests.
                        java.util.List<AdPreloader2.AdRequestKey> arrayList = AdPreloader2.getCachedAds(AdPreloader2.this, request);
                        if (arrayList == null) {
                            return;
                        }
                        java.util.Iterator ii2 = arrayList.iterator();
                        while (ii2.hasNext()) {
                            AdWrapper localAdPreloader2 = AdPreloader2.AdRequestKey.getRequest((AdPreloader2.AdRequestKey) ii2.next());
                            MainThreadRunner.runOnMainThread(localAdPreloader2::resume);
                        }
                        java.util.concurrent.ConcurrentHashMap requestMap = AdPreloader2.getRequestMap(AdPreloader2.this);
                        requestMap.remove(request.getPositionKey());
                    });
                }
            });
            // false tells the caller this request is the first one for its position.
            callback.onResult(false);
        } else {

            // 获取广告位的请求映射表
            ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> positionMap = null;
            // Non-loading requests never create a position map; they can only join one that a
            // loading request made.
            if (requestMap.containsKey(positionId)) {
                positionMap = requestMap.get(positionId);
            }

            if (positionMap != null && !positionMap.isEmpty()) {
                AdRequestKey adRequestKey = null;
                // Takes the first key the iterator yields; a map is only filled while empty, so it
                // holds a single head and that key is it.
                for (AdRequestKey requestKeyInner : positionMap.keySet()) {
                    adRequestKey = requestKeyInner;
                    break;
                }

                if (adRequestKey != null) {
                    CopyOnWriteArrayList<AdRequestKey> adRequestKeyList = positionMap.get(adRequestKey);
                    if (adRequestKeyList == null) {
                        adRequestKeyList = new CopyOnWriteArrayList<>();
                        positionMap.put(adRequestKey, adRequestKeyList);
                    }
                    // true reports that the request is waiting behind an active head and will be
                    // resumed when that head completes.
                    adRequestKeyList.add(requestKey);
                    callback.onResult(true);
                    return;
                }
            }

            // 监听广告加载结果
            AdPreloader2.AdRequestKey.getRequest(requestKey).addListener(new AdLoadCallback(request) {
                @Override
                public void onAdLoaded() {
                    // 移除加载状态
                    loadingKeys.remove(positionId);
                }

                @Override
                public void onAdFailed(String code) {
                    // 移除加载状态
                    loadingKeys.remove(positionId);
                }
            });

            // 标记加载状态
            loadingKeys.add(positionId);
            callback.onResult(false);
        }
    }

    /**
     * 查找广告位的等待请求列表
     *
     * @param request 广告请求对象
     * @return 等待中的广告请求列表
     */
    private List<AdRequestKey> findCachedAds(AdWrapper request) {
        String positionId = request.getPositionKey();

        if (positionId == null) {
            return null;
        }

        // 1. 查找指定广告位的请求映射
        if (requestMap.containsKey(positionId)) {
            ConcurrentHashMap<AdRequestKey, CopyOnWriteArrayList<AdRequestKey>> positionMap =
                    requestMap.get(positionId);
            // The first key whose list is non-null wins; a null result means the key is null, the
            // position is absent or its map is empty.
            if (positionMap != null && !positionMap.isEmpty()) {
                // 返回第一个非空的等待列表
                for (AdRequestKey requestKey : positionMap.keySet()) {
                    CopyOnWriteArrayList<AdRequestKey> adRequestKeys = positionMap.get(requestKey);
                    if (adRequestKeys != null) {
                        return adRequestKeys;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 异步广告预加载
     *
     * @param request  广告请求对象
     * @param callback 结果回调 (是否已有同广告位的请求)
     */
    public void preload(AdWrapper request, BooleanCallback<Boolean> callback) {
        // All preloadAd work runs on one thread, so calls are handled in submission order and the
        // callback fires on that executor thread.
        executor.execute(() -> preloadAd(request, callback));
    }

    /**
     * 以广告请求对象判等的请求键
     */
    public static class AdRequestKey {
        /**
         * Set through setRequest; equals and hashCode dereference it, so a key must not be
         * compared or hashed before it is set.
         */
        private AdWrapper request;

        private AdRequestKey() {
        }

        public static AdWrapper getRequest(AdRequestKey key) {
            return key.request;
        }

        /**
         * Returns the request it stores, so the assignment can be used inline.
         */
        public static AdWrapper setRequest(AdRequestKey key, AdWrapper request) {
            key.request = request;
            return request;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AdRequestKey)) return false;
            AdRequestKey that = (AdRequestKey) obj;
            // Two keys match when their requests are equal, so an equal request maps to the same
            // entry.
            return request.equals(that.request);
        }

        @Override
        public int hashCode() {
            return request.hashCode();
        }
    }


    /**
     * Holds the request the listener was registered for, so subclasses can reach it.
     */
    public static class AdLoadCallback extends AdLoadListener3 {

        public final AdWrapper request;

        public AdLoadCallback(AdWrapper request) {
            this.request = request;
        }
    }

}
