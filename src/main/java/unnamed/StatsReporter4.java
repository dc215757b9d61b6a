/*
 * Builds analytics events as JSON and hands them to a tracking platform, plus a pass-through for
 * raw uploads. Every public report method funnels into buildEvent with an event type code from 0
 * to 5, and ad variants take the id from the TextHolder's content. buildEvent assembles the fixed
 * fields, caller params, a nested object holding extras plus the user's city, and app state and
 * version, then calls dispatchObject. dispatchObject maps the type code to a topic, lifts the
 * nested object's keys to the top level and tracks the event. One shared instance holds the
 * application context and the uploader.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter4 {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile StatsReporter4 instance;
    private Context appContext;
    private StatUploader networkClient;

    /**
     * Keeps the application context rather than the passed one, and the uploader is built from
     * that same context.
     */
    private StatsReporter4(Context context) {
        this.appContext = context.getApplicationContext();
        this.networkClient = new StatUploader(context.getApplicationContext());
    }

    /**
     * Only the context from the first call is used; any later context argument is ignored once the
     * instance exists.
     */
    public static StatsReporter4 getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsReporter4.class) {
                if (instance == null) {
                    instance = new StatsReporter4(context);
                }
            }
        }
        return instance;
    }

    public void reportAdExposure(TextHolder adInfo, String env, String channel, int priority, Map<String, Object> params) {
        reportWithType(adInfo.getContent(), env, channel, priority, 0, adInfo, params);
    }

    public void reportAdExposureExtra(TextHolder adInfo, String env, String channel, int priority, Map<String, Object> params, Map<String, Object> extras) {
        buildEvent(adInfo.getContent(), env, channel, priority, 0, adInfo, params, extras);
    }

    public void reportAdAction(TextHolder adInfo, String env, String channel, int priority, Map<String, Object> params) {
        reportWithType(adInfo.getContent(), env, channel, priority, 1, adInfo, params);
    }

    public void reportAdActionExtra(TextHolder adInfo, String env, String channel, int priority, Map<String, Object> params, Map<String, Object> extras) {
        buildEvent(adInfo.getContent(), env, channel, priority, 1, adInfo, params, extras);
    }

    public void reportAdClick(String type, String env, String channel, int priority, Map<String, Object> params) {
        reportWithType(type, env, channel, priority, 2, null, params);
    }

    public void reportImpression(String type, String env, String channel, int priority, Map<String, Object> params) {
        reportWithType(type, env, channel, priority, 3, null, params);
    }

    public void reportExposure(String type, String env, String channel, int priority, Map<String, Object> params) {
        reportWithType(type, env, channel, priority, 4, null, params);
    }

    public void reportAction(String type, String channel, int priority, Map<String, Object> params) {
        reportWithType(type, StringDecoder.decode(new byte[]{}, new byte[]{}), channel, priority, 5, null, params);
    }

    /**
     * Hands the request straight to the uploader; success and failure are only logged, so callers
     * get no result back.
     */
    public void sendRequest(int timeout, String url, String clientId, String channel, String param) {
        networkClient.report(
                timeout,
                url,
                clientId,
                channel,
                param,
                response -> LogHelper.debug(null, StringDecoder.decode(new byte[]{}, new byte[]{})),
                error -> LogHelper.error(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMessage())
        );
    }

    /**
     * Shared builder for all event types. If a JSONException is thrown, the fields not yet written
     * are skipped, but the partial object is still dispatched.
     */
    private void buildEvent(String dictId, String env, String channel, int priority, int eventType, TextHolder adInfo, Map<String, Object> params, Map<String, Object> extras) {
        JSONObject json = new JSONObject();
        // A non-numeric id falls back to -1, so "123" is sent as 123 and "ab" as -1.
        int dictIdInt = -1;
        try {
            dictIdInt = Integer.parseInt(dictId);
        } catch (Exception e) {
            // non-numeric id: keep -1
        }
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), dictIdInt);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), env);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventType);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
            // Priority becomes text only when positive, so 3 gives "3" while 0 or -1 gives an
            // empty string.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), priority > 0 ? String.valueOf(priority) : "");
            // This field gets one of two decoded values, chosen by whether env equals a decoded
            // constant.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.equals(env, StringDecoder.decode(new byte[]{}, new byte[]{})) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Caller params are written after the fixed fields, so a param with the same key
            // replaces that fixed value.
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {

                    json.put(entry.getKey(), entry.getValue());
                }
            }
            UserInfo user = ModuleRegistry.getInstance(UserService.class).getUserInfo();
            String city = (user != null) ? user.getCurrentCity() : null;
            // No copy is made, so the city entry is written into the caller's extras map itself. A
            // null extras map gets a fresh map instead.
            Map<String, Object> cityParams = extras != null ? extras : new HashMap<>();
            cityParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), city);
            JSONObject cityJson = new JSONObject(cityParams);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cityJson);
            AppInfoProvider2 appInfo = ModuleRegistry.getInstance(AppInfoProvider2.class);
            int appState = appInfo.getAppStatus(appContext);
            // App state and version code are added only when positive, so a zero or negative value
            // leaves the key out entirely.
            if (appState > 0)
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appState);
            int versionCode = appInfo.getVersionCode(appContext);

            if (versionCode > 0)
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchObject(json, eventType);
    }

    /**
     * Ad-free path: the same as buildEvent with no extras, so the nested object holds only the
     * city.
     */
    private void reportWithType(String dictId, String env, String channel, int priority, int eventType, TextHolder adInfo, Map<String, Object> params) {
        buildEvent(dictId, env, channel, priority, eventType, adInfo, params, null);
    }

    // Picks the event topic by type, flattens the nested object into the top level and sends it.
    private void dispatchObject(@NonNull JSONObject json, int eventType) {
        // Stays empty for any type code outside 0 to 5, and the empty-topic check below then drops
        // the event without sending anything.
        String topic = "";
        switch (eventType) {
            case 0:
                topic = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 1:
                topic = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 2:
                topic = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 3:
                topic = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 4:
                topic = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
            case 5:
                topic = StringDecoder.decode(new byte[]{}, new byte[]{});
                break;
        }
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        JSONObject extras = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (extras != null) {

            // The nested object is removed before its keys are copied up, and any of its keys that
            // match top-level keys overwrite them. For example, a city entry replaces a same-named
            // param.
            json.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                Iterator<String> keys = extras.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    json.put(key, extras.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A JSONException during the copy is only printed, so the event is still tracked with
        // whatever keys were copied.
        PlatformHolder.getInstance().trackEvent(appContext, topic, json);
    }
}
