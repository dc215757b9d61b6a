// Stand-in for SensorsData's SensorsDataAutoTrackHelper (com.sensorsdata.analytics.android.sdk): tracks the clicks and web pages that the code reports.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("element_type", view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                properties.put("element_id", view.getId());
            }
            if (view instanceof TextView) {
                properties.put("element_content", String.valueOf(((TextView) view).getText()));
            }
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track("AppClick", properties);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("element_type", dialog.getClass().getSimpleName());
            properties.put("element_position", which);
        } catch (JSONException ignored) {
        }
        SensorsDataAPI.sharedInstance().track("AppClick", properties);
    }

    /**
     * The URL is never loaded here; in the SDK, whose build plugin calls this in place of
     * WebView.loadUrl, the method also loads the page.
     */
    public static void loadUrl2(View webView, String url) {
        if (webView instanceof WebView) {
            SensorsDataAPI.sharedInstance().showUpWebView((WebView) webView, true, true);
        }
    }

    public static void postUrl2(View webView, String url, byte[] postData) {
        loadUrl2(webView, url);
    }
}
