/*
 * Abstract loader that both reports ad events and sends JSON bodies over the network. report and
 * flush hand off to one EventBuffer owned by this loader. buildRequest gives a request builder
 * whose cache listener feeds cached JSON into that same buffer. onJsonResult sends the received
 * JSON as a request body with one retry, and only logs the outcome. Subclasses supply the value
 * used as the request tag.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class AbstractReportingLoader extends BaseNetworkClient implements JsonCallback, AdEventCallback {
    /**
     * Built with this loader as its argument, so every report, flush and cached response of one
     * loader instance goes through this single buffer.
     */
    private final EventBuffer dispatcher = new EventBuffer(this);


    public AbstractReportingLoader(Context context) {
        super(context);
    }



    @Override
    public final void report(String eventName, JSONObject extra) {
        dispatcher.report(eventName, extra);
    }

    @Override
    public void flush() {
        dispatcher.flush();
    }


    public final ApiRequest4.Builder buildRequest() {
        // Each JSON object the cache listener delivers is queued in the buffer as an event, the
        // same place report() sends events.
        return new ApiRequest4.Builder(context).setCacheListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                dispatcher.addEvent(jsonObject);
            }
        });
    }

    @Override
    public void onJsonResult(JSONObject o) {
        // The result is not returned to anyone. Success and failure are only logged, and the error
        // log appends the Volley error message.
        buildRequest()
            .setTag(getRequestUrl())
            .setBody(o)
            .setRetries(1)
            .setResponseListener(new ApiCallbacks.SuccessCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }).setErrorListener(new ApiCallbacks.ErrorCallback() {
                @Override
                public void onError(VolleyError volleyError) {
                    LogHelper.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + volleyError.getMessage());
                }
            })
            .build().send();
    }

    /**
     * Used by onJsonResult as the request tag.
     */
    public abstract String getRequestUrl();



    @Override
    public final String getAppKey() {
        // Final, so every subclass returns this same decoded constant.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
