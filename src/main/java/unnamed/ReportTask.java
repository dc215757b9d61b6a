/*
 * Runnable that, when run with a non-negative timestamp, packs the timestamp and code into a JSON
 * object, logs them and sends them as an event through the EventTracker3 singleton.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask implements Runnable {

    private final long timestamp;
    private final int code;

    public ReportTask(long j, int i) {
        this.timestamp = j;
        this.code = i;
    }

    private void report() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.timestamp);
            jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.code);
            LogHelper.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.timestamp + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.code);
            EventTracker3.getInstance().trackEventWithData(StringDecoder.decode(new byte[]{}, new byte[]{}), jSONObject);
        } catch (JSONException e) {
            // A JSON failure is printed, and the event is dropped without rethrowing.
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // A negative timestamp, such as -1, skips the report entirely.
        if (this.timestamp >= 0) {
            report();
        }
    }
}
