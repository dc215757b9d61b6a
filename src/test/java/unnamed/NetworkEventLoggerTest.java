/*
 * Sends one real HTTP call through the SDK's shared OkHttp client to a loopback HttpServer. It
 * then checks that TimerRegistry holds a timer for that URL with a positive fetch duration.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkEventLoggerTest {

    @Test
    public void eachCallOfTheSdkClientGetsItsTimer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The length of 2 matches the "ok" body written next.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
            // Try-with-resources closes the response once its body has been read.
            try (Response response = JsonRequestSender.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals("ok", response.body().string());
            }
            // Timers are looked up by the full request URL, path included.
            AdTimingTracker timer = TimerRegistry.getTimer(url);
            assertNotNull(timer);
            assertTrue(timer.getFetchDuration() > 0);
        } finally {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
    }
}
