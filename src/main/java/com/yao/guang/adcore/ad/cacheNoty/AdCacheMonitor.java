/*
 * init builds an AdCacheManager that reports back to this listener and gets a scheduler keyed by
 * this class name. start schedules the repeating refresh, stop cancels it, and destroy drops both
 * fields. Calls must go init before start, since start and stop use those fields.
 */
package com.yao.guang.adcore.ad.cacheNoty;

import java.util.HashMap;

import unnamed.AdCacheManager;
import unnamed.AdCacheManager4;
import unnamed.AdCacheStore;
import unnamed.AdConfig2;
import unnamed.AlarmScheduler;
import unnamed.BackgroundExecutor;
import unnamed.CacheListener;
import unnamed.CachedAdLoader;
import unnamed.SdkCore;

/**
 * 广告缓存监控: 每隔 expireMinutes 分钟 (默认 10) 由 AdCacheManager 为每个广告类型选出缓存已久的广告,
 * 选出的广告记为已通知, 之后不再报它
 */
public class AdCacheMonitor implements CacheListener {

    private static final int TASK_ID = 1;

    private AdCacheManager cacheManager;
    private AlarmScheduler scheduler;

    public void init() {
        cacheManager = new AdCacheManager(this);
        scheduler = AdCacheManager4.getInstance(SdkCore.getApplication()).getOrCreateCache(AdCacheMonitor.class.getName());
    }

    public void start() {
        AdConfig2 config = AdCacheStore.getShowCountList();
        // A missing config, missing switches, or a value of 0 or less falls back to the default.
        int minutes = config != null && config.switches != null && config.switches.expireMinutes > 0
                ? config.switches.expireMinutes : AdCacheManager.DEFAULT_EXPIRE_MINUTES;
        // Cast before multiplying, so the product is computed in long arithmetic; 15 minutes gives
        // 15 times MILLIS_PER_MINUTE.
        long interval = (long) minutes * AdCacheManager.MILLIS_PER_MINUTE;
        // Local copy, so the task keeps its manager even after destroy clears the field.
        AdCacheManager manager = cacheManager;
        // The first run comes one interval after start, then one every interval after that. The
        // refresh itself runs on a background thread.
        scheduler.scheduleRepeating(TASK_ID, interval, interval, false,
                taskId -> BackgroundExecutor.executeInBackground(manager::refreshCache));
    }

    public void stop() {
        scheduler.cancelTask(TASK_ID);
    }

    public void destroy() {
        cacheManager = null;
        scheduler = null;
    }

    @Override
    public void onCacheUpdated(HashMap<Integer, CachedAdLoader> cache) {
        for (CachedAdLoader item : cache.values()) {
            item.setShown(true);
        }
    }
}
