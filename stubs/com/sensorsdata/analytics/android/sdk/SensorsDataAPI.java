// Stand-in for SensorsData's analytics SDK (SensorsDataAPI, com.sensorsdata.analytics.android.sdk): keeps the events, user profile and super properties it is given, in memory; it uploads nothing.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class SensorsDataAPI {
    private static final SensorsDataAPI instance = new SensorsDataAPI();

    private Context context;
    private SAConfigOptions options;
    private String distinctId;
    private boolean dataCollectEnabled = true;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final List<JSONObject> events = new ArrayList<>();
    // events tracked while data collection is off; they are kept once it is enabled
    private final List<JSONObject> heldEvents = new ArrayList<>();
    private final Set<WebView> webViews = Collections.newSetFromMap(new WeakHashMap<>());

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        synchronized (instance) {
            instance.context = context.getApplicationContext();
            instance.options = options;
            instance.dataCollectEnabled = !options.dataCollectDisabled;
            if (instance.distinctId == null) {
                instance.distinctId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
    }

    public static SensorsDataAPI sharedInstance() {
        return instance;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        merge(properties, superProperties, true);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(superProperties, all, true);
        merge(properties, all, true);
        JSONObject event = new JSONObject();
        try {
            event.put("event", eventName);
            event.put("distinct_id", distinctId);
            event.put("time", System.currentTimeMillis());
            event.put("properties", all);
        } catch (JSONException ignored) {
        }
        (dataCollectEnabled ? events : heldEvents).add(event);
        if (options != null && options.logEnabled) {
            Log.i("SensorsDataAPI", event.toString());
        }
    }

    // Tracks the install event once per install of the app.
    public void trackInstallation(String eventName) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("sensorsdata_stand_in", Context.MODE_PRIVATE);
        if (!prefs.getBoolean("installation_tracked", false)) {
            prefs.edit().putBoolean("installation_tracked", true).apply();
            track(eventName, new JSONObject());
        }
    }

    public synchronized void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void enableDataCollect() {
        dataCollectEnabled = true;
        events.addAll(heldEvents);
        heldEvents.clear();
    }

    public synchronized void profileSet(JSONObject properties) {
        merge(properties, profile, true);
    }

    public synchronized void profileSetOnce(JSONObject properties) {
        merge(properties, profile, false);
    }

    // Remembers the WebView whose page events join the app's.
    public synchronized void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
        // Only the WebView is remembered, weakly, and both flags are ignored; the SDK adds a
        // JavaScript bridge to it so that page events reach the app.
        webViews.add(webView);
    }

    private static void merge(JSONObject from, JSONObject to, boolean overwrite) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (overwrite || !to.has(key)) {
                try {
                    to.put(key, from.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
