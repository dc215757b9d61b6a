package com.yao.guang.adcore.ad.cacheNoty;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.TimeUnit;

import unnamed.AdConfig;
import unnamed.AdConfig2;
import unnamed.AdCacheStore;
import unnamed.ConfigReadyEvent;
import unnamed.EventBus;
import unnamed.AdListener;
import unnamed.AdLoaderCache3;
import unnamed.AdLoaderFactory;
import unnamed.CachedAdLoader;
import unnamed.ContainerState;
import unnamed.MmkvStore;
import unnamed.SdkCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad cache monitor as the global config switches it (AdCacheEventHandler, registered by SdkCore.init). The server's
 * config has no cache switch and the kept copy cannot be read back at the start (README), so the test keeps the config
 * where AdCacheManager's filters read it and posts it as AdConfigManager3 posts the config that it applies.
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A kept global config: the monitor's switch, a wait of 5 minutes, and a price of 100 for ads of type 2. */
    private static void keepGlobalConfig(int monitorSwitch) {
        AdConfig2 config = new AdConfig2();
        config.sourceList = Collections.singletonList(AdConfig2.AdSourceConfig.createDefault());
        config.adCacheConfig = new AdConfig2.AdCacheConfig();
        config.adCacheConfig.monitorSwitch = monitorSwitch;
        config.switches = new AdConfig2.AdConfigSwitches();
        config.switches.expireMinutes = 5;
        AdConfig2.StrategyEntry price = new AdConfig2.StrategyEntry();
        price.sourceId = 2;
        price.threshold = 100;
        config.switches.strategies = Collections.singletonList(price);
        // as AdCacheStore.saveShowCountList keeps it, less its save time, whose hidden key is the same (README)
        MmkvStore.getMmkv("").encode("", JSON.toJSONString(config));
    }

    /** An ad of type 2 at the given price, put in the shared pool as a preload leaves it. */
    private AdLoader pooled(String position, double ecpm) {
        AdLoader loader = new AdLoader(app, AdLoaderFactory.loadConfig("CSJ"),
                new PositionConfigBean.PositionConfigItem(), new AdListener() {
        }, new ContainerState(), "") {
            @Override
            public void loadAd() {
            }

            @Override
            public void showAd(Activity activity) {
            }
        };
        loader.setSourceType(2);
        loader.setEcpm(ecpm);
        AdLoaderCache3.getNullLogger().registerLoader(position, loader);
        return loader;
    }

    /** Whether the monitor has told of each pooled ad. */
    private static Map<AdLoader, Boolean> told() {
        Map<AdLoader, Boolean> told = new HashMap<>();
        for (SortedSet<CachedAdLoader> pool : AdLoaderCache3.getNullLogger().getPools()) {
            for (CachedAdLoader item : pool) {
                told.put(item.loader, item.getShown());
            }
        }
        return told;
    }

    /** The global config as AdConfigManager3 applies it: its ConfigReadyEvent on the bus. */
    private static void applyGlobalConfig(int monitorSwitch) {
        keepGlobalConfig(monitorSwitch);
        EventBus.getDefault().post(new ConfigReadyEvent(AdCacheStore.getShowCountList()));
    }

    @Test
    public void switchedOnItTellsOfThePooledAdsThatReachThePriceAndWaitedSwitchedOffItStops() throws Exception {
        // AlarmScheduler asks for the alarm service by a hidden name (README): it is given under that name
        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        shadowOf(app).setSystemService("", alarmManager);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        SdkCore.init(app, AdConfig.newBuilder().build());
        ShadowLooper.idleMainLooper();
        AdLoader dear = pooled("1001", 150);
        AdLoader cheap = pooled("1002", 50);
        applyGlobalConfig(1);
        assertNotNull(alarms.peekNextScheduledAlarm());

        // the alarm goes off when its time comes (its time is the wall clock's, which Robolectric does not move)
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        AdLoader fresh = pooled("1003", 150);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 50 && !told().get(dear); i++) {
            Thread.sleep(20);
        }
        assertEquals(true, told().get(dear));
        assertEquals(false, told().get(cheap));
        assertEquals(false, told().get(fresh));

        applyGlobalConfig(0);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
