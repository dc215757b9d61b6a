/*
 * Static helpers that configure Android WebViews, keep a weak-reference registry of bridge views,
 * push script snippets into pages, and route URLs to a search address, an outside activity or the
 * WebView itself. initWebView and setupSecureWebView apply two settings profiles. Only initWebView
 * adds the view to the shared registry, which setBlockNetworkImageForAll later walks. Both
 * profiles call removeJsInterfaces and pass the user-agent string to DeviceInfoUtils. The notify
 * and dispatch methods all go through evaluateScript, and resolveUrl chains matchesUrlPattern and
 * buildSearchUrl to turn typed text into an address.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.syvetor.web.view.BaseWebView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewHelper {

    /**
     * Hooks passed to setupSecureWebView. If shouldOverrideUrl returns true, the client claims the
     * URL and skips the default loading decision; onPageFinished2 runs before the superclass
     * finish handler.
     */
    public interface WebViewCallback {
        boolean shouldOverrideUrl(WebView view, String url);
        void onPageFinished2(WebView view, String url);
    }

    /**
     * Fallback that buildSearchUrl returns when encoding throws; it is decoded once, when the
     * class loads.
     */
    public static final String defaultUrl = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Shared registry, created lazily by registerWebView and touched only under the class lock.
     * Weak references let a discarded view be collected without unregistering it, and cleared
     * entries are pruned whenever the list is walked.
     */
    private static ArrayList<WeakReference<DWebView>> webViewRefs;

    /**
     * Adds a view at most once. While scanning, null or cleared references are collected; if the
     * same instance is found, the method returns early, so that pass prunes nothing and adds
     * nothing.
     */
    public static void registerWebView(DWebView webView) {
        if (webView == null) {
            return;
        }
        synchronized (WebViewHelper.class) {
            if (webViewRefs == null) {
                webViewRefs = new ArrayList<>();
            }
            // Removals go into a second list because removing from webViewRefs inside the for-each
            // loop would throw ConcurrentModificationException.
            ArrayList<WeakReference<DWebView>> removeRefs = new ArrayList<>();
            for (WeakReference<DWebView> itemRef : webViewRefs) {
                if (itemRef == null) {
                    removeRefs.add(itemRef);
                    continue;
                }
                DWebView item = itemRef.get();
                if (item == null) {
                    removeRefs.add(itemRef);
                    continue;
                }
                // Identity comparison, so registering the same view twice leaves a single entry.
                if (item == webView) {
                    return;
                }
            }
            webViewRefs.removeAll(removeRefs);
            webViewRefs.add(new WeakReference<DWebView>(webView));
        }
    }

    /**
     * Runs the message behind a decoded prefix. From KitKat on it uses evaluateJavascript with no
     * result callback; older releases load it as a URL and also report that load through
     * SensorsDataAutoTrackHelper.loadUrl2.
     */
    private static void evaluateScript(DWebView webView, String message) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(StringDecoder.decode(new byte[]{},
                    new byte[]{}) + message, null);
        } else {
            String methodName = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + message;
            webView.loadUrl(methodName);
            SensorsDataAutoTrackHelper.loadUrl2(webView, methodName);
        }
    }

    /**
     * Appends the URL-encoded keyword to a decoded base string. The charset name is decoded too,
     * so an unsupported name yields defaultUrl instead of an exception.
     */
    public static String buildSearchUrl(@NonNull String keyword) {
        try {
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + URLEncoder.encode(keyword,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return defaultUrl;
        }
    }

    /**
     * If the input starts with one decoded prefix, another decoded string is put in front of it.
     * The result is returned as is when it matches the URL pattern; otherwise it is treated as a
     * search keyword.
     */
    public static String resolveUrl(@NonNull String urlOrKeyword) {
        if (urlOrKeyword.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            urlOrKeyword = StringDecoder.decode(new byte[]{},
                    new byte[]{}) + urlOrKeyword;
        }

        if (WebViewHelper.matchesUrlPattern(urlOrKeyword)) {
            return urlOrKeyword;
        } else {
            return buildSearchUrl(urlOrKeyword);
        }
    }

    /**
     * True when url contains either of two decoded markers; null gives false.
     */
    public static boolean containsAppMarker(String url) {
        return url != null && (url.contains(StringDecoder.decode(new byte[]{},
                new byte[]{})) || url.contains(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Detaches the view from its parent before clearing its children and destroying it, so the
     * layout stops holding a destroyed view. The detach step runs only on ICE_CREAM_SANDWICH_MR1
     * and later.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Returns true only when a history step back was taken, so a caller can treat a back press as
     * consumed only then. webView must not be null.
     */
    public static boolean goBackIfPossible(WebView webView) {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Sends a fixed decoded script through evaluateScript; notifyBackground and
     * dispatchResumeEvent do the same with their own strings.
     */
    public static void notifyForeground(DWebView webView) {
        evaluateScript(webView, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    public static void notifyBackground(DWebView webView) {
        evaluateScript(webView, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Chooses between two decoded scripts by connected, so the page gets a different call for
     * online and offline.
     */
    public static void dispatchNetworkState(DWebView webView, boolean connected) {
        evaluateScript(webView, connected
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void dispatchResumeEvent(DWebView webView) {
        evaluateScript(webView, StringDecoder.decode(new byte[]{},
                new byte[]{}));
    }

    /**
     * Applies the broader profile: file and content access, database storage in a private app
     * directory and geolocation are on, and the view is registered. The debugging flag applies
     * process-wide, because setWebContentsDebuggingEnabled is static. A null view ends setup at
     * once. Null settings end it after only the chrome client has been set.
     */
    @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
    public static void initWebView(Context context, DWebView webView, boolean debug) {
        if (webView == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            DWebView.setWebContentsDebuggingEnabled(debug);
        }
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings setting = webView.getSettings();
        if (setting == null) {
            return;
        }
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setAllowFileAccess(true);
        setting.setAllowContentAccess(true);
        // File access stays on, but pages loaded from file URLs still cannot read other files or
        // other origins.
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setLoadsImagesAutomatically(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setSupportMultipleWindows(false);
        setting.setDatabaseEnabled(true);
        // getDir creates the named private directory if it is missing, and its path becomes the
        // database location.
        setting.setDatabasePath(context.getDir(StringDecoder.decode(new byte[]{},
                new byte[]{}), Context.MODE_PRIVATE).getPath());
        setting.setGeolocationEnabled(true);

        // Registration happens here, so setBlockNetworkImageForAll reaches this view even though
        // later settings are still to come.
        registerWebView(webView);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, such as
            // images, while blocking others.
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        removeJsInterfaces(webView);
        AnalyticsHelper.enableWebViewTracking(webView);
        DeviceInfoUtils.setChannel(setting.getUserAgentString());
        // Lets media start without a user tap.
        setting.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * Turns network image blocking on or off for every live registered view, dropping cleared
     * references along the way. Does nothing until some view has been registered.
     */
    public static void setBlockNetworkImageForAll(boolean on) {
        synchronized (WebViewHelper.class) {
            if (webViewRefs == null) {
                return;
            }
            ArrayList<WeakReference<DWebView>> removeRefs = new ArrayList<>();
            for (WeakReference<DWebView> itemRef : webViewRefs) {
                if (itemRef == null) {
                    removeRefs.add(itemRef);
                    continue;
                }
                DWebView item = itemRef.get();
                if (item == null) {
                    removeRefs.add(itemRef);
                    continue;
                }
                WebSettings webSettings = item.getSettings();
                if (webSettings != null) {
                    webSettings.setBlockNetworkImage(on);
                }
            }
            webViewRefs.removeAll(removeRefs);
        }
    }

    /**
     * Before JELLY_BEAN_MR1, removes three decoded interface names from the view; on newer
     * releases it changes nothing.
     */
    public static void removeJsInterfaces(WebView webView) {
        if (webView == null) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * A stricter profile than initWebView: file access, database storage and geolocation are off,
     * and over-scroll is disabled. The view is not registered and AnalyticsHelper tracking is not
     * enabled. It also installs a WebViewClient that forwards to cb, which may be null.
     */
    @TargetApi(android.os.Build.VERSION_CODES.KITKAT)
    public static void setupSecureWebView(DWebView webView, boolean debug, final WebViewCallback cb) {
        if (webView == null) {
            return;
        }
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            DWebView.setWebContentsDebuggingEnabled(debug);
        }
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings setting = webView.getSettings();
        if (setting == null) {
            return;
        }
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        setting.setAllowContentAccess(true);
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setAllowFileAccess(false);
        setting.setLoadsImagesAutomatically(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setSupportMultipleWindows(false);
        setting.setDatabaseEnabled(false);
        setting.setGeolocationEnabled(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        removeJsInterfaces(webView);
        DeviceInfoUtils.setChannel(setting.getUserAgentString());
        setting.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (cb != null) {
                    cb.onPageFinished2(view, url);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only a non-null callback that returns true claims the URL; otherwise the
                // superclass decides.
                if (cb != null && cb.shouldOverrideUrl(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * The return value tells the caller whether the URL was handled outside the WebView. A URL
     * with either of two decoded prefixes is handled only if it also ends with a decoded suffix
     * and the activity starts. With the prefix but not the suffix, it returns false. Any other URL
     * counts as handled: special schemes return true at once, and the rest go to an intent.
     */
    public static boolean openExternalUrl(Context context, String url) {
        if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{})) || url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            if (url.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    context.startActivity(new Intent(StringDecoder.decode(new byte[]{},
                            new byte[]{}), Uri.parse(url)));
                    return true;
                } catch (Exception e) {
                    // ignore
                }
                return false;
            }
        } else {
            if (isSpecialScheme(url)) {
                return true;
            }
            try {
                context.startActivity(new Intent(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Uri.parse(url)));
            } catch (Exception e) {
                // ignore
            }
            // Returns true even when startActivity threw, so a failed launch still reports the URL
            // as handled.
            return true;
        }
        return false;
    }

    /**
     * Compiles the decoded pattern on every call and requires the whole trimmed input to match the
     * trimmed pattern.
     */
    public static boolean matchesUrlPattern(String input) {
        boolean result = Pattern.compile(StringDecoder.decode(new byte[]{},
                new byte[]{}).trim()).matcher(input.trim()).matches();
        if (result) {
            return true;
        }
        return result;
    }

    /**
     * True for null or for a URL that begins with any of four decoded prefixes; openExternalUrl
     * then reports such URLs as handled without starting an activity.
     */
    private static boolean isSpecialScheme(String url) {
        if (url == null) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        return false;
    }

    /**
     * Skips null views and blank or whitespace-only scripts. Any exception from the bridge call is
     * printed, not thrown.
     */
    public static void evaluateJs(BaseWebView webView, String script) {
        try {
            if (webView == null || script == null || TextUtils.isEmpty(script.trim())) {
                return;
            }
            webView.evaluateJavascript(script);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a wrapper with two decoded keys set to 0 and object under a third key, then posts the
     * UTF-8 bytes of that JSON as the body. If a put throws, the keys added so far are still sent.
     * The same request is reported through SensorsDataAutoTrackHelper.postUrl2.
     */
    public static void postJsonData(WebView webView, String url, JSONObject object) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0);
            jsonObject.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), 0);
            jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] post = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
        webView.postUrl(url, post);
        SensorsDataAutoTrackHelper.postUrl2(webView, url, post);
    }
}
