/*
 * Captures each request finished on the default network queue, decodes its body with
 * Convert.decode, and keeps the text, so the test can look for the black box value in what was
 * sent. Each test resets DeviceIdManager's static results and starts a local SdkServer as the API
 * host; afterwards the listener is removed and the server stopped. After SdkCore.init, the test
 * polls until there is an init result and a posted body contains the black box. It then checks
 * that requestDeviceId hands back exactly that value, once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.yao.guang.convert.Convert;
import com.yao.guang.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tongdun's black box from the SDK's start (DeviceIdManager.init): posted to the SDK's server and handed to its callers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    private final List<String> posted = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestFinishedListener<Object> sent = request -> {
        try {
            // Bodies that Convert.decode rejects with IllegalArgumentException are skipped by the
            // catch below; only decoded text is kept.
            posted.add(Convert.decode(new String(request.getBody(), StandardCharsets.UTF_8)));
        } catch (IllegalArgumentException notCompressedText) {
            // a request of another kind (a protobuf body)
        } catch (Exception e) {
            // The listener cannot throw checked exceptions, so any other failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    };
    private Application app;
    private SdkServer server;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkServer.start();
        NetworkQueues.getDefaultQueue(app).addRequestFinishedListener(sent);
        // Both statics survive between tests, so they are cleared so that values from an earlier
        // start cannot satisfy the wait.
        DeviceIdManager.callbackResult = null;
        DeviceIdManager.initResult = null;
    }

    @After
    public void stopServer() throws Exception {
        // Removed here so that a later test's requests on the same queue are not decoded into this
        // test's list.
        NetworkQueues.getDefaultQueue(app).removeRequestFinishedListener(sent);
        server.stop();
    }

    @Test
    public void theBlackBoxIsPostedAndAnswered() throws Exception {
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).build());
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 seconds, are
        // allowed for the start's background work and the post.
        for (int i = 0; i < 500 && (DeviceIdManager.initResult == null || !wasPosted()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        String blackBox = DeviceIdManager.callbackResult.first;
        assertTrue(wasPosted());
        List<String> answers = new ArrayList<>();
        DeviceIdManager.requestDeviceId(answers::add);
        // singletonList requires exactly one answer, equal to the black box from the start.
        assertEquals(Collections.singletonList(blackBox), answers);
    }

    private boolean wasPosted() {
        // Before the start's callback has a result there is nothing to search for, so no body
        // counts as posted.
        String blackBox = DeviceIdManager.callbackResult != null ? DeviceIdManager.callbackResult.first : null;
        for (String body : posted) {
            if (blackBox != null && body.contains(blackBox)) {
                return true;
            }
        }
        return false;
    }
}
