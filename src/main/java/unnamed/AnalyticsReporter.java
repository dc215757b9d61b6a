package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The permission funnel's events (IdiomCheckPermissionActivity): stage 2-1 the storage permission asked, 2-2 the
 * phone-state permission asked, each with its result, and stage 3 the permission page closed.
 */
public final class AnalyticsReporter {
    private static final String EVENT = "permission_funnel";

    private AnalyticsReporter() {
    }

    public static void reportStageTwoOne() {
        report("2-1", null);
    }

    public static void reportStageTwoTwo() {
        report("2-2", null);
    }

    public static void reportStageTwoOneResult(boolean granted) {
        report("2-1", granted);
    }

    public static void reportStageTwoTwoResult(boolean granted) {
        report("2-2", granted);
    }

    public static void reportStageThree(boolean closed) {
        report("3", closed);
    }

    private static void report(String stage, Boolean result) {
        try {
            JSONObject properties = new JSONObject().put("stage", stage);
            if (result != null) {
                properties.put("result", result);
            }
            AnalyticsHelper.trackEvent(EVENT, properties);
        } catch (JSONException ignored) {
        }
    }
}
