package unnamed;

import android.app.Activity;
import android.app.Application;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.ad.loader.AdVersion;
import com.yao.guang.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A shown ad's counts: the day's show count of its source, and the revenue and count trackers' reports. */
@RunWith(RobolectricTestRunner.class)
public class AdTrackersTest {

    private SdkServer server;
    private Application app;

    @Before
    public void startSdk() throws Exception {
        server = SdkServer.start();
        app = RuntimeEnvironment.getApplication();
        // Every hidden key is "" in this copy, where the app's start keeps its launch count and the SDK's start its
        // ids: the trackers cannot read those ids as their stored snapshot (README), so they are made before the
        // SDK starts, on an emptied key
        ProcessStorage.openStorage("").remove("");
        AdLoaderManager.getInstance();
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).withAppId("gdt-app")
                .withVideoKey("ks-app").build());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** A GDT reward video (ad type 6) of the given source id, loaded and shown through the network's stand-in. */
    private AdLoader showAd(String adId) throws Exception {
        return showAd(AdVersion.GDT, 6, adId);
    }

    /** An ad of the network's ad type and the given source id, loaded and shown through the network's stand-in. */
    private AdLoader showAd(AdVersion network, int adType, String adId) throws Exception {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(adId);
        BaseModule module = AdLoaderFactory.loadConfig(network.name());
        AdLoaderFactory2 factory = (AdLoaderFactory2) AdSourceManager.getConfig(network.name()).valueClass.newInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLoader loader = factory.createLoader(activity, module, item, new AdListener() { }, new ContainerState(), "position-1");
        loader.load();
        shadowOf(app.getMainLooper()).idle();
        loader.show(activity, 0);
        shadowOf(app.getMainLooper()).idle();
        return loader;
    }

    private boolean reported(String value) {
        for (JSONObject report : server.getReports()) {
            if (value.equals(report.optJSONObject("").opt(""))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aShownAdCountsTowardsItsSourcesShowLimit() throws Exception {
        AdLoader loader = showAd("counted-source");
        assertTrue(loader.isShown());
        assertEquals(1, AdLoadCounter.getInstance().getStringCount("counted-source"));
        // Kuaishou's reward video and full-screen video, whose show is their video's start
        assertTrue(showAd(AdVersion.KuaiShou, 1, "7000000021").isShown());
        assertTrue(showAd(AdVersion.KuaiShou, 2, "7000000022").isShown());
        assertEquals(1, AdLoadCounter.getInstance().getStringCount("7000000021"));
        assertEquals(1, AdLoadCounter.getInstance().getStringCount("7000000022"));
    }

    @Test
    public void theShowCountsDayTurnsAtTheServersMidnight() {
        // AdLoadCounter starts its counts afresh when their day is not the server's day (UTC+8) of now
        long evening = Instant.parse("2026-12-16T15:59:00Z").toEpochMilli();
        long night = Instant.parse("2026-12-16T16:01:00Z").toEpochMilli();
        assertFalse(ServerClock2.isSameServerDay(evening, night));
        assertTrue(ServerClock2.isSameServerDay(night, Instant.parse("2026-12-17T15:59:00Z").toEpochMilli()));
    }

    @Test
    public void theTrackersReportAShownAdToTheServer() throws Exception {
        AdLoaderManager.getInstance().initAll();
        AdLoaderManager.getInstance().loadAll(showAd("tracked-source"));
        // the show counter's count (1) and, for this ad type, the day's ARPU (none in this copy, README)
        for (int i = 0; i < 500 && !(reported("1") && reported("0")); i++) {
            Thread.sleep(10);
        }
        assertTrue(reported("1") && reported("0"));
    }
}
