/*
 * Runs the request described by an HttpRequestBuilder over HttpURLConnection. openConnection picks
 * GET when the method equals "GET" ignoring case, and POST for anything else. GET puts the
 * parameters in the query string, while POST writes them as the UTF-8 body. executeRequest returns
 * a 2xx body as text and turns any other status into an HttpException.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.lzh.framework.updatepluginlib.impl.HttpException;

/**
 * 基于 HttpURLConnection 的请求执行器
 */
public class HttpUrlFetcher extends UpdateDialog {

    @Override
    public String executeRequest(HttpRequestBuilder builder) throws Exception {
        HttpURLConnection connection = openConnection(builder);
        // getResponseCode sends the request and waits for the status. For POST this happens after
        // the body was written.
        int code = connection.getResponseCode();
        if (code >= 200 && code < 300) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine strips line terminators, so a body "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            connection.disconnect();
            return sb.toString();
        } else {
            connection.disconnect();
            throw new HttpException(code, connection.getResponseMessage());
        }
    }

    @Override
    public boolean isRetryable() {
        // Requests made through this executor are reported as not retryable.
        return false;
    }

    private HttpURLConnection openGetConnection(HttpRequestBuilder builder) throws IOException {
        StringBuilder sb = new StringBuilder(builder.getUrl());
        Map<String, String> params = builder.getParams();
        // getParams must be non-null here, because size() is called directly.
        if (params.size() > 0) {
            sb.append("?");
            sb.append(encodeParams(params));
        }
        String url = sb.toString();
        URL realUrl = new URL(url);
        HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        // The value is in milliseconds: 10000 ms for the connect timeout. No read timeout is set
        // here.
        urlConnection.setConnectTimeout(10000);
        urlConnection.setRequestMethod("GET");
        addHeaders(builder.getHeaders(), urlConnection);
        urlConnection.connect();
        return urlConnection;
    }

    private HttpURLConnection openPostConnection(HttpRequestBuilder builder) throws IOException {
        URL realUrl = new URL(builder.getUrl());
        HttpURLConnection urlConnection = (HttpURLConnection) realUrl.openConnection();
        urlConnection.setDoOutput(true);
        urlConnection.setConnectTimeout(10000);
        urlConnection.setRequestMethod("POST");
        addHeaders(builder.getHeaders(), urlConnection);
        String params = encodeParams(builder.getParams());
        // getOutputStream opens the connection implicitly, which is why no connect() call is
        // needed here.
        OutputStream os = urlConnection.getOutputStream();
        os.write(params.getBytes("utf-8"));
        return urlConnection;
    }

    /**
     * Joins the pairs as key=value separated by "&", in keySet iteration order, with values
     * appended as given. For example, {a=1, b=null} gives "a=1&b=null".
     */
    private String encodeParams(Map<String, String> params) {
        if (params == null || params.size() == 0) return "";
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            sb.append(key);
            sb.append("=");
            sb.append(params.get(key));
            sb.append("&");
        }
        // Removes the trailing "&". The map is known to be non-empty at this point, so there is
        // always one to remove.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }


    /**
     * The headers map must be non-null. Each entry becomes a request property, and a later set for
     * the same key replaces the earlier value.
     */
    private void addHeaders(Map<String, String> params, HttpURLConnection con) {
        for (String key : params.keySet()) {
            con.setRequestProperty(key, params.get(key));
        }
    }


    private HttpURLConnection openConnection(HttpRequestBuilder builder) throws IOException {
        // getMethod must be non-null. Any value other than "GET", including "PUT", is sent as
        // POST.
        if (builder.getMethod().equalsIgnoreCase("GET")) {
            return openGetConnection(builder);
        } else {
            return openPostConnection(builder);
        }
    }

}
