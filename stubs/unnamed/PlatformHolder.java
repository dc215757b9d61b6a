// Stand-in for the outside ad-stats SDK's entry (PlatformHolder, ByteDance's UROI stats): keeps the events it is given, in memory; it uploads nothing.
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PlatformHolder {
    private static final PlatformHolder instance = new PlatformHolder();
    private final List<String> events = new ArrayList<>();

    public static PlatformHolder getInstance() {
        return instance;
    }

    public synchronized void trackEvent(Context context, String event, JSONObject data) {
        events.add(event + " " + data);
    }
}
