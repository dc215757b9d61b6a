/*
 * Both tests share one SDK server started for the whole class, with the app's server setting
 * pointed at it before anything starts, so the reports it holds pile up across tests. Each test
 * therefore reads a settled count as its baseline, performs one action (showing an ad, leaving the
 * main page) and asserts that the settled count grew afterwards. settledReports waits for that
 * count to stop changing, running the main looper's pending work between reads so that reports
 * posted there are sent too.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.syvetor.main.MainActivity;
import com.syvetor.main.view.SplashScreen;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.ad.loader.AdVersion;
import com.yao.guang.server.SdkServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** What the SDK reports to its server: an ad's statistics, the time spent in the app's page. */
@RunWith(RobolectricTestRunner.class)
public class ServerReportsTest {
    private static SdkServer server;

    /** The SDK's server, where the app's server setting points before the app starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
        ConfigProvider.getInstance().setServerHost(server.getHost());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** How many reports the server holds once no more come in. */
    private int settledReports() throws Exception {
        // Starting at -1 makes the loop run at least once even with no reports: with 0 held, the
        // first pass sets count to 0, waits, and the next check finds 0 equal to 0 and returns.
        int count = -1;
        while (count != server.getReports().size()) {
            count = server.getReports().size();
            // The count is only taken as settled after a full round of looper work plus a 300 ms
            // sleep adds nothing, so a report sent more than 300 ms after the previous one is not
            // waited for.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
        }
        return count;
    }

    @Test
    public void anImpressionReachesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).withAppSecret("csj-app").build());
        // The CSJ source's config gives the loader factory class (valueClass), which is
        // instantiated reflectively and given the loaded module and a position item of type 2 with
        // id 1001.
        ReflectInfo info = AdSourceManager.getConfig(AdVersion.CSJ.name());
        BaseModule module = AdLoaderFactory.loadConfig(AdVersion.CSJ.name());
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(2);
        item.setAdId("1001");
        AdLoader loader = ((AdLoaderFactory2) info.valueClass.newInstance())
                .createLoader(app, module, item, new AdListener() { }, new ContainerState(), "position-1");
        loader.load();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The baseline is taken after load() and the activity's setup, so reports caused by
        // loading do not count towards the impression.
        int before = settledReports();

        loader.show(activity, 0);
        assertTrue(settledReports() > before);
    }

    @Test
    public void onAFirstStartTheTimeInTheMainPageIsReportedWhenTheAppLeavesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // agreeing on the consent screen starts the SDK, and its page trackers, while that screen is open
        ActivityController<SplashScreen> consent = Robolectric.buildActivity(SplashScreen.class).setup();
        consent.get().findViewById(com.syvetor.idiom.R.id.splash_agree).performClick();
        AlertDialog policy = null;
        // Polls up to 100 times at 50 ms (about 5 s) for the policy dialog; if none appears,
        // policy stays null and the click below throws.
        for (int i = 0; i < 100 && policy == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            policy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The consent screen is paused before the main page is built and only stopped and
        // destroyed afterwards, as in a real switch of activities.
        consent.pause();
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        consent.stop().destroy();
        int before = settledReports();

        // Pausing and stopping the main page is what should send the time report that the count
        // below must include.
        main.pause().stop();
        assertTrue(settledReports() > before);
    }
}
