/*
 * Builds an ad loader the way the SDK does for one network and checks what that loader does on
 * load. The create helper looks up the network's reflected config, loads and inits the network's
 * module, fills a position item with an ad type and slot id, and instantiates the registered
 * factory class to make the loader. Each test then checks the loader's class, calls load(), drains
 * the main looper so posted callbacks run, and reads the events that the shared listener recorded.
 * The SDK must be started before create runs, because module init reads SdkCore.getConfig(). An ad
 * type that no loader serves makes the factory return null.
 */
package unnamed;

import android.app.Application;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.ad.loader.AdVersion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each network's registered factory makes the loader of an ad type, which loads through the network's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderFactoriesTest {

    private Application app;
    /**
     * JUnit builds a new test instance for each test method, so every test starts with a fresh
     * listener and an empty event list.
     */
    private final AdTests.Events listener = new AdTests.Events();
    /**
     * This is the same list object that the listener appends to, so assertions read the listener's
     * record directly.
     */
    private final List<String> events = listener.events;

    @Before
    public void startSdk() {
        app = RuntimeEnvironment.getApplication();
        // Passing null gives the SDK no API host; these tests only load through the networks'
        // SDKs.
        AdTests.startSdk(null);
    }

    private AdLoader create(AdVersion network, int adType) throws Exception {
        // Uses the slot id "1001" unless a test needs a specific one.
        return create(network, adType, "1001");
    }

    private AdLoader create(AdVersion network, int adType, String slotId) throws Exception {
        ReflectInfo info = AdSourceManager.getConfig(network.name());
        BaseModule module = AdLoaderFactory.loadConfig(network.name());
        // The module is initialised with the config that startSdk set up, before any loader is
        // created from it.
        module.init(app, SdkCore.getConfig());
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        item.setAdId(slotId);
        // valueClass is the factory class registered for the network. The cast fails with
        // ClassCastException if that class is not an AdLoaderFactory2.
        AdLoaderFactory2 factory = (AdLoaderFactory2) info.valueClass.newInstance();
        return factory.createLoader(app, module, item, listener, new ContainerState(), "position-1");
    }

    private void assertLoads(AdVersion network, int adType, Class<?> loaderClass) throws Exception {
        AdLoader loader = create(network, adType);
        assertEquals(loaderClass, loader.getClass());
        loader.load();
        // Load callbacks are posted to the main looper, so they run only when it idles; the
        // assertion below must come after this.
        shadowOf(app.getMainLooper()).idle();
        // "[loaded]" means exactly one event was recorded, so a failure or a second callback would
        // fail the test.
        assertEquals("[loaded]", events.toString());
        assertTrue(loader.isReady());
    }

    @Test
    public void csjRewardVideoLoads() throws Exception {
        assertLoads(AdVersion.CSJ, 2, RewardVideoAdLoader.class);
    }

    @Test
    public void gdtRewardVideoLoads() throws Exception {
        assertLoads(AdVersion.GDT, 6, RewardVideoAdapter.class);
    }

    @Test
    public void kuaishouRewardVideoLoads() throws Exception {
        assertLoads(AdVersion.KuaiShou, 1, KsRewardVideoAdWrapper.class);
    }

    @Test
    public void baiduRewardVideoLoads() throws Exception {
        AdLoader loader = create(AdVersion.BAIDU, 5);
        // Follows the same steps as assertLoads but makes no isReady() check.
        assertEquals(RewardVideoAdLoader2.class, loader.getClass());
        loader.load();
        shadowOf(app.getMainLooper()).idle();
        assertEquals("[loaded]", events.toString());
    }

    @Test
    public void gdtSelfRenderAsksForItsSourcesSlot() throws Exception {
        // GDT's stand-in fills no request without a slot id
        AdLoader loader = create(AdVersion.GDT, 7, "");
        // With an empty slot id, the one expected event is a failure rather than a load.
        assertEquals(GdtNativeAd.class, loader.getClass());
        loader.load();
        shadowOf(app.getMainLooper()).idle();
        assertEquals("[failed]", events.toString());
    }

    @Test
    public void anAdTypeThatNoLoaderServesGetsNone() throws Exception {
        // The factory answers null, not an exception, for an ad type that none of its loaders
        // handle.
        assertNull(create(AdVersion.KuaiShou, 11));
        assertNull(create(AdVersion.CSJ, 3));
    }
}
