/*
 * Checks that the main business service's web page request starts WebActivity, whose DWebView
 * loads the requested page with the WebCacheManager singleton as its client and carries DSBridge's
 * bridge object. The first test drives the request itself. The other three tests use openPage to
 * repeat that launch and get the view's shadow. They then use callFromPage to invoke the bridge's
 * call(method, args) as page JavaScript would, and check the synchronous reply, the JavaScript
 * evaluated later and the MMKV store.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.content.Intent;

import com.syvetor.basis.R;
import com.syvetor.web.WebActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import unnamed.EventBus;
import unnamed.PageParams;
import unnamed.WebCacheManager;
import unnamed.WebEventSubscriber;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebProviderTest {

    @Test
    public void theMainServiceOpensItsWebPageThroughTheWebProviderInADWebViewWithTheAppsJsBridge() {
        Application app = RuntimeEnvironment.getApplication();
        PageParams params = new PageParams();
        // A featureUrl is set, yet the assertion below expects defaultUrl to be the page loaded.
        params.featureUrl = "https://feature.example/";
        params.defaultUrl = "https://page.example/index.html";

        // the app's channel setting (a hidden string here) sends the main business service to the web provider
        ComponentManager.Companion.getInstance().getMainProvider().getMainService().openWebFragment(null, params, null);

        // Robolectric only records the started intent and creates nothing, so the activity is
        // built from that intent to receive its extras.
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the layout and its web view exist and the URL
        // has been loaded before the shadow is read.
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        DWebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("https://page.example/index.html", shadow.getLastLoadedUrl());
        // assertSame requires the very singleton instance, not an equal client.
        assertSame(WebCacheManager.getInstance(), shadow.getWebViewClient());
        // the page's bridge object listens on the bus and answers into its page
        assertNull(shadow.getLastEvaluatedJavascript());
        EventBus.getDefault().post(new WebEventSubscriber());
        // Delivery to the bridge's subscriber may be posted to the main thread, so the looper runs
        // before the evaluated script is checked.
        ShadowLooper.idleMainLooper();
        assertNotNull(shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void aPagesCallReachesTheAppsBridgeAndItsAnswerComesBackToThePage() throws Exception {
        ShadowWebView shadow = openPage();

        // IdiomWebInterface answers later
        String call = "{\"data\":{\"\":\"com.example.game\"},\"callback\":\"installed\"}";
        // The bridge answers at once with code 0 as acceptance; the real answer arrives later as a
        // call to window.installed, named by the call's callback field.
        Object accepted = callFromPage(shadow, "checkAppInstalled", call);
        ShadowLooper.idleMainLooper();

        assertEquals("{\"code\":0}", accepted);
        assertTrue(shadow.getLastEvaluatedJavascript().startsWith("window.installed("));
    }

    @Test
    public void aValueThePageStoresThroughTheBridgeIsKept() throws Exception {
        callFromPage(openPage(), "setStoredValue", "{\"data\":{\"\":\"12\"}}");

        // the store's id, the key's prefix and the fields' names are hidden strings (""): key and value are both "12"
        assertEquals("12", MMKV.mmkvWithID("").decodeString("12"));
    }

    @Test
    public void askingWhetherAValueIsStoredLeavesTheStoreAsItWas() throws Exception {
        callFromPage(openPage(), "hasStoredValue", "{\"data\":{\"\":\"13\"}}");

        // A query must not write: the key is still absent afterwards.
        assertNull(MMKV.mmkvWithID("").decodeString("13"));
    }

    private static ShadowWebView openPage() {
        PageParams params = new PageParams();
        params.defaultUrl = "https://page.example/index.html";
        ComponentManager.Companion.getInstance().getMainProvider().getMainService().openWebFragment(null, params, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DWebView webView = Robolectric.buildActivity(WebActivity.class, started).setup().get().findViewById(R.id.web_view);
        return shadowOf(webView);
    }

    // the page's JavaScript calls through DSBridge's object, as dsbridge.js does
    private static Object callFromPage(ShadowWebView page, String method, String args) throws Exception {
        // DSBridge's object is the one registered on the view under this interface name.
        Object bridge = page.getJavascriptInterface("_dsbridge");
        java.lang.reflect.Method javascriptCall = bridge.getClass().getMethod("call", String.class, String.class);
        // getMethod finds the public call method, but the object's own class may not be accessible
        // from this package, so access is opened before invoking.
        javascriptCall.setAccessible(true);
        return javascriptCall.invoke(bridge, method, args);
    }
}
