package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.ad.loader.AdVersion;
import com.yao.guang.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the SDK reports to its server: an ad's statistics, the time spent in the app's page. */
@RunWith(RobolectricTestRunner.class)
public class ServerReportsTest {
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** How many reports the server holds once no more come in. */
    private int settledReports() throws Exception {
        int count = -1;
        while (count != server.getReports().size()) {
            count = server.getReports().size();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
        }
        return count;
    }

    @Test
    public void anImpressionReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).withAppSecret("csj-app").build());
        ReflectInfo info = AdSourceManager.getConfig(AdVersion.CSJ.name());
        BaseModule module = AdLoaderFactory.loadConfig(AdVersion.CSJ.name());
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(2);
        item.setAdId("1001");
        AdLoader loader = ((AdLoaderFactory2) info.valueClass.newInstance())
                .createLoader(app, module, item, new AdListener() { }, new ContainerState(), "position-1");
        loader.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = settledReports();

        loader.show(activity, 0);
        assertTrue(settledReports() > before);
    }

    @Test
    public void theTimeInTheAppsPageIsReportedWhenTheAppLeavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).withActivityClass(Activity.class).build());
        // business events wait for the user's consent
        AppPrefs.getInstance().setPrivacyAgreed(true);
        ComponentManager.Companion.getInstance().getAdProvider().setRestrictedMode(app, false);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        int before = settledReports();

        page.pause().stop();
        assertTrue(settledReports() > before);
    }
}
