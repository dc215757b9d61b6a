/*
 * Preloads ads per tag id, caches each finished loader with its load time, and hands cached
 * loaders out while they are younger than the expiry window. A load request is dropped if a valid
 * cached loader exists or the same id is already in flight. It is queued if five loads are
 * running, and otherwise starts through an AdController and takes an active slot. Either callback
 * frees the slot, starts one queued id, and may run tryPreload. tryPreload reloads expired cached
 * ids at most once per expiry window, and only when nothing is running or queued.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 广告预加载器。
 * 负责管理广告的预加载队列、缓存有效期以及并发控制。
 * 实现单例模式。
 */
public class AdPreloader {

    private static volatile AdPreloader instance;
    /**
     * Finished loaders keyed by tag id text; an entry counts as usable only while its time in
     * loadTimes is inside the expiry window.
     */
    private ConcurrentMap<String, AdLoader> loaders = new ConcurrentHashMap<>();
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    /**
     * Ids currently loading; the lock guards iteration and mutation, and matching is by text, not
     * by TextHolder identity.
     */
    private volatile Set<TextHolder> activeSlots = new HashSet<>();
    private static final String LOG_TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Static, so setExpiryMinutes changes the window for the whole process; it is also the minimum
     * gap between tryPreload runs.
     */
    private static long EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(45);
    private static final int MAX_CONCURRENT_LOADS = 5;
    /**
     * Starts at 0, so the first tryPreload call always passes the time check.
     */
    private volatile long lastPreloadTime;
    private ReadWriteLock lock;

    private Queue<TextHolder> pendingQueue;

    private AdPreloader() {
        pendingQueue = new LinkedBlockingQueue<>();
        lock = new ReentrantReadWriteLock();
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static AdPreloader getInstance() {
        if (instance == null) {
            synchronized (AdPreloader.class) {
                if (instance == null) {
                    instance = new AdPreloader();
                }
            }
        }
        return instance;
    }

    private boolean containsSlot(TextHolder slot) {
        lock.readLock().lock();
        try {
            for (TextHolder activeSlot : activeSlots) {
                if (activeSlot.getText().equals(slot.getText())) {
                    return true;
                }
            }
            return false;
        } finally {
            lock.readLock().unlock();
        }
    }

    public void loadAds(Activity activity, List<String> tagIds) {
        if (tagIds == null || tagIds.isEmpty()) return;
        for (String id : tagIds) {
            load(activity, new TextHolder(id));
        }
    }

    private void removeActiveSlot(String id) {
        lock.writeLock().lock();
        try {
            List<TextHolder> toRemove = new ArrayList<>();
            for (TextHolder s : activeSlots) {
                if (s.getText().equals(id)) {
                    toRemove.add(s);
                }
            }
            activeSlots.removeAll(toRemove);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Removing the entry hands the loader to the caller, so the next load for this id is no longer
     * skipped as cached.
     */
    public AdLoader takeLoader(String tagId) {
        if (tagId == null) return null;
        AdLoader loader = getValidLoader(tagId);
        return loader != null ? loaders.remove(tagId) : null;
    }

    /**
     * Compares by reference, so a different loader cached for the id since the caller got theirs
     * is left in place.
     */
    public void removeLoaderIfSame(String tagId, AdLoader loader) {
        AdLoader current = loaders.get(tagId);
        if (current == loader) {
            loaders.remove(tagId);
        }
    }

    public AdLoader getValidLoader(String tagId) {
        AdLoader loader = loaders.get(tagId);
        if (loader != null && !isExpired(tagId)) {
            return loader;
        }
        return null;
    }

    public void load(Activity act, TextHolder id) {
        loadInternal(act, id, false);
    }

    /**
     * A missing timestamp counts as expired. With 45 minutes, a loader stored at time t is valid
     * at t+44 min and expired from t+45 min, since the test is >=.
     */
    private boolean isExpired(String tagId) {
        Long time = loadTimes.get(tagId);
        return time == null || (System.currentTimeMillis() - time >= EXPIRY_MILLIS);
    }

    private void tryPreload() {
        long now = System.currentTimeMillis();
        // Any running or queued load defers the sweep to a later callback, and the time check
        // limits it to one run per window.
        if (now - lastPreloadTime < EXPIRY_MILLIS || activeSlots.size() != 0 || pendingQueue.size() != 0) {
            return;
        }
        LogHelper.info(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        lastPreloadTime = now;

        for (String tagId : loaders.keySet()) {
            // Only keys whose cached loader is non-null and expired fall through, and each is
            // reloaded with the TextHolder kept on that loader.
            if (loaders.get(tagId) != null && !isExpired(tagId)) continue;
            Activity top = SdkCore.getTopActivity();
            if (top != null) {
                AdLoader ld = loaders.get(tagId);
                if (ld != null) load(top, ld.getTextHolder());
            }
        }
    }

    public void setExpiryMinutes(int minutes) {
        EXPIRY_MILLIS = TimeUnit.MINUTES.toMillis(minutes);
    }

    private void enqueue(TextHolder id) {
        pendingQueue.add(id);
    }

    private void addActive(TextHolder id) {
        lock.writeLock().lock();
        try {
            activeSlots.add(id);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The active flag goes into ContainerState; public load always passes false.
     */
    private void loadInternal(Activity act, TextHolder id, boolean active) {
        if (act == null || act.getApplicationContext() == null) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        String loaderKey = id.getText();
        if (loaders.get(loaderKey) != null && !isExpired(loaderKey)) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderKey);
            return;
        }
        if (containsSlot(id)) {
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderKey);
            return;
        }
        // With five ids in flight, a sixth is queued and started later by triggerLoadNext. The
        // queue does not dedupe, but repeats are filtered by the checks above when polled.
        if (activeSlots.size() >= MAX_CONCURRENT_LOADS) {
            enqueue(id);
            LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderKey);
            return;
        }
        LogHelper.verboseLong(LOG_TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderKey);

        ContainerState state = new ContainerState();
        state.setPending(true);
        state.setActive(active);
        AdController controller = new AdController(act, id, state);

        controller.setAdListener(new AdLoadCallback() {
            @Override
            public void onAdLoaded() {
                AdLoader ld = controller.getActiveLoader();
                if (ld != null) {
                    // Caches the loader's cacheable form and stamps the time that isExpired
                    // measures from.
                    loaders.put(loaderKey, ld.getCacheableLoader());
                    loadTimes.put(loaderKey, System.currentTimeMillis());
                    LogHelper.verboseLong(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderKey);
                    // The slot is freed before the queue is polled, so the next id finds room
                    // under the limit. tryPreload then sees an empty active set if this was the
                    // last load.
                    removeActiveSlot(loaderKey);
                    triggerLoadNext();
                    tryPreload();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                removeActiveSlot(loaderKey);
                triggerLoadNext();
                LogHelper.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + loaderKey);
                tryPreload();
            }
        });

        // Marks the id in flight until one of the callbacks frees it; later requests with the same
        // text are skipped meanwhile.
        addActive(id);
        controller.destroy();
    }

    /**
     * Starts at most one queued id per finished load. With no top activity nothing is polled and
     * the queue keeps its items, and a polled id with empty text is discarded.
     */
    private void triggerLoadNext() {
        Activity top = SdkCore.getTopActivity();
        if (top != null) {
            TextHolder next = pendingQueue.poll();
            if (next != null && !TextUtils.isEmpty(next.getText())) {
                load(top, next);
            }
        }
    }
}
