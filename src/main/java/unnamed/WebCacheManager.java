/*
 * Holds one shared instance that forwards every web cache and request-interception call to a
 * WebResourceHandler taken from a ConfigSource.ConfigProvider. Until setDelegate supplies a
 * handler, each call does nothing, and the calls that return a value give null. clearCache
 * differs: it preloads the AssetFileIndex before forwarding, and does so even when there is no
 * handler.
 */
package unnamed;

import android.annotation.TargetApi;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * 类名：WebCacheManager
 * 文件名：WebCacheManager.java
 * 描述：网页缓存管理器
 */

public class WebCacheManager extends BaseWebViewClient{
    /**
     * Uses double-checked locking. The volatile field lets the unlocked first check skip the lock
     * once the instance is built. The second check inside the lock keeps two racing threads from
     * building two instances.
     */
    public static WebCacheManager getInstance() {
        if (instance == null) {
            synchronized (WebCacheManager.class) {
                if (instance == null) {
                    instance = new WebCacheManager();
                }
            }
        }

        return instance;
    }

    private volatile static WebCacheManager instance;

    private WebResourceHandler delegate;

    @Override
    public void onInit() {
        if (delegate == null) {
            return;
        }

        delegate.onInit();
    }

    @Override
    public void setDebug(boolean debug) {
        if (delegate == null) {
            return;
        }

        delegate.setDebug(debug);
    }

    /**
     * Annotated for API 21, the level at which WebResourceRequest was added to Android.
     */
    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        if (delegate == null) {
            return null;
        }

        return delegate.shouldInterceptRequest(request);
    }

    @Override
    public void onLoadUrl(WebView view, String url, Map<String, String> headers) {
        if (delegate == null) {
            return;
        }

        delegate.onLoadUrl(view, url, headers);
    }

    @Override
    public void setCookie(String url, String cookie) {
        if (delegate == null) {
            return;
        }

        delegate.setCookie(url, cookie);
    }

    @Override
    public void clearCache() {
        // The preload runs before the null check, so it happens even when no handler has been set.
        AssetFileIndex.getInstance().preload();
        if (delegate == null) {
            return;
        }

        delegate.clearCache();
    }

    @Override
    public File getCacheDir() {
        if (delegate == null) {
            return null;
        }

        return delegate.getCacheDir();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (delegate == null) {
            return;
        }

        delegate.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        if (delegate == null) {
            return null;
        }

        return delegate.interceptRequest(url);
    }

    @Override
    public void saveResource(String url, Map<String, String> headers, String body) {
        if (delegate == null) {
            return;
        }

        delegate.saveResource(url, headers, body);
    }

    @Override
    public InputStream openResource(String path) {
        if (delegate == null) {
            return null;
        }

        return delegate.openResource(path);
    }

    /**
     * A null provider leaves the current handler unchanged. A provider whose handler is null
     * clears it, which turns every forwarding method back into a no-op.
     */
    public void setDelegate(ConfigSource.ConfigProvider configProvider) {
        if (configProvider != null) {
            this.delegate = configProvider.getResourceHandler();
        }
    }
}
