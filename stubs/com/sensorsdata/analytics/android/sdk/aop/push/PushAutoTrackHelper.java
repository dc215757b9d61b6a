// Stand-in for SensorsData's PushAutoTrackHelper (com.sensorsdata.analytics.android.sdk.aop.push): tracks a click on a notification whose broadcast comes back.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PushAutoTrackHelper {
    private static final String EXTRA_TRACK_ID = "push_track_id";
    private static final Map<PendingIntent, Intent> intents = Collections.synchronizedMap(new WeakHashMap<>());
    // notifications shown, by the track id of their content intent
    private static final Map<String, JSONObject> shown = new ConcurrentHashMap<>();

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
        intent.putExtra(EXTRA_TRACK_ID, UUID.randomUUID().toString());
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
        hookIntentGetActivity(context, requestCode, intent, flags);
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        if (pendingIntent != null) {
            intents.put(pendingIntent, intent);
        }
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        hookPendingIntentGetActivity(pendingIntent, context, requestCode, intent, flags);
    }

    public static void onNotify(NotificationManager manager, int id, Notification notification) {
        onNotify(manager, null, id, notification);
    }

    public static void onNotify(NotificationManager manager, String tag, int id, Notification notification) {
        Intent intent = notification == null || notification.contentIntent == null ? null : intents.get(notification.contentIntent);
        String trackId = intent == null ? null : intent.getStringExtra(EXTRA_TRACK_ID);
        if (trackId == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("notification_id", id);
            properties.put("notification_title", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
            properties.put("notification_content", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        } catch (JSONException ignored) {
        }
        shown.put(trackId, properties);
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        String trackId = intent == null ? null : intent.getStringExtra(EXTRA_TRACK_ID);
        JSONObject properties = trackId == null ? null : shown.remove(trackId);
        if (properties != null) {
            // The event is AppPushClick here, without the $ prefix the SDK gives its preset
            // events.
            SensorsDataAPI.sharedInstance().track("AppPushClick", properties);
        }
    }
}
