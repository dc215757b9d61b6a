/*
 * WebView client that answers GET requests for static http and https files, chosen by file
 * extension. interceptRequest tries AssetFileIndex first, then a file in web_cache named by the
 * URL's MD5, then an OkHttp download that copies the page's referer, user agent and cookies and
 * writes the bytes to the cache before serving them. A null at any step leaves the request to the
 * WebView. onInit prepares the cache folder and the asset index, and onLoadUrl supplies the
 * headers that later downloads send.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** 网页缓存: 页面的静态资源依次取自 assets, 缓存目录和网络 (取到后在缓存目录存一份); 页面和其他请求交给 WebView */
public class WebResourceHandler extends BaseWebViewClient {
    private static final String TAG = "WebCache";
    /**
     * Lower-case file extensions that are served from the cache; html pages and unknown types are
     * not in the set.
     */
    private static final Set<String> CACHED_TYPES = new HashSet<>(Arrays.asList(
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "woff2", "ttf"));

    private final Context context;
    private final File cacheDir;
    private final OkHttpClient client;
    private boolean debug;
    private String pageUrl;
    private String userAgent;

    public WebResourceHandler(Context context) {
        this.context = context;
        this.cacheDir = new File(context.getCacheDir(), "web_cache");
        // CacheInterceptor is added as a network interceptor, so OkHttp runs it only for real
        // network exchanges, not for answers from an OkHttp cache.
        this.client = new OkHttpClient.Builder().addNetworkInterceptor(new CacheInterceptor()).build();
    }

    @Override
    public void onInit() {
        cacheDir.mkdirs();
        AssetFileIndex.getInstance().init(context);
    }

    @Override
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        // Only GET is served from the cache; other methods go to the WebView, because cache keys
        // come from the URL alone and ignore any body.
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString());
    }

    /** 记下页面地址和 WebView 的 UA, 缓存取资源时带上 */
    @Override
    public void onLoadUrl(WebView view, String url, Map<String, String> headers) {
        // Both values are overwritten on each page load, so downloads carry the referer and UA of
        // the most recent page.
        pageUrl = url;
        userAgent = view.getSettings().getUserAgentString();
    }

    @Override
    public void setCookie(String url, String cookie) {
        CookieManager.getInstance().setCookie(url, cookie);
    }

    @Override
    public void clearCache() {
        // Deletes only top-level files. listFiles returns null when the folder is missing, and
        // then the method does nothing.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public File getCacheDir() {
        return cacheDir;
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        // getFileExtensionFromUrl ignores the query and fragment. Example: a path ending in
        // app.min.js?v=2 gives js, so the file is a candidate.
        String type = MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase(Locale.ROOT);
        // startsWith("http") admits both http and https, while data:, file: and other schemes
        // return null.
        if (!url.startsWith("http") || !CACHED_TYPES.contains(type)) {
            return null;
        }
        // Bundled assets win over the disk cache, and the disk cache wins over the network, so a
        // cached copy is used before any fresh download.
        InputStream in = AssetFileIndex.getInstance().open2(url);
        if (in == null) {
            in = openResource(url);
        }
        if (in == null) {
            in = fetch(url);
        }
        if (in == null) {
            return null;
        }
        // The encoding is left null, and the MIME type comes from the platform's extension table;
        // for example, css maps to text/css.
        return new WebResourceResponse(MimeTypeMap.getSingleton().getMimeTypeFromExtension(type), null, in);
    }

    @Override
    public void saveResource(String url, Map<String, String> headers, String body) {
        // Stores the text as UTF-8 under the same MD5 name that interceptRequest looks up; the
        // headers are not stored.
        write(url, body.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public InputStream openResource(String path) {
        // The path is a URL here, hashed to the cache file name. A missing file gives null, so the
        // caller moves on to the network.
        File file = fileFor(path);
        try {
            return file.isFile() ? new FileInputStream(file) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private InputStream fetch(String url) {
        Request.Builder request = new Request.Builder().url(url);
        // Referer and User-Agent come from the last onLoadUrl and are left out before the first
        // page load.
        if (pageUrl != null) {
            request.header("Referer", pageUrl);
        }
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        // Cookies come from the WebView's CookieManager, so the download sends the same cookies a
        // WebView request would.
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        // try-with-resources closes the response. The body is read fully into memory first, so the
        // returned stream stays valid after the close.
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            // Non-2xx answers are not cached, and null hands the request back to the WebView.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            byte[] bytes = body.bytes();
            // Written to the cache before returning, so the next request for this URL is served
            // from disk.
            write(url, bytes);
            return new ByteArrayInputStream(bytes);
        } catch (IOException e) {
            // Failures are logged only in debug mode; either way, null hands the request back to
            // the WebView.
            if (debug) {
                LogHelper.debugWithThrowable(TAG, "fetch failed: " + url, e);
            }
            return null;
        }
    }

    private void write(String url, byte[] bytes) {
        // Recreates the folder if it has gone missing since onInit.
        cacheDir.mkdirs();
        try (OutputStream out = new FileOutputStream(fileFor(url))) {
            out.write(bytes);
        } catch (IOException e) {
            // Removes a partly written file, so a truncated copy is not served later.
            fileFor(url).delete();
        }
    }

    private File fileFor(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            // %032x pads with leading zeros, so every name has 32 hex digits; without padding, a
            // digest starting with zero bits would give a shorter name.
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            // The Java platform is required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
