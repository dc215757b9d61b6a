/*
 * Sends every stage as one permission_funnel event through AnalyticsHelper, with a stage label
 * and, for the result calls, a boolean.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** 权限漏斗事件: 2-1 申请存储权限, 2-2 申请电话状态权限 (各带结果), 3 关闭权限页 */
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

    /**
     * A null result leaves out the result key. For example, reportStageTwoOneResult(true) sends
     * {stage: 2-1, result: true}, while reportStageTwoOne sends only {stage: 2-1}. On a
     * JSONException the event is dropped without notice.
     */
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
