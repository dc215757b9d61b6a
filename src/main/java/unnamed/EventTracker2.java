/*
 * Reports analytics events through AnalyticsTracker, either directly or on a background thread,
 * and sends one-off report requests through the request builder of BaseNetworkClient.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class EventTracker2 extends BaseNetworkClient {

    public EventTracker2(Context context) {
        super(context);
    }

    private void trackEvent(String eventId, JSONObject params) {
        sendEvent(eventId, params);
    }

    public void sendEvent(String eventId, JSONObject params) {
        AnalyticsTracker.getInstance(context).report(eventId, params);
    }

    /**
     * Sent once with no retry and a null body. Success is only logged, and the request is marked
     * silent.
     */
    public void requestReport(String reportUrl) {
        newRequest()
                .setUrl(reportUrl)
                .setRetry(0)
                .setBody(null)
                .onSuccess(response -> LogHelper.info(null, StringDecoder.decode(new byte[]{}, new byte[]{})))
                .setSilent()
                .send();
    }

    /**
     * Returns at once; the report runs later through BackgroundExecutor.
     */
    public void trackEventAsync(String eventId, JSONObject params) {
        BackgroundExecutor.executeInBackground(() -> trackEvent(eventId, params));
    }

    @Override
    public String getAppKey() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
