/*
 * Tests the path from an app's ad request to a position's config, fetched from an SdkServer
 * started before each test and stopped after it. Each test enters through a different caller:
 * AdController, an AdComponent from the app's ad service, AdLoadManager for a web page, or the
 * AdController2 splash. It then waits in a loop that idles the main looper and sleeps 10 ms, up to
 * 500 times, until an event arrives. Asserts then check the config cached by AdCacheStore and the
 * exact list of events. As the class comment says, every load here ends in a failure.
 */
package unnamed;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's main job: an app asks for an ad at a position; the position's config comes from the SDK's server (its
 * stand-in) and the chain of its ad sources is built from it. The networks' ids are hidden strings in this copy
 * (README, "Hidden strings"), so no network's loader is found for a source and the load ends there, as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * A new server for each test. stopServer shuts it down so the next test starts its own.
     */
    private SdkServer server;
    /**
     * SplashEvents writes each listener call as a word into its events list, which the tests
     * compare as a whole.
     */
    private final AdTests.SplashEvents listener = new AdTests.SplashEvents();
    private final List<String> events = listener.events;

    @Before
    public void startSdk() throws Exception {
        server = SdkServer.start();
        AdTests.startSdk(server.getHost());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void aPositionsConfigComesFromTheServerAndItsSourcesAreAskedForLoaders() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController controller = new AdController(activity, new TextHolder("1002"), new ContainerState(), listener);
        // The controller is destroyed right after construction, yet the config is still fetched
        // and "failed" still arrives. Construction alone starts the request, and destroy does not
        // cancel its result.
        controller.destroy();
        // The loop ends at the first event or after 500 rounds of idle plus 10 ms, about 5 s at
        // most.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The config is cached under the position id. Its sources keep the server's order: CSJ
        // first, then KuaiShou.
        PositionConfigBean config = AdCacheStore.getPositionConfigFromCache("1002");
        assertEquals("stg-1002", config.getStgId());
        assertEquals("CSJ", config.getAdConfig().get(0).getAdPlatform());
        assertEquals("KuaiShou", config.getAdConfig().get(1).getAdPlatform());
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void anAdOfTheAppsAdServiceLoadsThroughTheSameChainAndTellsTheAppsListener() throws Exception {
        AdConfig3 config = new AdConfig3();
        config.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // an interstitial position, a kind that the app's components ask for
        config.setUnitId("1007");
        // Only onAdFailed is overridden, and it writes into the same events list that the assert
        // reads.
        AdComponent ad = ComponentManager.Companion.getInstance().getAdService().createAd(config, new AdStateListener3() {
            @Override
            public void onAdFailed(String message) {
                events.add("failed");
            }
        });
        ad.load();
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The app's ad service fills the same cache as a direct AdController request.
        assertEquals("stg-1007", AdCacheStore.getPositionConfigFromCache("1007").getStgId());
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void aWebPagesSecondAskForTheSameAdTellsTheSecondAsker() throws Exception {
        AdLoadManager manager = new AdLoadManager(Robolectric.buildActivity(Activity.class).setup().get());
        JSONObject ask = new JSONObject().put("", "1007");
        List<String> firstAsker = new CopyOnWriteArrayList<>();
        // The first asker's callback appends each answer to its own list. The loop waits for the
        // first answer.
        manager.loadAd(ask, firstAsker::add);
        for (int i = 0; i < 500 && firstAsker.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The same ask object goes to the same manager a second time, now with the shared events
        // list as its callback.
        manager.loadAd(ask, events::add);
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The first asker still has exactly one answer after the second ask, and the second asker
        // got the same answer.
        assertEquals(1, firstAsker.size());
        assertEquals(firstAsker, events);
    }

    @Test
    public void aSplashWhosePrimaryAndBackupAdsBothFailIsDismissed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdController2 splash = new AdController2();
        splash.setStatusListener(listener);
        // Loads positions 1001 and 1002 into one container. Both find no loader, and the splash is
        // expected to report only "dismissed", with no "failed" reaching the listener.
        splash.load(activity, "1001", "1002", new FrameLayout(activity));
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals("[dismissed]", events.toString());
    }
}
