package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.yao.guang.convert.Convert;
import com.yao.guang.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Tongdun's black box from the SDK's start (DeviceIdManager.init): posted to the SDK's server and kept seven days. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    private final List<String> posted = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestFinishedListener<Object> sent = request -> {
        try {
            posted.add(Convert.decode(new String(request.getBody(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    };
    private final Set<Request<?>> inFlight = ConcurrentHashMap.newKeySet();
    private final RequestQueue.RequestEventListener tracked = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            inFlight.add(request);
        } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
            inFlight.remove(request);
        }
    };
    private Application app;
    private SdkServer server;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SdkServer.start();
        NetworkQueues.getDefaultQueue(app).addRequestFinishedListener(sent);
        NetworkQueues.getDefaultQueue(app).addRequestEventListener(tracked);
        DeviceIdManager.callbackResult = null;
        DeviceIdManager.initResult = null;
    }

    @After
    public void stopServer() throws Exception {
        NetworkQueues.getDefaultQueue(app).removeRequestFinishedListener(sent);
        NetworkQueues.getDefaultQueue(app).removeRequestEventListener(tracked);
        server.stop();
    }

    @Test
    public void theBlackBoxIsPostedAndAnswered() throws Exception {
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).build());
        for (int i = 0; i < 500 && (DeviceIdManager.initResult == null || !wasPosted()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        String blackBox = DeviceIdManager.callbackResult.first;
        assertTrue(wasPosted());
        List<String> answers = new ArrayList<>();
        DeviceIdManager.requestDeviceId(answers::add);
        assertEquals(Collections.singletonList(blackBox), answers);
    }

    // TokenStore and DeviceIdManager read the time with System.currentTimeMillis: instrumented, they read Robolectric's
    // clock, which the test moves on
    @Test
    @Config(instrumentedPackages = {"unnamed.TokenStore", "unnamed.DeviceIdManager"})
    public void aLaterStartWaitsForTheNewBlackBoxAndKeepsItsTime() throws Exception {
        // a later start's Tongdun step keeps its black box once this start's other steps have ended (letTheStepsEnd)
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).build());
        AtomicBoolean reportEnded = new AtomicBoolean();
        RemoteConfigLoader.getInstance().addListener(app, url -> reportEnded.set(true));
        letTheStepsEnd(() -> reportEnded.get() && DeviceIdManager.initResult != null && wasPosted());
        assertTrue(reportEnded.get());
        newStartsTongdunStep();
        long keptAt = TokenStore.getTimestamp();

        // six days on, a new start is not answered the kept black box (its time has taken the key that they share,
        // so it reads back as none): the request waits for Tongdun's SDK, whose new black box is kept with the new time
        ShadowSystemClock.advanceBy(Duration.ofDays(6));
        DeviceIdManager.callbackResult = null;
        DeviceIdManager.initResult = null;
        List<String> answers = new ArrayList<>();
        DeviceIdManager.requestDeviceId(answers::add);
        assertTrue(answers.isEmpty());
        newStartsTongdunStep();
        assertEquals(Collections.singletonList(DeviceIdManager.callbackResult.first), answers);
        assertEquals(keptAt + Duration.ofDays(6).toMillis(), TokenStore.getTimestamp());
    }

    private void newStartsTongdunStep() throws Exception {
        DeviceIdManager.callbackResult = null;
        DeviceIdManager.initResult = null;
        posted.clear();
        DeviceIdManager.init(app);
        letTheStepsEnd(() -> DeviceIdManager.initResult != null && wasPosted());
        assertTrue(wasPosted());
    }

    // the start's other steps keep their values under TokenStore's one hidden key too (the installed-app report its
    // token; AdCacheStore the SDK server's config, on the main looper, and its strategy file, on the SDK's background
    // executor, each with the real time), so a step that ended late would overwrite the kept black box: the test waits
    // until no request to the server is in flight, the main looper and that executor are idle, and the step has ended
    private void letTheStepsEnd(BooleanSupplier ended) throws Exception {
        Field executor = BackgroundExecutor.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor background = (ThreadPoolExecutor) executor.get(BackgroundExecutor.getInstance());
        for (int i = 0, quiet = 0; i < 1000 && quiet < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            boolean idle = ended.getAsBoolean() && inFlight.isEmpty() && background.getActiveCount() == 0
                    && ShadowLooper.getShadowMainLooper().isIdle();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    private boolean wasPosted() {
        String blackBox = DeviceIdManager.callbackResult != null ? DeviceIdManager.callbackResult.first : null;
        for (String body : posted) {
            if (blackBox != null && body.contains(blackBox)) {
                return true;
            }
        }
        return false;
    }
}
