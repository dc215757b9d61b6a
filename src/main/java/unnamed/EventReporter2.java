/*
 * Sends event reports through a RequestSender and announces their progress on EventBus.
 * reportEvent posts LoadPriority 1 before sending, then 2 from the success callback or 3 from the
 * error callback. sendRequest passes a URL and body straight to the sender and posts no events.
 * One lazily created instance keeps the application context.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报管理器
 */
public class EventReporter2 {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static volatile EventReporter2 instance;
    private Context appContext;

    private RequestSender requestSender;

    /**
     * Double-checked locking on the volatile field; only the context given on the first call is
     * used, and later arguments are ignored.
     */
    public static EventReporter2 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter2.class) {
                if (instance == null) {
                    instance = new EventReporter2(context);
                }
            }
        }
        return instance;
    }

    private EventReporter2(Context context) {
        this.appContext = context.getApplicationContext();
        // The sender receives the caller's context, not the application context stored above.
        this.requestSender = new RequestSender(context);
    }

    /**
     * 发送请求
     *
     * @param url  请求Url
     * @param data 请求数据
     */
    public void sendRequest(String url, JSONObject data) {
        requestSender.send(url, data);
    }

    public void reportEvent(String url) {
        EventBus.getInstance().post(new LoadPriority(1));
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{},
                    new byte[]{}), url);
            requestSender.post(
                    object,
                    new ApiCallbacks.SuccessCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // 上报成功
                            EventBus.getInstance().post(new LoadPriority(2));
                        }
                    },
                    new ApiCallbacks.ErrorCallback() {
                        @Override
                        public void onError(VolleyError error) {
                            EventBus.getInstance().post(new LoadPriority(3));
                        }
                    }
            );
        } catch (JSONException e) {
            // If building the JSON body fails, no request is sent and no outcome event follows the
            // start event already posted.
            LogHelper.exception(TAG, e);
            e.printStackTrace();
        }
    }
}
