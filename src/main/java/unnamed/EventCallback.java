package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** 接收带数据的 SDK 事件 (WhitelistEventDispatcher 转发允许的事件) */
public interface EventCallback {
    void handleEvent(Context context, String adData, JSONObject eventData);
}
