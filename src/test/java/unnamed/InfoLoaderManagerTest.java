/*
 * Checks that loading a channel's news sends one request to a local SdkServer and ends with a
 * single null answer. It starts the server, points SdkCore at its host and listens on the default
 * Volley queue. The listener records only requests queued on the test thread while loadInfo runs.
 * The test then pumps the main looper until the callback fires. Finally it checks the queued body
 * against what the server recorded, and checks that no loader stays registered for the channel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.yao.guang.convert.Convert;
import com.yao.guang.server.SdkServer;

import org.json.JSONObject;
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
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

/** The news feed: a channel's first page, asked of the SDK's server through ContentSdk, InfoLoader and FeedListLoader. */
@RunWith(RobolectricTestRunner.class)
public class InfoLoaderManagerTest {

    // The server's answer holds the page under hidden keys (JsonRequestFactory reads its code and data there), so the
    // page cannot be read in this copy: the channel's load ends in its failure, before its timeout.
    @Test
    public void aChannelsPageIsAskedOfTheServerAndItsUnreadAnswerEndsTheLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer server = SdkServer.start();
        // The finally block stops the server even when an assertion fails, so its port and threads
        // do not outlive the test.
        try {
            SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).build());
            // A thread-safe list, because Volley can report queue events from its own threads as
            // well as from the test thread.
            List<Request<?>> sent = new CopyOnWriteArrayList<>();
            AtomicBoolean loading = new AtomicBoolean();
            Thread caller = Thread.currentThread();
            NetworkQueues.getDefaultQueue(app).addRequestEventListener((request, event) -> {
                // Both the flag and the thread check are needed: together they capture only
                // requests queued synchronously inside loadInfo, and leave out traffic from
                // SdkCore's own start or from worker threads.
                if (loading.get() && Thread.currentThread() == caller
                        && event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    sent.add(request);
                }
            });
            InfoChannel channel = new InfoChannel();
            channel.channelId = "1022";
            List<List<String>> answers = new CopyOnWriteArrayList<>();

            // The flag is set just around the call, so requests queued before or after loadInfo
            // are not counted.
            loading.set(true);
            InfoLoaderManager.getInstance().loadInfo(app, channel, items -> {
                answers.add(items);
                return Unit.INSTANCE;
            });
            loading.set(false);
            // This waits at most 500 rounds of 10 ms (about 5 s) and idles the main looper each
            // round so that posted callbacks can run. It stops as soon as the first answer
            // arrives.
            for (int i = 0; i < 500 && answers.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }

            // Exactly one request was queued by the load, so sent.get(0) below is that request.
            assertEquals(1, sent.size());
            // The body is Convert-decoded and then reparsed and reserialized, so that it compares
            // in the same JSON text form as the server's recorded reports.
            String body = new JSONObject(Convert.decode(new String(sent.get(0).getBody(), StandardCharsets.UTF_8)))
                    .toString();
            List<String> taken = new ArrayList<>();
            // The server's reports are turned to strings so that a plain contains() can match the
            // body.
            for (JSONObject report : server.getReports()) {
                taken.add(report.toString());
            }
            assertTrue(taken.contains(body));
            // A list holding one null means the callback ran exactly once and got no items.
            assertEquals(Collections.singletonList((List<String>) null), answers);
            // A finished load leaves no loader behind under the channel id.
            assertNull(InfoLoaderManager.getInstance().getLoader(channel.channelId));
        } finally {
            server.stop();
        }
    }
}
