/*
 * Collects app and ad analytics behind one process-wide instance. Most log methods build a
 * JSONObject under decoded keys and pass it to dispatchEvent. That method either queues the event
 * in memory while DeviceInfoProvider.isAdEnabled() reports true, or hands it to EventTracker2 for
 * asynchronous tracking. flushPending later replays the queue through dispatchEvent and flushes
 * AnalyticsTracker. The ad request, exposure, click, error, load and reward calls skip this path
 * and forward their arguments to StatsReporter4. A static value set by setPendingValue is attached
 * to the next logWithPendingValue event and then cleared.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.yao.guang.base.beans.UserInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {
    private static StatsReporter instance;
    /**
     * Application context taken in the constructor, reused for every collaborator lookup.
     */
    private Context context;
    private EventTracker2 storage;
    /**
     * Events held back by dispatchEvent, created lazily on the first enqueue and emptied by
     * flushPending(false).
     */
    private List<EventRecord> pendingEvents;
    /**
     * Shared across threads and consumed once: logWithPendingValue adds it to one event, then
     * nulls it.
     */
    private static volatile String pendingValue;

    /**
     * A queued event as given to dispatchEvent; the params object is kept by reference, so later
     * changes by the caller show up when it is replayed.
     */
    public class EventRecord {
        public String eventName;
        public JSONObject eventParams;

        public EventRecord(String eventName, JSONObject eventParams) {
            this.eventName = eventName;
            this.eventParams = eventParams;
        }
    }

    private StatsReporter(Context context) {
        // Keeps the long-lived singleton from referring to a short-lived caller context such as an
        // Activity.
        this.context = context.getApplicationContext();
        this.storage = new EventTracker2(this.context);
    }

    public static void setPendingValue(String value) {
        pendingValue = value;
    }

    /**
     * Parses jsonStr, then gets the nested object under a decoded key or creates and attaches one.
     * It writes fieldName and fieldValue under two further decoded keys and returns the
     * re-serialized JSON. On any exception, such as unparsable or null input, it prints the trace
     * and returns jsonStr unchanged.
     */
    public static String addExtraFields(String jsonStr, String fieldName, String fieldValue) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject headerObj = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (headerObj == null) {
                headerObj = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), headerObj);
            }
            headerObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fieldName);
            headerObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), fieldValue);
            return jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return jsonStr;
        }
    }

    /**
     * Compares only the DAY_OF_YEAR field of the timestamp with that of the current moment, both
     * taken from the default-locale Calendar.
     */
    private boolean isSameDay(long timestamp) {
        Calendar eventCal = Calendar.getInstance();
        eventCal.setTimeInMillis(timestamp);
        Calendar today = Calendar.getInstance();
        return eventCal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The first call creates the instance under the class lock; the inner null check stops two
     * threads that both passed the outer check from each building one. Later calls ignore ctx.
     */
    public static StatsReporter getInstance(Context ctx) {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    instance = new StatsReporter(ctx);
                }
            }
        }
        return instance;
    }

    private void enqueueEvent(String eventName, JSONObject eventParams) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new EventRecord(eventName, eventParams));
    }

    /**
     * Maps three decoded network names to their UROIAdEnum values; any other string, including
     * null, yields other.
     */
    private UROIAdEnum.ADN parseAdn(String adn) {
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adn)) {
            return UROIAdEnum.ADN.bytedance_pangle;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adn)) {
            return UROIAdEnum.ADN.gdt;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(adn)) {
            return UROIAdEnum.ADN.baidu;
        }
        return UROIAdEnum.ADN.other;
    }

    public void trackAdRequest(int adType, String adUnitId, String partner, String ecpm, String currency) {
        StatsReporter4.getInstance(context).sendRequest(adType, adUnitId, partner, ecpm, currency);
    }

    public void trackAdEvent(int eventType, TextHolder adUnit, String adnName, String adType, long delta, Map<String, Object> extras) {
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventType);
            // Dereferences adUnit outside any null check, so the caller must pass a non-null
            // holder.
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adUnit.getText());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adnName);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), adType);
            UserInfo user = ModuleRegistry.getInstance(UserService.class).getUserInfo();
            // City stays null when UserService has no user info.
            String city = user != null ? user.getCurrentCity() : null;
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), city);
            // The duration field is written only for positive deltas, so zero or negative values
            // leave it out.
            if (delta > 0) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), delta);
            }
            // Extras are copied last, so an extras key equal to one of the decoded keys above
            // replaces that value.
            if (extras != null) {
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only passes a newly created AdLoaderFactory4 provider to AnalyticsTracker.initFilter;
     * pendingEvents is not touched.
     */
    public void uploadPendingStats() {
        AnalyticsTracker.getInstance(context).initFilter(new AdLoaderFactory4().createProvider());
    }

    public void logEvent(int category, String screen, String action, String label) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), category);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), screen);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), action);
            // The label is added only when it is non-empty; an empty or null label leaves the key
            // out.
            if (!TextUtils.isEmpty(label)) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
            }
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logWithTag(String tag, String eventName, String detail) {
        // Returns silently when no event name is given; detail and tag are then added only when
        // non-empty.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            if (!TextUtils.isEmpty(detail)) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
            }
            if (!TextUtils.isEmpty(tag)) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
            }
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * dispatchEvent sits outside the try, so a failed put still sends the event with whatever keys
     * were set.
     */
    public void logPair(String key, String value) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), key);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
    }

    public void flushPending(boolean discard) {
        // With discard true nothing happens: the queue is neither replayed nor cleared and
        // AnalyticsTracker is not flushed.
        if (!discard) {
            if (pendingEvents != null) {
                // Replays in the order events were queued, then clears the list and flushes
                // AnalyticsTracker.
                for (EventRecord record : pendingEvents) {
                    dispatchEvent(record.eventName, record.eventParams);
                }
                pendingEvents.clear();
            }
            AnalyticsTracker.getInstance(context).flush();
        }
    }

    public void logSimpleEvent(String eventName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdExposure(TextHolder unitId, String adnName, String adnCallId, int creativeType, @Nullable Map<String, Object> customFields) {
        StatsReporter4.getInstance(context).reportAdExposure(unitId, adnName, adnCallId, creativeType, customFields);
    }

    public void logMap(String eventName, Map<?, ?> params) {
        try {
            // A null map dispatches a null params object; any failure converting the map is
            // printed and the event is dropped.
            JSONObject obj = (params == null) ? null : new JSONObject(params);
            dispatchEvent(eventName, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logLongEvent(String eventName, long value) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logName(String name) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdClick(TextHolder unitId, String adnName, String adnCallId, int creativeType, @Nullable Map<String, Object> customFields) {
        StatsReporter4.getInstance(context).reportAdAction(unitId, adnName, adnCallId, creativeType, customFields);
    }

    public void logAndReport(String eventName, String detail) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            if (!TextUtils.isEmpty(detail)) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
            }
            // The same JSONObject instance goes both to dispatchEvent and to
            // PlatformHolder.trackEvent.
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
            PlatformHolder.getInstance().trackEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logWithExtras(String eventName, JSONObject extras) {
        try {
            // A non-null extras object is changed in place: the caller's JSONObject gains the
            // event-name key.
            JSONObject finalObj = (extras == null) ? new JSONObject() : extras;
            finalObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), finalObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportUrlWithTimestamp(String baseUrl, long timestamp) {
        // A URL that is empty or null, or a timestamp of zero or less, is rejected with only a
        // warning.
        if (TextUtils.isEmpty(baseUrl) || timestamp <= 0) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Timestamps whose day of year differs from today's are dropped with a warning.
        if (!isSameDay(timestamp)) {
            LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The appended time is the current clock, not the timestamp argument.
        builder.appendQueryParameter(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
        String fullUrl = builder.build().toString();
        LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + fullUrl);
        // Goes straight to EventTracker2.requestReport, so the isAdEnabled queue in dispatchEvent
        // does not apply to it.
        storage.requestReport(fullUrl);
    }

    public void logJsonEvent(String eventName, JSONObject content) {
        try {
            // As in logWithExtras, a non-null content object is modified in place.
            JSONObject finalObj = (content == null) ? new JSONObject() : content;
            finalObj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), finalObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void logWithPendingValue(String eventName) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventName);
            if (!TextUtils.isEmpty(pendingValue)) {
                obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pendingValue);
                // Clearing right after use means the value rides on only one event; a later call
                // sends without it until setPendingValue is called again.
                pendingValue = null;
            }
            dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
            PlatformHolder.getInstance().trackEvent(context, StringDecoder.decode(new byte[]{}, new byte[]{}), obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdError(String unitId, String adnName, String errorMsg, int errorCode, @Nullable Map<String, Object> customFields) {
        StatsReporter4.getInstance(context).reportExposure(unitId, adnName, errorMsg, errorCode, customFields);
    }

    public void dispatchEvent(String eventName, JSONObject params) {
        // Events are held back while the provider reports true and sent later by flushPending.
        if (ModuleRegistry.getInstance(DeviceInfoProvider.class).isAdEnabled()) {
            enqueueEvent(eventName, params);
        } else {
            // params may be null here, as from logMap or logNullEvent. The provider is asked on
            // each call, so a change in its answer takes effect on the next event.
            storage.trackEventAsync(eventName, params);
        }
    }

    public void logNullEvent() {
        // Dispatches a decoded event name with null params.
        dispatchEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public void reportAdLoad(TextHolder unitId, String adnName, String callId, int ecpm, @Nullable Map<String, Object> extraMap, Map<String, Object> extraReport) {
        StatsReporter4.getInstance(context).reportAdExposureExtra(unitId, adnName, callId, ecpm, extraMap, extraReport);
    }

    public void reportAdReward(TextHolder unitId, String adnName, String adType, int ecpm, @Nullable Map<String, Object> extraMap, Map<String, Object> extraReport) {
        StatsReporter4.getInstance(context).reportAdActionExtra(unitId, adnName, adType, ecpm, extraMap, extraReport);
    }

    public void logStartup() {
        JSONObject info = new JSONObject();
        // A failed put is only printed, and the partly filled object is still reported.
        try {
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            info.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reports through DeviceInfoProvider.reportEvent directly, bypassing dispatchEvent and its
        // queue.
        ModuleRegistry.getInstance(DeviceInfoProvider.class)
                .reportEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), info);
    }

    /**
     * pendingEvents is left as it is, so anything still queued stays unsent.
     */
    public void onCleanup() {
        // no-op
    }
}
