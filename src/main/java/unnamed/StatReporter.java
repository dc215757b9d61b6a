/*
 * Turns a batch of Stat records into one JSON object through StatJsonUtils, passing the
 * elapsed-realtime moment this reporter was created, and hands it to the callback.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.List;

import org.json.JSONObject;

/**
 * 统计上报器：记录创建时间，将统计列表转为 JSON 后回调。
 */
public final class StatReporter {
    private final JsonCallback sink;
    private final long startTime;

    public StatReporter(JsonCallback callback) {
        this.sink = callback;
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void report(List<Stat> statList) {
        // Null or empty lists, and a null build result, end the call without invoking the
        // callback.
        if (statList == null || statList.isEmpty()) {
            return;
        }
        JSONObject jsonObject = StatJsonUtils.buildStatsJson(statList, startTime);
        if (jsonObject == null) {
            return;
        }
        sink.onJsonResult(jsonObject);
    }
}
