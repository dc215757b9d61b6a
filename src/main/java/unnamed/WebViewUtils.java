/*
 * Static helpers for Android WebViews: splicing arguments into URL text, running JavaScript,
 * routing URLs to outside apps, setting up and destroying views, posting JSON bodies and posting
 * error events. initWebView applies a fixed settings profile and registers the view in a shared
 * list of weak references, which addWebView keeps free of duplicates and setNetworkImagesBlocked
 * later walks to toggle image loading. Every access to that list holds the class lock, and cleared
 * references are pruned whenever the list is scanned. Exceptions from JavaScript calls, intent
 * launches and JSON building are caught inside these helpers instead of being thrown to callers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

public class WebViewUtils {
    /**
     * Created lazily by addWebView; weak references let registered views be garbage collected
     * without an explicit unregister call.
     */
    private static ArrayList<WeakReference<WebView>> webViews;

    /**
     * Inserts value right after the first character of the first match of a decoded marker;
     * strings are wrapped by two decoded affixes, other values use String.valueOf. A null or blank
     * URL, a null value or a missing marker returns the URL unchanged. For a marker at index 4,
     * characters 0 to 4 come first, then the value, then the rest from index 5.
     */
    public static String insertValue(String url, Object value){
        if(url == null || TextUtils.isEmpty(url.trim()) || value == null){
            return url;
        }
        int index = url.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(index == -1){
            return url;
        }
        String offsetValue;
        if(value instanceof String){
            offsetValue = StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{});
        }else {
            offsetValue = String.valueOf(value);
        }
        url = url.substring(0, index + 1) + offsetValue + url.substring(index + 1, url.length());
        return url;
    }

    /**
     * Runs the script only when the view is non-null and the script is not blank; any exception
     * from the bridge call is printed and not rethrown.
     */
    public static void evaluateJs(DWebView dWebView, String js) {
        try {
            if (dWebView != null && js != null && !TextUtils.isEmpty(js.trim())) {
                dWebView.evaluateJavascript(js);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false for URLs starting with either of two decoded prefixes, leaving them to the
     * WebView; everything else counts as handled. Special schemes are consumed without any action,
     * other URLs go to an Intent with a decoded action, and a failed startActivity is ignored
     * while still returning true.
     */
    public static boolean handleUrl(Context context, String url){
        if(url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))){
            return false;
        }
        if(isSpecialScheme(url)){
            return true;
        }
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Null counts as special, so handleUrl treats it as handled; otherwise true when the URL
     * begins with any of four decoded prefixes.
     */
    private static boolean isSpecialScheme(String url) {
        if (url == null) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        return url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Applies one settings profile: JavaScript, DOM storage, app cache, database and geolocation
     * on, wide viewport with overview scaling, pinch zoom without on-screen controls, text zoom
     * fixed at 100 percent, and file access on while file URLs may not read other files or
     * origins. Content debugging follows enableDebug on API 19 and above.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(19)
    public static void initWebView (Context context, WebView webView, boolean enableDebug) {
        if (webView == null || context == null) {
            return;
        }
        // The database directory is the application context's private getDir folder.
        Context ctx = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(enableDebug);
        }
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        WebSettings webSetting = webView.getSettings();
        // A view without settings returns here, so it is never registered and its JavaScript
        // interfaces are not touched.
        if (webSetting == null) {
            return;
        }
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDatabaseEnabled(true);
        String dir = ctx.getDir(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE).getPath();
        webSetting.setDatabasePath(dir);
        webSetting.setGeolocationEnabled(true);
        webSetting.setTextZoom(100);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        // From this point setNetworkImagesBlocked can reach the view through the shared list.
        addWebView(webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, secure pages may not load insecure subresources.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        removeUnsafeJsInterfaces(webView);
    }

    /**
     * Adds the view at most once: a scan that finds it already listed returns early; otherwise
     * cleared or null references are dropped and a new weak reference is appended.
     */
    public static void addWebView (WebView webView) {
        if (webView == null) {
            return;
        }
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                webViews = new ArrayList<>();
            }
            List<WeakReference<WebView>> invalids = new ArrayList<>();
            for (WeakReference<WebView> weakReference : webViews) {
                if (weakReference == null) {
                    invalids.add(weakReference);
                    continue;
                }
                WebView web = weakReference.get();
                if (web == null) {
                    invalids.add(weakReference);
                    continue;
                }
                if (web == webView) {
                    // This early return skips removeAll, so stale entries seen so far stay until a
                    // later scan.
                    return;
                }
            }
            webViews.removeAll(invalids);
            webViews.add(new WeakReference<WebView>(webView));
        }
    }

    /**
     * Evaluates a JavaScript condition and reports a Boolean through callback. An empty script
     * gives false; below API 19, or when the evaluation throws, the callback gets true.
     */
    public static void evaluateBoolean(WebView webView, String js, final ValueCallback<Boolean> callback) {
        if (TextUtils.isEmpty(js) && callback != null) {
            callback.onReceiveValue(Boolean.FALSE);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try{
                // Both decoded patterns are regular expressions whose matches are stripped, then
                // js is substituted twice into a decoded format template.
                js = js.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                js = js.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                String  jsString = String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), js, js);
                webView.evaluateJavascript(jsString, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if(callback != null){
                            // True only when the raw result string equals a decoded constant; any
                            // other result string gives false.
                            callback.onReceiveValue(TextUtils.equals(StringDecoder.decode(new byte[]{}, new byte[]{}), s));
                        }
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.onReceiveValue(Boolean.TRUE);
                }
            }
        } else {
            if (callback != null) {
                callback.onReceiveValue(Boolean.TRUE);
            }
        }
    }

    /**
     * Several-value form of insertValue: non-null values are inserted after the marker's first
     * character, joined by a decoded separator, with strings wrapped in decoded affixes and nulls
     * skipped.
     */
    public static String insertArgs(String url, Object... value) {
        if(url == null || TextUtils.isEmpty(url.trim()) || value == null){
            return url;
        }
        int index = url.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(index == -1){
            return url;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(url.substring(0, index + 1));
        // count tracks values already appended so the separator goes only between them; for
        // arguments (1, null, 2) the inserted text is 1, separator, 2.
        int count = 0;
        for(Object r : value){
            if(r != null){
                if(r instanceof String){
                    r = StringDecoder.decode(new byte[]{}, new byte[]{}) + r + StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                if(count == 0){
                    sb.append(r);
                }else {
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(r);
                }
                count += 1;
            }
        }
        // An empty or all-null argument array still rebuilds the URL unchanged, since both halves
        // are rejoined with nothing between them.
        sb.append(url.substring(index + 1, url.length()));
        return sb.toString();
    }

    /**
     * Below API 17 removes three decoded interface names; on newer levels it does nothing.
     */
    public static void removeUnsafeJsInterfaces (WebView webView) {
        if(webView == null){
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Null messages are dropped; otherwise code and message are wrapped in an AdError2 and posted
     * on the EventBus instance.
     */
    public static void postEvent(int code, String message){
        if(message == null){
            return;
        }
        AdError2 error2 = new AdError2(code, message);
        EventBus.getInstance().post(error2);
    }

    /**
     * Builds a wrapper with two decoded keys set to 0 and the given object under a third key, then
     * POSTs its text to url. A failing put is printed and the partly built wrapper is still sent.
     * getBytes uses the platform default charset.
     */
    public static void postJsonToUrl(WebView obj, String url, final JSONObject jsonObject) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] pd = data.toString().getBytes();
        obj.postUrl(url, pd);
        // The same URL and bytes are also handed to the Sensors Data tracking helper.
        SensorsDataAutoTrackHelper.postUrl2(obj, url, pd);
    }

    /**
     * Detaches the view from its parent on API 15 and above, then clears child views and destroys
     * it; the registry entry is not removed here and is pruned by a later scan once the view is
     * collected.
     */
    public static void destroyWebView(WebView webView) {
        if(webView == null){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
        }
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Sets image blocking on each registered live view that has settings and prunes cleared
     * references in the same pass; does nothing before the first registration.
     */
    public static void setNetworkImagesBlocked(boolean blocked) {
        synchronized (WebViewUtils.class) {
            if (webViews == null) {
                return;
            }
            List<WeakReference<WebView>> invalids = new ArrayList<>();
            for (WeakReference<WebView> weakReference : webViews) {
                if (weakReference == null) {
                    invalids.add(weakReference);
                    continue;
                }
                WebView webView = weakReference.get();
                if (webView == null) {
                    invalids.add(weakReference);
                    continue;
                }
                WebSettings webSettings = webView.getSettings();
                if (webSettings == null) {
                    continue;
                }
                webSettings.setBlockNetworkImage(blocked);
            }
            webViews.removeAll(invalids);
        }
    }
}
