/*
 * createHandler and createLooperHandler each start a new HandlerThread and bind a Handler to its
 * looper, so posted work runs off the main thread. createStat stamps an event with a fresh UUID
 * and the current time. buildStatsJson packs a list of stats under one start time, and parseNames
 * reads the same layout back into Stat objects.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 统计事件的工具: 工作线程, 由事件生成 Stat, 上传批次的 JSON, 以及从没上传成功的批次取回 Stat */
public final class StatJsonUtils {
    private static final String TAG = "StatCache";

    private StatJsonUtils() {
    }

    public static Handler createHandler(String name) {
        // Each call starts a separate thread, so repeated calls create repeated threads.
        return new Handler(startThread(name).getLooper());
    }

    public static Handler createLooperHandler(String name, Handler.Callback callback) {
        return new Handler(startThread(name).getLooper(), callback);
    }

    private static HandlerThread startThread(String name) {
        // An empty name falls back to the StatCache tag, and a null name throws
        // NullPointerException at isEmpty.
        HandlerThread thread = new HandlerThread(name.isEmpty() ? TAG : name);
        thread.start();
        return thread;
    }

    public static void logError(String message) {
        LogHelper.debug(TAG, message);
    }

    public static Stat createStat(String eventName, JSONObject params) {
        Stat stat = new Stat();
        // Each stat gets its own random id here, not the process-wide SessionIds value.
        stat.sessionId = UUID.randomUUID().toString();
        stat.eventName = eventName;
        // Params are kept as JSON text, and buildStatsJson parses that text back into an object.
        stat.params = params == null ? null : params.toString();
        stat.time = System.currentTimeMillis();
        return stat;
    }

    /**
     * Output shape: {"startTime", "events": [{"sessionId", "event", "time", "params"}]}. Params
     * text that is not valid JSON makes the whole call log the error and return null.
     */
    public static JSONObject buildStatsJson(List<Stat> stats, long startTime) {
        try {
            JSONArray events = new JSONArray();
            for (Stat stat : stats) {
                // A null params value leaves the key out, because org.json's put removes a key
                // that is given null.
                events.put(new JSONObject().put("sessionId", stat.sessionId).put("event", stat.eventName)
                        .put("time", stat.time).put("params", stat.params == null ? null : new JSONObject(stat.params)));
            }
            return new JSONObject().put("startTime", startTime).put("events", events);
        } catch (JSONException e) {
            LogHelper.exception(TAG, e);
            return null;
        }
    }

    /** 取回批次 (buildStatsJson 生成的, 或包在请求里) 中的 Stat, 以便重新保存 */
    public static List<Stat> parseNames(JSONObject json) {
        // A top-level events array is read directly. Otherwise the batch comes from
        // UrlBuilder2.optExtraObject, and a null batch yields an empty list.
        JSONObject batch = json.has("events") ? json : UrlBuilder2.optExtraObject(json);
        JSONArray events = batch == null ? null : batch.optJSONArray("events");
        List<Stat> stats = new ArrayList<>();
        // Example: a batch with three events yields three Stats in array order, and a missing
        // array yields an empty list rather than null.
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            Stat stat = new Stat();
            stat.sessionId = event.optString("sessionId");
            stat.eventName = event.optString("event");
            // A missing field comes back as empty text or as time 0, because the opt getters
            // return defaults instead of throwing.
            stat.time = event.optLong("time");
            // Params become text again, so the Stat has the same form that createStat produces.
            JSONObject params = event.optJSONObject("params");
            stat.params = params == null ? null : params.toString();
            stats.add(stat);
        }
        return stats;
    }
}
