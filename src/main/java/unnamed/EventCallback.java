package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Receives an SDK event with its data (WhitelistEventDispatcher forwards the allowed ones). */
public interface EventCallback {
    void handleEvent(Context context, String adData, JSONObject eventData);
}
