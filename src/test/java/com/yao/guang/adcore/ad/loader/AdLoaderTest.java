/*
 * Tests the load and show lifecycle of AdLoader through a subclass whose loadAd runs a Runnable
 * set by each test, so a test decides which callbacks reach the loader's listener and in what
 * order. Every test records listener calls as strings in AdTests.DetailedEvents and compares the
 * whole list, which also catches a repeated or missing report. The last test checks AdCallback
 * instead. It passes an error's message to a plain AdListener and its code to a listener that
 * overrides onAdError.
 */
package com.yao.guang.adcore.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.AdCallback;
import unnamed.AdTests;
import unnamed.AdConfig;
import unnamed.AdListener;
import unnamed.ContainerState;
import unnamed.ErrorResult;
import unnamed.SdkCore;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    /** 平台 SDK 的结果由测试在 loadAd 里给出 */
    private static class TestLoader extends AdLoader {
        /**
         * Left as a no-op by default, so a loader whose test sets nothing never reports a result.
         */
        Runnable sdk = () -> {
        };
        /**
         * Counts the calls that reach showAd. Tests expect 0 when show is refused because the ad
         * failed or expired.
         */
        int shows;

        TestLoader(AdListener listener) {
            super(RuntimeEnvironment.getApplication(), () -> "csj", new PositionConfigBean.PositionConfigItem(), listener,
                    new ContainerState(), "position");
        }

        @Override
        public void loadAd() {
            sdk.run();
        }

        @Override
        public void showAd(Activity activity) {
            shows++;
            // Reports the show at once, so "shown" is already recorded when show() returns.
            adListener.onAdShowed();
        }
    }

    /** Ads load and show once the SDK has started (a shown ad's statistics go out through it). */
    @Before
    public void startSdk() {
        SdkCore.init(RuntimeEnvironment.getApplication(), AdConfig.newBuilder().build());
    }

    @Test
    public void aLoadedAdIsReportedOnceAndShown() {
        AdTests.DetailedEvents events = new AdTests.DetailedEvents();
        TestLoader loader = new TestLoader(events);
        // onAdLoaded fires twice, but the expected list holds one "loaded": a repeated load
        // callback is reported once.
        loader.sdk = () -> {
            loader.adListener.onAdLoaded();
            loader.adListener.onAdLoaded();
        };

        loader.load();
        assertTrue(loader.isReady());
        // A null activity is enough because TestLoader.showAd never reads it.
        loader.show(null, 0);

        assertEquals(Arrays.asList("loaded", "shown"), events.events);
        assertTrue(loader.isShown());
    }

    @Test
    public void aFailedLoadIsReportedOnceWithItsReason() {
        AdTests.DetailedEvents events = new AdTests.DetailedEvents();
        TestLoader loader = new TestLoader(events);
        loader.sdk = () -> {
            // The reason is set after loadFailed, yet the expected message carries it. The test
            // also idles the main looper before checking, so the failure report goes out after
            // both calls. The onAdLoaded that follows adds no "loaded".
            loader.loadFailed();
            loader.setFailReason("no fill");
            loader.adListener.onAdLoaded();
        };

        loader.load();
        shadowOf(Looper.getMainLooper()).idle();
        loader.show(null, 0);

        // Showing a failed load reports error 503 and never reaches showAd.
        assertEquals(Arrays.asList("failed no fill", "show error 503"), events.events);
        assertEquals(0, loader.shows);
    }

    @Test
    public void anExpiredAdIsNotShown() {
        AdTests.DetailedEvents events = new AdTests.DetailedEvents();
        TestLoader loader = new TestLoader(events);
        loader.sdk = () -> loader.adListener.onAdLoaded();
        loader.load();

        // Advances the clock by exactly getExpireMinutes. isExpired is then expected to be true,
        // so an ad exactly that old already counts as expired.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(loader.getExpireMinutes()));
        loader.show(null, 0);

        assertTrue(loader.isExpired());
        assertEquals(Arrays.asList("loaded", "show error 503"), events.events);
        assertEquals(0, loader.shows);
    }

    @Test
    public void aProxyGivesErrorDetailsOnlyToListenersThatTakeThem() {
        AdTests.DetailedEvents detailed = new AdTests.DetailedEvents() {
            @Override
            public void onAdError(ErrorResult error) {
                events.add("error " + error.getCode());
            }
        };
        List<String> simple = new ArrayList<>();
        AdListener simpleListener = new AdListener() {
            @Override
            public void onAdFailed(String msg) {
                simple.add("failed " + msg);
            }
        };

        // The plain listener gets onAdFailed("timeout"). The detailed one gets only its onAdError
        // with code 502.
        new AdCallback(simpleListener, Collections.singletonList(detailed)).onAdError(new ErrorResult(502, "timeout"));

        assertEquals(Collections.singletonList("failed timeout"), simple);
        assertEquals(Collections.singletonList("error 502"), detailed.events);
    }
}
