// Stand-in for Shuzilm's device-id SDK (cn.shuzilm.core.Main): ids made from the device's Android ID, handed to the listener on a background thread.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Main {
    private static volatile String channel;
    private static final Map<String, String> config = new ConcurrentHashMap<>();

    public static void init(Context context, String channel) {
        Main.channel = channel;
    }

    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    public static void getOpenAnmsID(Context context, Listener listener) {
        answer(context, "anms", listener);
    }

    public static void getQueryID(Context context, String channel, String message, int flag, Listener listener) {
        answer(context, "query", listener);
    }

    // Before init the SDK has no channel and answers an empty id.
    private static void answer(Context context, String kind, Listener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = kind + androidId + context.getPackageName();
        String id = channel == null ? "" : UUID.nameUUIDFromBytes(source.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        new Thread(() -> listener.handler(id)).start();
    }
}
