package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.yao.guang.server.SdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The SDK's remote config (RemoteConfigLoader): the stored config's lists name apps that the SDK looks up on the device. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void theConfigsInstalledAppRequestsWaitForTheConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String self = app.getPackageName();
        // the SDK starts before the user agreed, with a stored config whose lists (hidden keys, here "") name this app
        String config = new JSONObject().put("", new JSONArray().put(self)).toString();
        TokenStore.setToken(config);
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).build());
        // the SDK's start then stores the device's account under the same hidden key, from its own thread: the config is
        // stored again after it
        for (int i = 0; i < 500 && TokenStore.getTimestamp() == 0; i++) {
            Thread.sleep(10);
        }
        TokenStore.setToken(config);
        List<String> told = new ArrayList<>();
        RemoteConfigLoader.getInstance().addListener(app, told::add);
        // answered from the lookup on the device alone: nothing goes to the server before the consent
        assertEquals(Collections.singletonList(self), told);
        assertFalse(StatEventsTest.reported(server, self));

        // after it, the config's requests name the apps found
        AppPrefs.getInstance().setPrivacyAgreed(true);
        RemoteConfigLoader.getInstance().addListener(app, told::add);
        assertTrue(StatEventsTest.waitFor(() -> StatEventsTest.reported(server, self)));
    }
}
