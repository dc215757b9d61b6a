package unnamed;

import android.content.Intent;

import org.json.JSONObject;

/**
 * Hands values to the page that an Intent opens: a JSON object whole, and strings by key.
 */
public final class PluginBridge {
    public static final String EXTRA_JSON = "json";

    private PluginBridge() {
    }

    public static void putJsonExtra(Intent intent, JSONObject json) {
        if (json != null) {
            intent.putExtra(EXTRA_JSON, json.toString());
        }
    }

    public static void putStringExtras(Intent intent, String key, String value) {
        intent.putExtra(key, value);
    }
}
