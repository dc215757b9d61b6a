/*
 * Routes WebViewClient's two interception callbacks to abstract hooks. It also declares the cache
 * operations that each implementation must provide: setup, a debug flag, loading a URL with
 * headers, cookies, clearing the cache, the cache directory, and saving or opening stored
 * resources.
 */
package unnamed;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/** 网页缓存的拦截器: 资源请求由缓存应答, 返回 null 时由 WebView 自己加载 */
public abstract class BaseWebViewClient extends WebViewClient {

    public abstract void onInit();

    public abstract void setDebug(boolean debug);

    public abstract WebResourceResponse shouldInterceptRequest(WebResourceRequest request);

    public abstract void onLoadUrl(WebView view, String url, Map<String, String> headers);

    public abstract void setCookie(String url, String cookie);

    public abstract void clearCache();

    public abstract File getCacheDir();

    public abstract WebResourceResponse interceptRequest(String url);

    public abstract void saveResource(String url, Map<String, String> headers, String body);

    public abstract InputStream openResource(String path);

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The WebResourceRequest callback goes to the single-argument abstract version.
        return shouldInterceptRequest(request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The URL-string callback goes to interceptRequest instead, so an implementation must
        // answer both hooks.
        return interceptRequest(url);
    }
}
