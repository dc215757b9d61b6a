/*
 * Runs WebCacheManager against a local HTTP server that answers every path with the same short
 * script and counts its hits, so the count tells a network fetch apart from a cache hit. A script
 * is fetched once and then served from the cache, a page request gives null and no fetch, and
 * clearCache makes the next request fetch again. A further test waits for AssetFileIndex's
 * background preload and checks that an asset is found only by its whole path from the assets
 * root.
 */
package unnamed;

import android.app.Application;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.syvetor.basis.componentprovider.ComponentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class WebCacheManagerTest {
    /**
     * Counts every request the local server answers, on any path; the tests compare it with the
     * number of expected network fetches.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;

    @After
    public void stopServer() {
        // The server is null when a test did not start one, as in the asset index test.
        if (server != null) {
            server.stop(0);
        }
    }

    private String startServer() throws IOException {
        // Port 0 lets the system pick a free port, which the returned base URL then carries.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "var answer = 42;".getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent as the content length before the body is written, and
            // close() ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void aScriptFetchedOnceIsServedFromTheCacheAndPagesAreLeftToTheWebView() throws IOException {
        String base = startServer();
        Application app = RuntimeEnvironment.getApplication();
        ComponentManager.Companion.getInstance().getCommonProvider().init(app);
        WebCacheManager cache = WebCacheManager.getInstance();
        WebView webView = new WebView(app);

        assertEquals("var answer = 42;", read(cache.shouldInterceptRequest(webView, base + "/app.js")));
        assertEquals("var answer = 42;", read(cache.shouldInterceptRequest(webView, base + "/app.js")));
        // Two reads but one hit: the second answer came from the cache.
        assertEquals(1, hits.get());
        // An .html request gives null, leaving it to the WebView, and the unchanged hit count
        // shows it was not fetched either.
        assertNull(cache.shouldInterceptRequest(webView, base + "/index.html"));
        assertEquals(1, hits.get());
    }

    @Test
    public void clearingTheCacheMakesTheNextRequestFetchAgain() throws IOException {
        String base = startServer();
        ComponentManager.Companion.getInstance().getCommonProvider().init(RuntimeEnvironment.getApplication());
        WebCacheManager cache = WebCacheManager.getInstance();
        // This first fetch makes one hit, so the 2 below can only come from a new fetch after
        // clearCache.
        cache.interceptRequest(base + "/app.js");

        cache.clearCache();

        assertEquals("var answer = 42;", read(cache.interceptRequest(base + "/app.js")));
        assertEquals(2, hits.get());
    }

    @Test
    public void withTheCacheOnTheIndexFindsAnAssetFromTheAssetsRootByItsWholePath() throws Exception {
        ComponentManager.Companion.getInstance().getCommonProvider().init(RuntimeEnvironment.getApplication());
        AssetFileIndex index = AssetFileIndex.getInstance().setCacheEnabled(true).preload();
        try {
            // preload builds the index on a thread of its own
            InputStream in = null;
            // Up to 300 tries 10 ms apart (about 3 s) for the background preload to index the
            // asset.
            for (int i = 0; i < 300 && in == null; i++) {
                Thread.sleep(10);
                in = index.open2("http://127.0.0.1/images/clock_font.png");
            }
            assertNotNull(in);
            // "myimages" differs from "images" only by a prefix, so null here shows the lookup
            // matches the whole path and not its end.
            assertNull(index.open2("http://127.0.0.1/myimages/clock_font.png"));
        } finally {
            // AssetFileIndex is a single shared instance, so its cache flag is switched back off
            // even when an assertion fails.
            index.setCacheEnabled(false);
        }
    }

    private static String read(WebResourceResponse response) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the whole body as UTF-8; response must not be null, so this is used only where an
        // answer is expected.
        try (InputStream in = response.getData()) {
            in.transferTo(out);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }
}
