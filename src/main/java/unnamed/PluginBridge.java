/*
 * Static helpers that put values into an Intent's extras.
 */
package unnamed;

import android.content.Intent;

import org.json.JSONObject;

/** 给 Intent 打开的页面传值: 整个 JSON 对象, 或按 key 传字符串 */
public final class PluginBridge {
    public static final String EXTRA_JSON = "json";

    private PluginBridge() {
    }

    public static void putJsonExtra(Intent intent, JSONObject json) {
        // A null object adds no extra at all; otherwise the object is stored as its JSON string
        // under EXTRA_JSON.
        if (json != null) {
            intent.putExtra(EXTRA_JSON, json.toString());
        }
    }

    public static void putStringExtras(Intent intent, String key, String value) {
        intent.putExtra(key, value);
    }
}
