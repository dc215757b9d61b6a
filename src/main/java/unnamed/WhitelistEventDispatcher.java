/*
 * Forwards an event name and its JSON data to the ComponentManager event provider only when the
 * name is in WHITELIST; other events are dropped.
 */
package unnamed;

import android.content.Context;

import com.syvetor.basis.componentprovider.ComponentManager;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 白名单过滤
 */
public class WhitelistEventDispatcher implements EventCallback {

    /**
     * Arrays.asList gives a fixed-size list, so adding or removing entries at run time throws.
     */
    private static final List<String> WHITELIST = Arrays.asList(new String[]{});

    @Override
    public void handleEvent(Context context, String adData, JSONObject eventData) {
        // 只转发白名单内的事件
        if (WHITELIST.contains(adData)) {
            ComponentManager.Companion
                    .getInstance()
                    .getEventProvider().trackEvent(adData, eventData);
        }
    }
}
