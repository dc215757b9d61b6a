/*
 * Loads ad strategy data for the SDK through one shared instance. Fetch methods pass requests to
 * AdStrategyRequester and turn proto or JSON responses into a Catalog. AdStrategyCache stores
 * sections and resolves pinned items asynchronously before the caller's success callback runs.
 * Only the protobuf fetch in fetchStrategy drives the idle, loaded or failed state that whenReady
 * listeners wait on. Queued listeners are released on the main thread once that load succeeds or
 * fails. String resources are loaded or prefetched through ResourceDownloader.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStrategyManager {

    public static final int STATE_IDLE = 0;
    public static final int STATE_FAILED = 2;
    public static final int STATE_LOADED = 1;
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final boolean ENABLE_LOGGING = false;

    /**
     * Listeners waiting for the first strategy result. Every access, including the clear after
     * notifying, synchronizes on the list itself.
     */
    private final List<ResultListener<Boolean>> pendingCallbacks = new ArrayList<>();
    private final AdStrategyRequester api;
    private final ResourceDownloader network;
    private final AdStrategyCache cacheManager;
    /**
     * Assigned only in handleStrategySuccess and handleStrategyError, so once it leaves STATE_IDLE
     * it never returns there.
     */
    private int state = STATE_IDLE;

    /**
     * Static accessor used by the anonymous LoadCallback in saveUserValue to reach the cache.
     */
    public static AdStrategyCache getCacheManager(AdStrategyManager manager) {
        return manager.cacheManager;
    }

    /**
     * Registers this manager as the cache's listener before building the downloader, which is
     * handed the same cache instance.
     */
    public AdStrategyManager() {
        this.api = new AdStrategyRequester(SdkCore.getContext());
        this.cacheManager = AdStrategyCache.getInstance();
        cacheManager.setListener(this);
        network = new ResourceDownloader(cacheManager);
    }

    public static AdStrategyManager getInstance() {
        return Holder.getInstance();
    }

    // 策略版本、算法开关和价格, 取自全局配置 (AdCacheStore)
    public String getStrategyVersion() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        return config != null ? config.configId : null;
    }

    public static boolean isAlgorithmEnabled() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        return config != null && config.switches != null && config.switches.switchOn;
    }

    public static Double getAlgorithmPrice() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        return config != null && config.switches != null ? config.switches.bidRatio : null;
    }

    // Lazily created shared instance
    public static final class Holder {
        /**
         * Built during Holder's class initialization, which the JVM runs once on first access, so
         * every getInstance caller shares one object.
         */
        private static final AdStrategyManager INSTANCE = new AdStrategyManager();

        private Holder() {
        }

        public static AdStrategyManager getInstance() {
            return INSTANCE;
        }
    }

    private void handleStrategySuccess(LoadCallback callback, AdAutoStrategyProto.AdAutoStrategyResponse response) {
        // State is set before the caller's callback and the queued listeners run, so a whenReady
        // call made from inside them answers true at once instead of queuing.
        state = STATE_LOADED;
        Catalog convert = AdAutoStrategyConverter.convertResponse(response);
        callback.onSuccess(convert);
        notifyCallbacks(true);
    }

    // Hands the load result to every waiting listener on the main thread
    private void notifyCallbacks(boolean succ) {
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                LogHelper.warn(null,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
            }
            for (ResultListener<Boolean> pendingCallback : pendingCallbacks) {
                ThreadUtils2.postToMainThread(() -> pendingCallback.onResult(succ));
            }
            // Cleared under the same lock, so each queued listener is notified at most once. Later
            // whenReady calls answer directly because the state is no longer idle.
            pendingCallbacks.clear();
        }
    }

    private void handleStrategyError(LoadCallback callback, VolleyError e) {
        callback.onError(e.getMessage());
        // Only a failure while idle changes the state. A failure after a success leaves it LOADED,
        // yet listeners queued since then are still told false.
        if (state == STATE_IDLE) {
            state = STATE_FAILED;
        }
        notifyCallbacks(false);
    }

    /**
     * Builds the Catalog from two JSON arrays. The first is parsed with fastjson into Section
     * objects and the second is handed to the cache for item parsing. Both batches land in the
     * same list, already set as the pinned sections. Success fires only from the cache's callback,
     * after the second batch is appended.
     */
    private void parseStrategyJson(ApiCallbacks.SuccessCallback callback, JSONObject jsonObject) {
        Catalog obj  = new Catalog();
        ArrayList sections = new ArrayList<>();
        obj.setPinnedSections(sections);
        JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<Catalog.Section> array = JSON.parseArray(jsonArray.toString(), Catalog.Section.class);
        sections.addAll(array);
        JSONArray sectionArray = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cacheManager.parseJsonItems(sectionArray, sections1 -> {
            sections.addAll(sections1);
            if (callback != null) {
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * Each regular section is stored in the cache, then the pinned sections are resolved. On
     * completion the pinned sections become the regular sections followed by the resolved ones.
     * For example, 3 sections and 2 resolved items give 5 pinned entries.
     */
    private void handleStrategyFileSuccess(ApiCallbacks.SuccessCallback callback, AdAutoStrategyFileProto.AdAutoStrategyFileResponse response) {
        Catalog obj = AutoStrategyConverter.parseResponse(response);
        ArrayList sections = new ArrayList<>();
        ArrayList<Catalog.Section> sections1 = obj.getSections();
        sections.addAll(sections1);
        for (Catalog.Section section : sections1) {
            cacheManager.storeItem(section);
        }
        cacheManager.resolveItems(obj.getPinnedSections(), sections2 -> {
            sections.addAll(sections2);
            obj.setPinnedSections(sections);
            if (callback != null) {
                callback.onSuccess(obj);
            }
        });
    }

    /**
     * Unlike fetchStrategy, this path and fetchStrategyJson leave the load state and the queued
     * listeners untouched.
     */
    public void fetchStrategyFile(ApiCallbacks.SuccessCallback<Catalog> callback, ApiCallbacks.ErrorCallback error) {
        api.requestProtoFileStrategy(response -> handleStrategyFileSuccess(callback, response),
                error);
    }

    public void fetchStrategy(LoadCallback<Catalog> callback) {
        api.requestProtoStrategy(
                response -> handleStrategySuccess(callback, response),
                (volleyError) -> handleStrategyError(callback, volleyError));
    }


    public void saveUserValue(String key, String baseUrl) {
        // On a successful download the cache is told the key and URL. Download errors are dropped
        // without notifying anyone.
        network.load(key, baseUrl, new LoadCallback<String>() {
            @Override
            public void onSuccess(String s) {
                getCacheManager(AdStrategyManager.this).handleDownloadedStrategy(key, baseUrl);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * True after a success or a failure alike; it only tells that the first protobuf load has
     * finished.
     */
    public boolean isReady() {
        return state != STATE_IDLE;
    }

    public void storeString(String key, String l) {
        network.prefetch(key, l);
    }

    public void getString(String key, String baseUrl, LoadCallback<String> callback) {
        network.load(key, baseUrl, callback);
    }

    // Queues the listener until the first load finishes, else answers at once
    public void whenReady(ResultListener<Boolean> listener) {
        // State is read once so the branch and the answer use the same value. A failed load
        // answers false immediately.
        int current = state;
        if (current == STATE_IDLE) {
            synchronized (pendingCallbacks) {
                LogHelper.warn(null,
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                pendingCallbacks.add(listener);
            }
        } else {
            listener.onResult(current == STATE_LOADED);
        }
    }

    public void removeListener(ResultListener<Boolean> listener) {
        synchronized (pendingCallbacks) {
            // Lets a caller withdraw a queued listener before the load finishes. Removing one that
            // is not queued leaves the list unchanged.
            pendingCallbacks.remove(listener);
        }
    }

    public void fetchStrategyJson(ApiCallbacks.SuccessCallback<Catalog> callback, ApiCallbacks.ErrorCallback error) {
        api.requestJsonStrategy(jsonObject -> {
            parseStrategyJson(callback, jsonObject);
        }, error);
    }

}
