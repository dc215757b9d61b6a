/*
 * Tracks apps whose ad was clicked but which are not yet installed, as a map from package name to
 * click record restored from MMKV at construction and saved back as JSON. add() records an
 * uninstalled package and wakes a dedicated handler thread. Each run of that thread drops expired
 * entries, reports the stored ad info as available for newly installed packages, and persists the
 * remaining map on a background executor. It then reschedules itself one minute later for as long
 * as entries remain.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 责任：统一管理待确认的应用生效列表与状态。
 */
public class PendingAppManager {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String keyAux = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Keyed by package name, so a second click on the same package replaces its earlier record.
     */
    private final Map<String, ClickRecord> pendingApps = new HashMap<>();
    /**
     * Stays null until the first schedule() call creates and starts it.
     */
    private SaveThread worker;
    private final MMKV store = MmkvStore.getMmkv(StringDecoder.decode(new byte[]{}, new byte[]{}));
    
    /**
     * The instance is built when get() first loads this holder class, and JVM class initialization
     * makes that creation happen once.
     */
    public static class InstanceHolder{
        private static final PendingAppManager INSTANCE = new PendingAppManager();

        private InstanceHolder() {}

         public static PendingAppManager get(){
             return INSTANCE;
         }
    }

    public static class SaveThread extends HandlerThread {
        private final Runnable task;
        private Handler handler;

        public SaveThread(Runnable task) {
            super(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.task = task;
        }

        /**
         * start() has to run before getLooper(), which waits until the thread's looper exists;
         * starting the same thread twice throws, so callers create and start it only once.
         */
        private void startHandler() {
            start();
            if (handler == null) {
                handler = new Handler(getLooper());
            }
        }

        private void scheduleTask(long delay) {
            // Clearing earlier posts leaves at most one pending run, so bursts of scheduling
            // collapse into a single flush.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(task, delay);
        }

        public static void startThread(SaveThread worker) {
            worker.startHandler();

        }

        public static void schedule(SaveThread worker, long delay) {
            worker.scheduleTask(delay);
        }
    }

    /**
     * An empty stored string or a null parse result leaves the map empty.
     */
    private PendingAppManager() {
        String json = store.decodeString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(json)) {
            Map<String, ClickRecord> loaded = GsonUtils.fromJson(json, new TypeToken<Map<String, ClickRecord>>() {}.getType());
            if (loaded != null) {
                pendingApps.putAll(loaded);
            }
        }
    }

    public static PendingAppManager getInstance() {
        return InstanceHolder.get();
    }

    private void saveAsync() {
        BackgroundExecutor.getInstance().execute(this::persist);
    }

    private void persist() {
        store.encode(cacheKey, GsonUtils.toJson(pendingApps));
    }

    /**
     * A package already installed at click time is only logged and never tracked.
     */
    private void addItem(AppInfo item) {
        ClickRecord appClickInfo = new ClickRecord();
        String pkgName = item.getPackageName();
        if (AppUtils.isAppInstalled(pkgName)) {
            LogHelper.info(TAG, pkgName + StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            appClickInfo.setAppPackageName(pkgName);
            appClickInfo.setClickTime(item.getClickTime());
            // The ad payload is kept as JSON in the title field and parsed back as AdPositionInfo
            // during the flush.
            appClickInfo.setAdTitle(GsonUtils.toJson(item.data));
            pendingApps.put(pkgName, appClickInfo);
            schedule();
        }
    }

    private void flushPending() {
        if (pendingApps.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (SdkCore.isDebug()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + pendingApps);
        }
        // Finished keys are gathered and removed after the loop, because removing from the map
        // while iterating its key set would throw ConcurrentModificationException.
        Iterator<String> keys = pendingApps.keySet().iterator();
        List<String> done = new ArrayList<>();
        while (keys.hasNext()) {
            String pkgName = keys.next();
            ClickRecord appClickInfo = pendingApps.get(pkgName);
            // Expired records are dropped without any report.
            if (appClickInfo.isExpired()) {
                LogHelper.info(TAG, pkgName + StringDecoder.decode(new byte[]{}, new byte[]{}));
                done.add(pkgName);
                continue;
            }
            boolean installed = AppUtils.isAppInstalled(pkgName);
            if (installed) {
                LogHelper.info(TAG, pkgName + StringDecoder.decode(new byte[]{}, new byte[]{}));
                String adJson = pendingApps.get(pkgName).getAdTitle();
                if (adJson != null) {
                    AdPositionInfo json = GsonUtils.fromJson(adJson, AdPositionInfo.class);
                    json.setAvailable(true);
                    EventReporter3.reportDetailed(json);
                }

                done.add(pkgName);
                continue;
            }
            LogHelper.info(TAG, pkgName + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        for (String pkgName : done) {
            pendingApps.remove(pkgName);
        }
        // The map is saved on every flush, even when nothing was removed.
        saveAsync();
        if (!pendingApps.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The retry runs on the worker thread, so the worker already exists; 60000 ms gives
            // one check per minute.
            SaveThread.schedule(worker, 60000);
        } else {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    private void schedule() {
        if (worker == null) {
            worker = new SaveThread(this::flushPending);
            SaveThread.startThread(worker);
        }
        if (!pendingApps.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A zero delay asks for an immediate check on the worker thread.
            SaveThread.schedule(worker, 0);
        }
    }

    /**
     * Restarts checking for entries restored from storage; it does nothing when the logging flag
     * is off or the map is empty.
     */
    public void resumeScheduling() {
        if (!SdkCore.getConfig().isLogEnabled()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        } else if (pendingApps.isEmpty()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        schedule();
    }

    public void add(AppInfo data) {
        // With the flag off, or with null data, nothing is recorded.
        if (!SdkCore.getConfig().isLogEnabled()) {
            LogHelper.info(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (data == null) {
        } else {
            addItem(data);
        }
    }
}
