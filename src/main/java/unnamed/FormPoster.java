/*
 * Sends a map as a URL-encoded form body to a URL and logs each line of the response. post builds
 * the key=value&... text and opens the connection through openConnection, which applies its own
 * TLS context for HTTPS and sets three-second timeouts. It then writes the body and reads the
 * reply until end of stream. Any I/O or TLS setup failure propagates to the caller.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class FormPoster {
    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final int TIMEOUT_MS = 3000;

    public static void post(Map<?, ?> formData, URL postUrl) throws UnsupportedEncodingException, IOException, KeyManagementException, NoSuchAlgorithmException {
        URLConnection conn = openConnection(postUrl);
        StringBuilder content = new StringBuilder();
        for (Iterator<?> it = formData.keySet().iterator(); it.hasNext(); ) {
            // The separator goes before every pair except the first, e.g. {a=1, b=2} becomes
            // a=1&b=2 in the map's iteration order.
            if (content.length() != 0) {
                content.append('&');
            }
            // Keys and values are cast to String, so any other type throws ClassCastException; a
            // null value fails inside URLEncoder.encode.
            String key = (String) it.next();
            content.append(URLEncoder.encode(key,
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
            content.append('=');
            content.append(URLEncoder.encode((String) formData.get(key),
                    StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        // Must precede getOutputStream; for an HTTP connection, enabling output makes the request
        // a POST.
        conn.setDoOutput(true);
        OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
        AppLogger.logDebugPlain(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        writer.write(content.toString());
        writer.flush();
        writer.close();
        AppLogger.logDebugPlain(TAG, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        // Reading the input stream completes the request; lines are logged one by one and the
        // reader is closed at end of stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        while (true) {
            String line = reader.readLine();
            if (line != null) {
                AppLogger.logDebugPlain(TAG, line);
            } else {
                reader.close();
                return;
            }
        }
    }

    private static URLConnection openConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URLConnection conn = url.openConnection();
        if (conn instanceof HttpsURLConnection) {
            // A new context with no key managers is built for each connection, so no client
            // certificate is offered; the protocol name comes from StringDecoder.
            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Null trust managers select the platform's default certificate validation.
            sslContext.init(new KeyManager[0], null, new SecureRandom());
            SSLSocketFactory factory = sslContext.getSocketFactory();
            HttpsURLConnection sslConn = (HttpsURLConnection) conn;
            sslConn.setSSLSocketFactory(factory);
        }
        // Both limits are 3000 ms, so connecting and each blocking read fail with a timeout after
        // three seconds.
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(3000);
        return conn;
    }
}
