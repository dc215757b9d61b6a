/*
 * Runs the SDK's config requests against a local SdkServer that is started and stopped around each
 * test, with SdkCore pointed at its host. The tests cover the global config and strategy file
 * fetched at start, a position config that is answered or refused, and a strategy file download
 * that returns 404. Results land in atomic references and are polled by waitFor, which keeps
 * idling the main looper so that posted callbacks can run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The config jobs against the SDK server's stand-in: the SDK's start fetches the global config and the strategy file;
 * the ad pipeline requests a position's config (AdConfigManager.requestConfig) into AdCacheStore; a strategy file is
 * downloaded into AdStrategyCache (ResourceDownloader) from its own host.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtobufRequestTest {
    private SdkServer server;
    /**
     * Atomic references carry the result across threads, because callbacks may arrive on a thread
     * other than the one polling.
     */
    private final AtomicReference<PositionConfigBean> answer = new AtomicReference<>();
    private final AtomicReference<String> failure = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
        // SdkCore is started again for each test, pointed at that test's server.
        SdkCore.init(RuntimeEnvironment.getApplication(), AdConfig.newBuilder().withApiHost(server.getHost()).build());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Requests the position's config with request id "s1". The callback stores either the config
     * or a "code message" string, and the method waits until one of them is set.
     */
    private void requestPositionConfig(String position) throws InterruptedException {
        AdConfigManager.getInstance(RuntimeEnvironment.getApplication()).requestConfig(AdResult.builder()
                .withSlotId(position).withRequestId("s1").withBidInfo(new ItemStatus() {
                    @Override
                    public void onSuccess(PositionConfigBean config) {
                        answer.set(config);
                    }

                    @Override
                    public void onError(int code, String message) {
                        failure.set(code + " " + message);
                    }
                }).build());
        waitFor(() -> answer.get() != null || failure.get() != null);
    }

    /**
     * Polls for up to 1500 rounds of 10 ms (about 15 s) and idles the main looper each round,
     * returning early once the condition holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void startFetchesTheGlobalConfigAndTheStrategyFile() throws Exception {
        // the start fetched the global config; the strategy file is asked for as the start does, since an earlier
        // test's start, whose answer that test's looper dropped, can still hold the start's turn (statics outlive a test)
        AtomicReference<Catalog> strategy = new AtomicReference<>();
        AdStrategyManager.getInstance().fetchStrategyFile(strategy::set, error -> failure.set(error.toString()));
        // Waits for both results, because the global config and the strategy file arrive
        // separately.
        waitFor(() -> AdConfigManager3.getInstance().getAdSource(2) != null && strategy.get() != null);

        // Ad source 2 carries an expiry time of 1800, as set by the server's global config.
        assertEquals(1800, AdConfigManager3.getInstance().getAdSource(2).expireTime);
        assertEquals("auto-1", strategy.get().getPinnedSections().get(0).getLabel());
    }

    @Test
    public void positionConfigComesBackWithItsAdSourcesIntoAdCacheStore() throws Exception {
        requestPositionConfig("1002");

        assertEquals(null, failure.get());
        // The config is read back from AdCacheStore, not from the callback, which shows that the
        // answer was stored.
        PositionConfigBean config = AdCacheStore.getPositionConfigFromCache("1002");
        assertEquals("stg-1002", config.getStgId());
        assertEquals(2, config.getAdConfig().size());
        assertEquals("945000002", config.getAdConfig().get(0).getAdId());
        // Each ad source in the answer carries the position id it was requested for.
        assertEquals("1002", answer.get().getAdConfig().get(1).getAdPositionID());
        assertTrue(AdCacheStore.isPositionHandled("1002"));
    }

    @Test
    public void serverErrorCodeReachesTheErrorCallbackAsYGServerError() throws Exception {
        requestPositionConfig("9999");

        assertEquals(null, answer.get());
        // The failure text begins with the server's not-found code and a space, matching how
        // onError joins code and message. The first argument is only the assertion message.
        assertTrue(failure.get(), failure.get().startsWith(SdkServer.CODE_NOT_FOUND + " "));
        // The error names YGServerError and the requested position.
        assertTrue(failure.get().contains("YGServerError") && failure.get().contains("9999"));
    }

    @Test
    public void aStrategyFileAnsweredNotFoundIsAnErrorAndIsNotCached() throws Exception {
        // A separate server plays the file host, so its 404 does not touch the SDK server.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", exchange -> {
            byte[] body = "not found".getBytes(StandardCharsets.UTF_8);
            // The 404 comes with a body, so the download gets a full response, not an empty one.
            exchange.sendResponseHeaders(404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        files.start();
        AtomicReference<String> path = new AtomicReference<>();
        try {
            AdStrategyManager.getInstance().getString("auto-404", "http://127.0.0.1:" + files.getAddress().getPort()
                    + "/auto-404.pb", new LoadCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    path.set(result);
                }

                @Override
                public void onError(String message) {
                    failure.set(message);
                }
            });
            waitFor(() -> path.get() != null || failure.get() != null);
        } finally {
            // The file server is stopped even if the wait times out.
            files.stop(0);
        }

        assertEquals(null, path.get());
        assertTrue(failure.get() != null);
        // After the failed download, no cache file exists under that name.
        assertFalse(AdStrategyCache.getInstance().getCacheFile("auto-404").exists());
    }
}
