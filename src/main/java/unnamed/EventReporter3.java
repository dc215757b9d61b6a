/*
 * Builds JSON analytics events about ad loading, display, results and errors, and sends them
 * through one lazily created singleton. Most public static reporters fill a JSONObject from an
 * AdStatParams or AdSourceRecord using the shared private field writers. They append the params'
 * extra JSON and pass the payload, with a decoded event name, to send or sendLocal. Both senders
 * run buildEvent, which copies a device snapshot taken once when the singleton is created, adds
 * network type, user city and a timestamp, merges the payload and hands the result to
 * EventReporter2; send can also forward it to PlatformHolder. reportInternal filters errors before
 * sending, consulting errorCodeMessages for two request tags. JSONException never propagates out
 * of a public method.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.blankj.utilcode.util.JsonUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.base.beans.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter3{

    /**
     * Tag passed to LogHelper for the debug event dumps in buildEvent and reportInternal, and for
     * the info line there. It is public and non-final, so any code can reassign it before those
     * logs run.
     */
    public static String logTag = S.decode(new byte[]{},
    new byte[]{});

    // Error codes, with their accepted messages, that are still reported for the checked request tags
    private static final Map<Integer, String> errorCodeMessages = new HashMap<>();
    static {
        // Filled once in the static initializer, before any reporter can run. The map is private
        // and only read afterwards by isReportedError, so its contents stay as set here.
        errorCodeMessages.put(310001, S.decode(new byte[]{},
        new byte[]{}));
        errorCodeMessages.put(40021, S.decode(new byte[]{},
        new byte[]{}));
        errorCodeMessages.put(40006, S.decode(new byte[]{}, new byte[]{}));
        errorCodeMessages.put(40004, S.decode(new byte[]{},
        new byte[]{}));
        errorCodeMessages.put(40003, S.decode(new byte[]{}, new byte[]{}));
        errorCodeMessages.put(20001, S.decode(new byte[]{}, new byte[]{}));
        errorCodeMessages.put(6000, S.decode(new byte[]{},
        new byte[]{}));
        errorCodeMessages.put(5004, S.decode(new byte[]{},
        new byte[]{}));
        // Code 200 is the one entry stored as a literal empty string, which TextUtils.isEmpty
        // treats as empty, so isReportedError accepts it with whatever message arrives.
        errorCodeMessages.put(200, "");
    }

    /**
     * Holder idiom: the JVM creates instance only when SingletonHolder is first touched, which is
     * the first instance() call. Class initialization makes that creation happen once even with
     * concurrent callers, so device parameters are gathered on the first report, not when
     * EventReporter3 itself loads.
     */
    private static class SingletonHolder {
        private static final EventReporter3 instance = new EventReporter3();
        public static EventReporter3 getInstance() {
            return instance;
        }
    }

    /**
     * Every static reporter goes through this accessor, which keeps the constructor and its device
     * lookups private.
     */
    private static EventReporter3 instance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Takes the device snapshot once. SdkCore.getApplication() must already return a context by
     * then, because buildDeviceParams queries its package manager, resources and system services.
     */
    private EventReporter3() {
        commonParams = buildDeviceParams();
    }

    /**
     * Read-only map shared by every event. buildEvent copies it into a fresh JSONObject each time,
     * so per-event fields never land in it.
     */
    private final Map<String, Object> commonParams;

    /**
     * Builds the device and app snapshot as key/value pairs. Several values go in twice under two
     * separately decoded keys (OS release, manufacturer, model, version name), so both key sets
     * come from one lookup. Failures in the package and display lookups are absorbed, so a
     * snapshot is always produced, just with fallback or missing entries.
     */
    private Map<String, Object> buildDeviceParams() {
        Map<String, Object> localParams = new HashMap<>();
        localParams.put(S.decode(new byte[]{}, new byte[]{}),
        S.decode(new byte[]{},
        new byte[]{}));
        localParams.put(S.decode(new byte[]{}, new byte[]{}),
        S.decode(new byte[]{},
        new byte[]{}));
        // Build.VERSION.RELEASE is read once and reused. When it is null, a decoded default string
        // is stored under both release keys instead.
        String release = android.os.Build.VERSION.RELEASE;
        localParams.put(S.decode(new byte[]{},
        new byte[]{}),
        release == null ? S.decode(new byte[]{},
        new byte[]{}) : release);
        localParams.put(S.decode(new byte[]{},
        new byte[]{}),
        release == null ? S.decode(new byte[]{},
        new byte[]{}) : release);
        localParams.put(S.decode(new byte[]{},
        new byte[]{}), DeviceInfoUtils2.getManufacturerName());
        localParams.put(S.decode(new byte[]{},
        new byte[]{}), DeviceInfoUtils2.getManufacturerName());
        localParams.put(S.decode(new byte[]{}, new byte[]{}),
        android.os.Build.BRAND);

        // An empty or null model (TextUtils.isEmpty covers both) gets a decoded default under both
        // model keys. Otherwise the trimmed model is stored, e.g. " ABC-1 " becomes "ABC-1".
        String model = android.os.Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), S.decode(new byte[]{},
            new byte[]{}));
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), S.decode(new byte[]{},
            new byte[]{}));
        } else {
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), model.trim());
            localParams.put(S.decode(new byte[]{}, new byte[]{}),
            model.trim());
        }
        // Reads this app's own PackageInfo. If the lookup throws, the empty catch leaves all three
        // version entries out of the snapshot rather than failing construction. versionCode is
        // stored as an int and versionName as a string.
        try {
            PackageInfo packageInfo = SdkCore.getApplication().getPackageManager().getPackageInfo(SdkCore.getApplication().getPackageName(), 0);
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), packageInfo.versionName);
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), packageInfo.versionCode);
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), packageInfo.versionName);
        } catch (Exception e) {

        }

        // The starting size comes from the resource DisplayMetrics. It is what gets stored if the
        // WindowManager path throws before width and height are reassigned.
        DisplayMetrics displayMetrics = SdkCore.getApplication().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Any exception in this block, for example a null WindowManager or Display, jumps to the
        // catch. The catch stores whatever width and height hold at that point under four keys and
        // ignores the rotation.
        try {
            WindowManager wm = (WindowManager) SdkCore.getApplication().getSystemService(S.decode(new byte[]{},
            new byte[]{}));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            // getRealSize exists from API 17 (JELLY_BEAN_MR1). On those devices the full physical
            // display size replaces the metrics values; on older ones the metrics values are kept.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            }
            // Each of the two DeviceInfoUtils2 helpers is called twice with the same rotation,
            // width and height. Each result goes under its own key, giving four screen entries.
            localParams.put(S.decode(new byte[]{9, 66, 87, 69, 84, 81, 91, 109, 68, 93, 82, 89, 89},
            new byte[]{}), DeviceInfoUtils2.pickValueIfNotZeroOrTwo(rotation, width, height));
            localParams.put(S.decode(new byte[]{9, 66, 87, 69, 84, 81, 91, 109, 91, 81, 95, 74, 89, 64},
            new byte[]{}), DeviceInfoUtils2.pickValueIfZeroOrTwo(rotation, width, height));
            localParams.put(S.decode(new byte[]{85, 92, 107, 68, 82, 70, 80, 87, 93, 107, 65, 68, 85, 64, 95},
            new byte[]{}), DeviceInfoUtils2.pickValueIfNotZeroOrTwo(rotation, width, height));
            localParams.put(S.decode(new byte[]{85, 92, 107, 68, 82, 70, 80, 87, 93, 107, 94, 72, 88, 83, 95, 69},
            new byte[]{}), DeviceInfoUtils2.pickValueIfZeroOrTwo(rotation, width, height));

        } catch (Exception e) {
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), width);
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), height);
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), width);
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), height);
        }

        // The Android ID is written only when it is non-empty, so events from devices where it is
        // unavailable simply lack both ID keys.
        String androidId = DeviceInfoUtils3.getAndroidId(SdkCore.getApplication());
        if (!TextUtils.isEmpty(androidId)) {
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), androidId);
            localParams.put(S.decode(new byte[]{},
            new byte[]{}), androidId);
        }

        // The app key and fixed values close the snapshot. The integer is stored exactly as
        // written, and the three decoded strings below are stored as they are.
        localParams.put(S.decode(new byte[]{},
        new byte[]{}), SdkCore.getAppKey());
        localParams.put(S.decode(new byte[]{},
        new byte[]{}), 30006);
        localParams.put(S.decode(new byte[]{},
        new byte[]{}), S.decode(new byte[]{},
        new byte[]{}));
        localParams.put(S.decode(new byte[]{},
        new byte[]{}), S.decode(new byte[]{},
        new byte[]{}));
        localParams.put(S.decode(new byte[]{},
        new byte[]{}), S.decode(new byte[]{},
        new byte[]{}));

        // Wrapped read-only so no later code can add per-event data to the shared snapshot. A put
        // on the wrapper would throw UnsupportedOperationException.
        return Collections.unmodifiableMap(localParams);
    }

    /**
     * Assembles the outgoing event in order. First the snapshot copy, then the current network
     * type, user city and a local timestamp. Then the caller's payload goes through
     * DeviceInfoUtils2.copyJsonKeys, and finally three entries are written last. Any put can throw
     * JSONException, which both senders swallow, so a failure here means the event is not sent.
     */
    private JSONObject buildEvent(String event, JSONObject jsonObject) throws JSONException {
        JSONObject copyJson = new JSONObject(commonParams);
        String netTypeStr = DeviceInfoUtils3.getNetworkType(SdkCore.getApplication());
        copyJson.put(S.decode(new byte[]{},
        new byte[]{}), netTypeStr);

        UserInfo userInfo = ModuleRegistry.getInstance(UserService.class).getUserInfo();
        // A missing UserInfo yields a null city. JSONObject.put with a null value removes the key
        // instead of storing JSON null, so the event then carries no city entry.
        String userCity = userInfo != null ? userInfo.getCurrentCity() : null;
        copyJson.put(S.decode(new byte[]{},
        new byte[]{}), userCity);

        // java.sql.Timestamp.toString renders the current local time in the yyyy-mm-dd
        // hh:mm:ss.fffffffff form.
        copyJson.put(S.decode(new byte[]{},
        new byte[]{}), new java.sql.Timestamp(System.currentTimeMillis()).toString());
        DeviceInfoUtils2.copyJsonKeys(jsonObject, copyJson);
        // Written after the payload merge, so these three entries override any same-named keys the
        // payload brought in. They are a boolean from comparing the network type with a decoded
        // value, the network type again, and true.
        copyJson.put(S.decode(new byte[]{},
        new byte[]{}), netTypeStr.equals(S.decode(new byte[]{},
        new byte[]{})));
        copyJson.put(S.decode(new byte[]{},
        new byte[]{}), netTypeStr);
        copyJson.put(S.decode(new byte[]{},
        new byte[]{}), true);


        // 增加debug 信息
        if (SdkCore.isDebug()) {
            // Debug dumps key the JSON by event name. Names with the decoded prefix log only the
            // caller's raw payload; all others log the full merged event.
            JSONObject debugJson = new JSONObject();
            if (event.startsWith(S.decode(new byte[]{},
            new byte[]{}))) {
                debugJson.put(event, jsonObject);
            } else {
                debugJson.put(event, copyJson);
            }
            // formatJson pretty-prints the dump. This runs only in debug mode and only logs, so it
            // never changes what is returned and sent.
            LogHelper.debug(logTag, JsonUtils.formatJson(debugJson.toString()));
        }
        return copyJson;
    }

    /**
     * Sends one key/value pair as a two-field payload through sendLocal, so it skips the
     * PlatformHolder forwarding. If a put throws, the trace is printed and whatever was added is
     * still sent.
     */
    public static void sendPair(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), key);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance().sendLocal(S.decode(new byte[]{},
        new byte[]{}), jsonObject);
    }

    /**
     * Public entry to sendLocal for callers that already hold an event name and a payload.
     */
    public static void sendRaw(String str, JSONObject jsonObject) {
        EventReporter3.instance().sendLocal(str, jsonObject);
    }

    /**
     * Builds the merged event and hands it to EventReporter2 for the request. A JSONException from
     * buildEvent is swallowed and nothing is sent.
     */
    public void sendLocal(String event, JSONObject jsonObject) {
        try {
            JSONObject copyJson = buildEvent(event, jsonObject);
            EventReporter2.getInstance(SdkCore.getApplication()).sendRequest(event, copyJson);
        } catch (JSONException e) {

        }
    }

    /**
     * Same as sendLocal, plus a second delivery to PlatformHolder.trackEvent for exactly two
     * decoded event names; the forwarded object is the same merged event. If buildEvent throws,
     * neither delivery happens.
     */
    public void send(String event, JSONObject jsonObject) {
        try {
            JSONObject copyJson = buildEvent(event, jsonObject);
            EventReporter2.getInstance(SdkCore.getApplication()).sendRequest(event, copyJson);
            if (event.equals(S.decode(new byte[]{}, new byte[]{})) || event.equals(S.decode(new byte[]{}, new byte[]{}))) {
                PlatformHolder.getInstance().trackEvent(SdkCore.getApplication(), event, copyJson);
            }
        } catch (JSONException e) {

        }
    }


    /**
     * Returns at once for a null bo. Otherwise adds strategy type, report type, load and expiry
     * times, extra info when present, and the predict count and eCPM map to the core fields, then
     * sends through send.
     */
    public static void reportDetailed(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // putCoreFields catches its own JSONException. A failure there leaves a partial core
            // set, and this method still adds its own fields and sends.
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAutoStrategyType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getReportType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            if (bo.getExtraInfo() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraInfo());
            }
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getPredictCount());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPredictEcpmMap());
            // The params' extras are appended after every field above, just before sending.
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Short report of ad key, placement, strategy version and app id, without the core fields. bo
     * must be non-null, because its getters are called directly. appendExtra and send sit outside
     * the try, so the event still goes out if one of the puts failed.
     */
    public static void reportSystemInfo(AdStatParams bo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdKey());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPlacementId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), AdStrategyManager.getInstance().getStrategyVersion());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), SdkCore.getConfig().getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendExtra(jsonObject, bo);
        instance().send(S.decode(new byte[]{},
        new byte[]{}), jsonObject);
    }

    /**
     * Like reportDetailed, but with the server tag in place of the extra info and predict fields,
     * and the host tag added only when it is non-null.
     */
    public static void reportExtended(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAutoStrategyType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getReportType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getServerTag());
            if (bo.getHostTag() != null) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
                bo.getHostTag());
            }
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Core fields plus the AdErrorInfo code and message, load and expiry times and server tag.
     * Only bo is checked for null; bean is dereferenced directly, so it must be non-null.
     */
    public static void reportWithPayload(AdStatParams bo, AdErrorInfo bean) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bean.getCode());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bean.getMessage());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getServerTag());
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}),
            jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Error report. The code is always included; the interactive tag, message and ad position name
     * are added only when non-empty, and extra info only when non-null. An eCPM of -1 is treated
     * as absent, so any other value, including 0, is sent.
     */
    public static void reportError(AdStatParams bo, String msg, int code, String interactiveTag) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), code);
            if (!TextUtils.isEmpty(interactiveTag)) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), interactiveTag);
            }
            if (!TextUtils.isEmpty(msg)) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), msg);
            }
            if (!TextUtils.isEmpty(bo.getAdPosName())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdPosName());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLocalId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getShowLimit());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            if (bo.getExtraInfo() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraInfo());
            }
            if (bo.getEcpmValue() != -1) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getEcpmValue());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLocalStatus());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getRemoteStatus());
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}),
            jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // True if the code is listed and its message is accepted (an empty entry accepts any message)
    private static boolean isReportedError(int code, String msg) {
        // Worked cases: code 200 maps to the empty string, so (200, "any text") returns true. A
        // code missing from the table, such as 500, returns false whatever the message.
        if (errorCodeMessages.containsKey(code)) {
            String extras = errorCodeMessages.get(code);
            if (TextUtils.isEmpty(extras)) {
                return true;
            } else {
                if (extras != null) {
                    // An entry containing the decoded separator is treated as a list. It is split
                    // with String.split, which reads the separator as a regular expression, and
                    // any piece equal to msg accepts. Without the separator, the whole entry must
                    // equal msg exactly. A null msg fails both checks.
                    if (extras.contains(S.decode(new byte[]{},
                    new byte[]{}))) {
                        String[] split = extras.split(S.decode(new byte[]{},
                        new byte[]{}));
                        for (String s : split) {
                            if (s.equals(msg)) {
                                return true;
                            }
                        }
                    } else {
                        return extras.equals(msg);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Decides whether an internal error is sent. A non-reportable bo is logged in debug mode and
     * dropped. On the two checked request tags, a code/message pair not accepted by the table is
     * also logged in debug mode and dropped. Everything else is built in full and sent.
     */
    public static void reportInternal(AdStatParams bo, int errorCode, String message) {
        if (bo == null) return;
        if (!bo.isReportable()) {
            if (SdkCore.isDebug()) {
                try {
                    // The debug dump wraps the payload with a decoded label under a second decoded
                    // key. It holds the same fields as the sent event up to the render cost, but
                    // without extra config, group tag, optional fields and extras.
                    JSONObject jsonObject = new JSONObject();
                    putCoreFields(bo, jsonObject);
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), errorCode);
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), message);
                    jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getLoadTimeMillis());
                    jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getExpireTimeMillis());
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), bo.getSourceName());
                    // Costs are included only when positive, so a cost of 0 or below leaves its
                    // key out.
                    if (bo.getCostMillis() > 0) {
                        jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getCostMillis());
                    }
                    if (bo.getRenderCostMillis() > 0) {
                        jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getRenderCostMillis());
                    }
                    JSONObject debugJson = new JSONObject();
                    debugJson.put(S.decode(new byte[]{},
                    new byte[]{}), S.decode(new byte[]{},
                    new byte[]{}));
                    debugJson.put(S.decode(new byte[]{}, new byte[]{}), jsonObject);
                    LogHelper.debug(logTag, JsonUtils.formatJson(debugJson.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        // For these request tags only listed error codes are reported
        if (bo.getRequestTag().equals(S.decode(new byte[]{},
        new byte[]{})) || bo.getRequestTag().equals(S.decode(new byte[]{},
        new byte[]{}))) {
            // When the ad source id equals a decoded value, only an info line is logged and the
            // error table is skipped. Control then falls through, and the error is sent
            // unfiltered. The constant is the receiver of equals, so a null source id just
            // compares false.
            if (S.decode(new byte[]{},
            new byte[]{}).equals(bo.getAdSourceId())) {
                LogHelper.info(logTag, S.decode(new byte[]{},
                new byte[]{}));
            } else {
                // Every other source on these tags must pass isReportedError. For example, code
                // 200 always passes, while an unlisted code such as 999 is logged in debug mode
                // and dropped.
                boolean isReported = isReportedError(errorCode, message);
                if (!isReported) {
                    if (SdkCore.isDebug()) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            putCoreFields(bo, jsonObject);
                            jsonObject.put(S.decode(new byte[]{},
                            new byte[]{}), errorCode);
                            jsonObject.put(S.decode(new byte[]{},
                            new byte[]{}), message);
                            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getLoadTimeMillis());
                            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getExpireTimeMillis());
                            jsonObject.put(S.decode(new byte[]{},
                            new byte[]{}), bo.getSourceName());
                            if (bo.getCostMillis() > 0) {
                                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getCostMillis());
                            }
                            if (bo.getRenderCostMillis() > 0) {
                                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getRenderCostMillis());
                            }
                            JSONObject debugJson = new JSONObject();
                            debugJson.put(S.decode(new byte[]{},
                            new byte[]{}), S.decode(new byte[]{},
                            new byte[]{}));
                            debugJson.put(S.decode(new byte[]{},
                            new byte[]{}), jsonObject);
                            LogHelper.debug(logTag, JsonUtils.formatJson(debugJson.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }
        }
        // Full report: the same fields as the debug dump, plus extra config and group tag when
        // present. Optional fields are added with isSuccess false, so the request time is left
        // out, and then the caller's extras.
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), errorCode);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), message);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getSourceName());
            if (bo.getCostMillis() > 0) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getCostMillis());
            }
            if (bo.getRenderCostMillis() > 0) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getRenderCostMillis());
            }
            if (bo.getExtraConfig() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraConfig());
            }
            if (!TextUtils.isEmpty(bo.getGroupTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getGroupTag());
            }
            putOptionalFields(jsonObject, bo, false);
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}),
            jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the identity fields that the AdStatParams reports start with. A JSONException is
     * caught here, so the fields after a failed put are skipped while the caller carries on.
     */
    private static void putCommonFields(AdStatParams bo, JSONObject jsonObject) {
        try {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdKey());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPositionName());
            // With no parent ad key, the ad's own key and position id fill the parent entries, so
            // the parent pair is always written. For example, adKey "A1" with an empty parent
            // gives "A1" in both key entries. The position id is also written on its own below in
            // either case.
            String parentAdKey = bo.getParentAdKey();
            if (TextUtils.isEmpty(parentAdKey)) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdKey());
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdPositionId());
            } else {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), parentAdKey);
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getParentAdPositionId());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdPositionId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdStyle());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdCategory());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdGroup());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdSubType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), AdStrategyManager.getInstance().getStrategyVersion());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), SdkCore.getConfig().getAppId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getTraceId());
            if (!TextUtils.isEmpty(bo.getActivityName())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getActivityName());
            }
            if (!TextUtils.isEmpty(bo.getEntranceName())) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getEntranceName());
            }
            // IP and city are added only when both the user service and its UserInfo exist. Null
            // values inside UserInfo remove their keys, as put does with null.
            UserService userService = ModuleRegistry.getInstance(UserService.class);
            if (userService != null) {
                UserInfo userInfo = userService.getUserInfo();
                if (userInfo != null) {
                    String currentIp = userInfo.getCurrentIp();
                    String currentCity = userInfo.getCurrentCity();
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), currentIp);
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), currentCity);
                }
            }
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getUserTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls putCommonFields first, then adds the placement, bidding, scene and tag fields, so
     * every report built on it contains the common set. It catches its own JSONException; a failed
     * put skips only the fields after it.
     */
    private static void putCoreFields(AdStatParams bo, JSONObject jsonObject) {
        putCommonFields(bo, jsonObject);
        try {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAppId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdSpace());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getRenderType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getBidPrice());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosStatus());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getCrowdId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getVAdPosId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosLevel());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosRank());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getRequestTag());
            // A start time of -1 means unset and the key is omitted. Any other value, including 0,
            // is sent.
            long startTime = bo.getStartTimeMillis();
            if (startTime != -1) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), startTime);
            }
            if (!TextUtils.isEmpty(bo.getPredictKey())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getPredictKey());
            }
            if (!TextUtils.isEmpty(bo.getAdNetwork())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdNetwork());
            }
            if (!TextUtils.isEmpty(bo.getAdVendor())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdVendor());
            }
            if (!TextUtils.isEmpty(bo.getTaskId())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getTaskId());
            }
            if (!TextUtils.isEmpty(bo.getSlotName())) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
                bo.getSlotName());
            }
            if (!TextUtils.isEmpty(bo.getPageName())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getPageName());
            }
            if (!TextUtils.isEmpty(bo.getReportTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getReportTag());
            }
            if (!TextUtils.isEmpty(bo.getErrorTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getErrorTag());
            }
            if (!TextUtils.isEmpty(bo.getCpAdPosId())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getCpAdPosId());
            }
            if (bo.getExtraMap() != null) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
                bo.getExtraMap());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getSceneId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getSlotIndex());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAppVersion());
            String customTag = bo.getCustomTag();
            if (!TextUtils.isEmpty(customTag)) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), customTag);
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadStatus());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLaunchType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdSourceId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getOrientation());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPlacementId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdUnitId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdCount());
            if (!TextUtils.isEmpty(bo.getExtraJson())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraJson());
            }
            // The second field of each pair gates both. The primary tag is sent only when the
            // secondary tag is non-empty, and the status detail only when the status tag is
            // non-empty.
            if (!TextUtils.isEmpty(bo.getSecondaryTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getPrimaryTag());
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getSecondaryTag());
            }
            if (!TextUtils.isEmpty(bo.getStatusTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getStatusDetail());
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getStatusTag());
            }
            // The strategy flag is always written. The algorithm price is added only when the
            // algorithm switch is on and a price exists. A NaN or infinite price makes put(double)
            // throw; the catch absorbs it, and the net info, page id and ref tag after it are then
            // missing.
            boolean algSwitch = AdStrategyManager.isAlgorithmEnabled();
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.isAlgStrategy());
            if (algSwitch) {
                Double price = AdStrategyManager.getAlgorithmPrice();
                if (price != null) {
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), price.doubleValue());
                }
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getNetInfo());
            if (!TextUtils.isEmpty(bo.getPageId())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getPageId());
            }
            if (!TextUtils.isEmpty(bo.getRefTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getRefTag());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the fields used by the loading-result reports. Unlike the other writers, it lets
     * JSONException escape to the caller's try. isSuccess only decides whether the request time
     * goes in: reportInternal passes false, while reportTiming and reportAdEvent pass true.
     */
    private static void putOptionalFields(JSONObject jsonObject, AdStatParams bo, boolean isSuccess) throws JSONException {
        if (!TextUtils.isEmpty(bo.getPredictId())) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPredictId());
        }
        // A floor price counts as present at 0 and above; a negative value leaves the key out.
        if (bo.getFloorPrice() >= 0) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getFloorPrice());
        }
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getCacheKeyTag());
        // The predict source is tied to a non-empty predict message and is never sent alone.
        if (!TextUtils.isEmpty(bo.getPredictMsg())) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPredictMsg());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPredictSource());
        }
        if (!TextUtils.isEmpty(bo.getSource())) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getSource());
        }
        if (!TextUtils.isEmpty(bo.getExtraData())) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getExtraData());
        }
        if (isSuccess) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getRequestTimeMillis());
        }
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getPageTag());
    }

    /**
     * When the params carry extra JSON, it is merged into the payload through
     * DeviceInfoUtils2.copyJsonKeys. bo must be non-null here.
     */
    private static void appendExtra(JSONObject jsonObject, AdStatParams bo) {
        if (bo.getExtraParams() != null) {
            DeviceInfoUtils2.copyJsonKeys(bo.getExtraParams(), jsonObject);
        }
    }

    /**
     * Reports an AdSourceRecord through sendLocal, so it is never forwarded to PlatformHolder. A
     * result type of 2 marks the error case. bo must be non-null.
     */
    public static void reportLite(AdSourceRecord bo) {
        JSONObject jsonObject = new JSONObject();
        try {
            int resultCode = bo.getResultCode();
            boolean errorTag = bo.getResultType() == 2;
            putAdCommonFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getErrorDesc());
            if (!errorTag) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getConfigVersion());
            }
            // The price block needs both a non-error result type and a result code of 2 or 4. Type
            // 1 with code 4 includes config version, the price at the position index, status,
            // timeout and the optional source and message. Type 1 with code 3 includes only the
            // config version, and type 2 includes neither.
            if (!errorTag && (resultCode == 2 || resultCode == 4)) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getPriceAt(bo.getPositionIndex()));
                if (!TextUtils.isEmpty(bo.getAdSource())) {
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), bo.getAdSource());
                }
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraStatus());
                if (!TextUtils.isEmpty(bo.getExtraMsg())) {
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), bo.getExtraMsg());
                }
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getTimeoutMillis());
            }
            if (!TextUtils.isEmpty(bo.getDetailMsg())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getDetailMsg());
            }
            // The result code is written last and always. If any earlier put throws, the catch
            // skips it, yet the partial payload is still sent below.
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance().sendLocal(S.decode(new byte[]{},
        new byte[]{}), jsonObject);
    }

    /**
     * Delegates to IdGenerator.buildRequestId and returns whatever that method produces on each
     * call.
     */
    public static String getSessionId() {
        return IdGenerator.buildRequestId();
    }

    /**
     * Timing report built from the common and optional fields, with the request time included,
     * rather than from putCoreFields. The position, scene and timing values follow. bo must be
     * non-null, and the three timing arguments are sent unchanged.
     */
    public static void reportTiming(AdStatParams bo, long startMillis, long endMillis, long interval) {
        JSONObject jsonObject = new JSONObject();
        try {
            putCommonFields(bo, jsonObject);
            putOptionalFields(jsonObject, bo, true);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAppId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdSpace());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosStatus());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getCrowdId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getVAdPosId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosLevel());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosRank());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getRequestTag());
            int sceneMode = bo.getSceneMode();
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), sceneMode);
            // Scene mode 0 forces the scene id and slot index entries to 0 whatever bo holds. Any
            // other mode sends bo's real values.
            if (sceneMode == 0) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), 0);
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), 0);
            } else {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getSceneId());
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getSlotIndex());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAutoStrategyType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getReportType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdSourceId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getOrientation());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getStartTimeMillis());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), startMillis);
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), endMillis);
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), interval);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPlacementId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosUnit());
            if (!TextUtils.isEmpty(bo.getAutoStrategyTypeName())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAutoStrategyTypeName());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getShowCount());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getCpmFloor());
            // Bid floor and cache duration use -1 as the absent marker, and duration is sent only
            // when positive. Other values are sent as they are.
            if (bo.getBidFloor() != -1) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getBidFloor());
            }
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getEventTag());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getStgId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getFallbackId());
            if (bo.getCacheDuration() != -1) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getCacheDuration());
            }
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getAdStatus());
            if (bo.getDuration() > 0) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getDuration());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getSceneType());

            if (!TextUtils.isEmpty(bo.getSeqTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getSeqTag());
            }
            if (bo.getPredictIdList() != null && bo.getPredictIdList().size() > 0) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getPredictIdList());
            }
            if (bo.getModuleId() != null && bo.getModuleId().size() > 0) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getModuleId());
            }
            if (!TextUtils.isEmpty(bo.getFeatureTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getFeatureTag());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdLimit());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getNetInfo());
            if (!TextUtils.isEmpty(bo.getPageId())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getPageId());
            }
            if (!TextUtils.isEmpty(bo.getRefTag())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getRefTag());
            }
            if (bo.getAdPayload() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdPayload());
            }
            if (bo.getExtraConfig() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraConfig());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getNewUserFlag());
            if (bo.getAdPayload() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdPayload());
            }
            // The list fields and the caller's extras are written last, just before the event goes
            // through send.
            putListFields(jsonObject, bo);
            appendExtra(jsonObject, bo);


            instance().send(S.decode(new byte[]{}, new byte[]{}),
            jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Core fields plus load and expiry times and source name. A null bo returns without sending.
     */
    public static void reportCommon(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getSourceName());
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Like reportCommon, with the code added as a number.
     */
    public static void reportCode(AdStatParams bo, int code) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getSourceName());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), code);
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{},
            new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bo is logged as a warning and dropped. Otherwise the ad space is logged at debug
     * level and the core set is sent with the code as a string, where reportCode sends it as a
     * number.
     */
    public static void reportLogged(AdStatParams bo, int code) {
        if (bo == null) {
            LogHelper.warn(S.decode(new byte[]{},
            new byte[]{}), S.decode(new byte[]{},
            new byte[]{}));
            return;
        }
        LogHelper.debug(S.decode(new byte[]{}, new byte[]{}),
        S.decode(new byte[]{}, new byte[]{}) + bo.getAdSpace()
        + S.decode(new byte[]{}, new byte[]{}));
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getSourceName());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), String.valueOf(code));
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success/failure report without the core fields. The flag selects one of two decoded strings,
     * and failCode is sent as a string. appendExtra and send are outside the try, so the event is
     * sent even after a failed put.
     */
    public static void reportFlag(AdStatParams bo, boolean isSuccess, int failCode) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), isSuccess ? S.decode(new byte[]{},
            new byte[]{}) : S.decode(new byte[]{},
            new byte[]{}));
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), String.valueOf(failCode));
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAppId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdSpace());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getSceneId());
            // The unit id takes priority, then the placement id, then an empty string, so the key
            // is always present. For example, an empty unit id with placement "P9" sends "P9".
            if (!TextUtils.isEmpty(bo.getAdUnitId())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdUnitId());
            } else if (!TextUtils.isEmpty(bo.getPlacementId())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getPlacementId());
            } else {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendExtra(jsonObject, bo);
        instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Sends only the core fields and extras, under the event name decoded at this call.
     * reportMinimal, reportBasic and reportPlain follow the same steps.
     */
    public static void reportSimple(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        putCoreFields(bo, jsonObject);
        appendExtra(jsonObject, bo);
        instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Same fields as reportExtended, without the host tag.
     */
    public static void reportBrief(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAutoStrategyType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getReportType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getServerTag());
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result report for a single ad. configBean may be null, in which case its app name and extra
     * object are skipped. Code 200 selects one decoded event name, and any other code a second
     * one.
     */
    public static void reportAdEvent(AdStatParams bo, AdSourceRecord configBean, int code, String event) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), code);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), event);
            if (!TextUtils.isEmpty(bo.getAdPosName())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAdPosName());
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLocalId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getShowLimit());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            if (bo.getExtraInfo() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraInfo());
            }
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getSessionKey());
            if (bo.getEcpmValue() != -1) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getEcpmValue());
            }
            // Only a positive load start value is sent.
            long loadCost = bo.getLoadStartMillis();
            if (loadCost > 0L) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}), loadCost);
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosUnit());
            if (!TextUtils.isEmpty(bo.getAutoStrategyTypeName())) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getAutoStrategyTypeName());
            }

            if (configBean != null) {
                if (!TextUtils.isEmpty(configBean.getAppName())) {
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), configBean.getAppName());
                }
                if (configBean.getExtraObject() != null) {
                    jsonObject.put(S.decode(new byte[]{},
                    new byte[]{}), configBean.getExtraObject());
                }
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLocalStatus());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getRemoteStatus());

            if (bo.getHostTag() != null) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
                bo.getHostTag());
            }
            if (bo.getOptTag() != null) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
                bo.getOptTag());
            }

            // Three device-state booleans from DeviceInfoUtils3 and NetworkUtils2 are evaluated on
            // every call rather than taken from the snapshot.
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), DeviceInfoUtils3.isSecureIntSettingSet(SdkCore.getApplication()));
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), DeviceInfoUtils3.isSecureSettingEnabled(SdkCore.getApplication()));

            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), NetworkUtils2.hasMatchingNetworkInterface());
            if (bo.getExtraConfig() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraConfig());
            }

            // Here the optional fields are put after the extras, the reverse of reportInternal.
            // For any key both set, the value from putOptionalFields is the one kept.
            appendExtra(jsonObject, bo);
            putOptionalFields(jsonObject, bo, true);
            if (code == 200) {
                instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
            } else {
                instance().send(S.decode(new byte[]{}, new byte[]{}),
                jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies position limit settings from the config onto bo; both arguments must be non-null. A
     * non-empty strategy sets limit type 7. Otherwise the type is reset to 0, while any earlier
     * strategy string on bo stays. The id and platform lists are copied only when non-empty, so an
     * empty list leaves bo's previous lists in place.
     */
    public static void applyPositionLimits(AdStatParams bo, PositionConfigBean posConfig) {
        if (!TextUtils.isEmpty(posConfig.getLimitStg())) {
            LogHelper.info(S.decode(new byte[]{},
            new byte[]{}), S.decode(new byte[]{},
            new byte[]{}) + posConfig.getLimitStg());
            bo.setLimitStg(posConfig.getLimitStg());
            bo.setLimitType(7);
        } else {
            bo.setLimitType(0);
        }
        if (posConfig.getLimitAdId() != null && posConfig.getLimitAdId().size() > 0) {
            if (SdkCore.isDebug()) {
                LogHelper.info(S.decode(new byte[]{},
                new byte[]{}), S.decode(new byte[]{},
                new byte[]{}) + JSON.toJSONString(posConfig.getLimitAdId()));
            }
            bo.setLimitAdIds(posConfig.getLimitAdId());
        }
        if (posConfig.getLimitPlatform() != null && posConfig.getLimitPlatform().size() > 0) {
            if (SdkCore.isDebug()) {
                LogHelper.info(S.decode(new byte[]{},
                new byte[]{}), S.decode(new byte[]{},
                new byte[]{}) + JSON.toJSONString(posConfig.getLimitPlatform()));
            }
            bo.setLimitPlatforms(posConfig.getLimitPlatform());
        }
    }

    public static void reportBean(ReportBean bo) {
        // fastjson serializes bo with a SimplePropertyPreFilter built from its class and no
        // property names, which includes every property. The string is then reparsed into an
        // org.json object; a parse failure prints the trace and nothing is sent.
        String jsonStr = JSON.toJSONString(bo, new SimplePropertyPreFilter(bo.getClass()));
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Measured-timing report for an AdSourceRecord, sent through sendLocal. The load cost is sent
     * only when positive, and a rank of 0 or below is sent as -1: rank 0 becomes -1, rank 3 stays
     * 3. The debug lines log values already put and do not change the payload.
     */
    public static void reportMeasured(AdSourceRecord bo) {
        JSONObject jsonObject = new JSONObject();
        try {
            putAdCommonFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getCreateTime());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getElapsedMillis());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLaunchTime());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getEndTime());
            long loadDur = bo.getLoadCost();
            if (loadDur > 0) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), loadDur);
            }
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getReqSession());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLevelTag());
            // The display type serves as the index for getPriceAt, so the price sent is the one at
            // that index.
            int displayType = bo.getDisplayType();
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPriceAt(displayType));
            int rank = bo.getRank();
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), rank > 0 ? rank : -1);
            LogHelper.debug(S.decode(new byte[]{},
            new byte[]{}), S.decode(new byte[]{}, new byte[]{}));
            LogHelper.debug(S.decode(new byte[]{},
            new byte[]{}), S.decode(new byte[]{}, new byte[]{}) + loadDur
            + S.decode(new byte[]{}, new byte[]{})
            + S.decode(new byte[]{}, new byte[]{})
            + S.decode(new byte[]{}, new byte[]{})
            + bo.getReqSession()
            + S.decode(new byte[]{}, new byte[]{})
            + S.decode(new byte[]{}, new byte[]{})
            + S.decode(new byte[]{}, new byte[]{})
            + bo.getLevelTag()
            + S.decode(new byte[]{}, new byte[]{})
            + S.decode(new byte[]{}, new byte[]{})
            + S.decode(new byte[]{}, new byte[]{}) + displayType
            + S.decode(new byte[]{}, new byte[]{})
            + S.decode(new byte[]{}, new byte[]{})
            + S.decode(new byte[]{}, new byte[]{}) + rank
            + S.decode(new byte[]{}, new byte[]{}));
            LogHelper.debug(S.decode(new byte[]{},
            new byte[]{}), S.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance().sendLocal(S.decode(new byte[]{},
        new byte[]{}), jsonObject);
    }

    /**
     * Position report built on the common fields rather than the core set. It adds request tag,
     * position values, load mode, price tag, times, source and placement, then the list fields. bo
     * must be non-null, and appendExtra and send run even if a put failed.
     */
    public static void reportCompact(AdStatParams bo) {
        JSONObject jsonObject = new JSONObject();
        try {
            putCommonFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getRequestTag());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosStatus());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getCrowdId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getVAdPosId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosLevel());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosRank());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadMode());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getPriceTag());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getSourceName());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPlacementId());
            putListFields(jsonObject, bo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendExtra(jsonObject, bo);
        instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Shared prefix for the AdSourceRecord reports; it lets JSONException reach the caller. With
     * an empty raw position id, the SDK name and page URL are written under the two position keys,
     * so those keys are always filled.
     */
    private static void putAdCommonFields(AdSourceRecord bo, JSONObject jsonObject) throws JSONException {
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getSdkName());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getAppName());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getAdTypeName());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getPageUrl());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getPlatformCode());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getChannel());
        if (TextUtils.isEmpty(bo.getAdPosIdRaw())) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getSdkName());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPageUrl());
        } else {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdPosIdRaw());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdPlacement());
        }
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getSlotId());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getRequestUrl());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getDeviceId());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getResultType());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getRawEcpm());
        jsonObject.put(S.decode(new byte[]{},
        new byte[]{}), bo.getEcpmLevel());
    }

    /**
     * Core set plus strategy type, report type, load and expiry times and the action tag.
     */
    public static void reportWithId(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAutoStrategyType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getReportType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getActionTag());
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{}, new byte[]{}),
            jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like reportWithId, but with the bid type instead of the action tag, and debug info when
     * non-null.
     */
    public static void reportTimed(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAutoStrategyType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getReportType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getBidType());
            if (bo.getDebugInfo() != null) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
                bo.getDebugInfo());
            }
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{},
            new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * reportDetailed's fields plus debug info when it is non-null.
     */
    public static void reportWithExtra(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        try {
            putCoreFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAutoStrategyType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getReportType());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            if (bo.getExtraInfo() != null) {
                jsonObject.put(S.decode(new byte[]{},
                new byte[]{}), bo.getExtraInfo());
            }
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getPredictCount());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPredictEcpmMap());
            if (bo.getDebugInfo() != null) {
                jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
                bo.getDebugInfo());
            }
            appendExtra(jsonObject, bo);
            instance().send(S.decode(new byte[]{},
            new byte[]{}), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Common-field report with position status, crowd, load mode, price tag (put under two keys),
     * user level, times, source, placement, page tag, extra data and the list fields. bo must be
     * non-null.
     */
    public static void reportFull(AdStatParams bo) {
        JSONObject jsonObject = new JSONObject();
        try {
            putCommonFields(bo, jsonObject);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPosStatus());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getCrowdId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadMode());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}), bo.getPriceTag());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPriceTag());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getUserLevel());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getLoadTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getExpireTimeMillis());
            jsonObject.put(S.decode(new byte[]{}, new byte[]{}),
            bo.getSourceName());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPlacementId());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPageTag());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getExtraData());
            putListFields(jsonObject, bo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appendExtra(jsonObject, bo);
        instance().send(S.decode(new byte[]{},
        new byte[]{}), jsonObject);
    }

    /**
     * Sends four strings under fixed keys through sendLocal. A null argument removes its key, as
     * JSONObject.put does with null.
     */
    public static void reportStrings(String s1, String s2, String s3, String s4) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), s1);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), s2);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), s3);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), s4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance().sendLocal(S.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Unlike sendPair, the send sits inside the try, so a failed put drops the whole event
     * silently.
     */
    public static void reportCodeMessage(int code, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), code);
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), message);
            sendRaw(S.decode(new byte[]{},
            new byte[]{}), jsonObject);
        } catch (JSONException ignored) {

        }

    }

    public static void reportNothing(AdStatParams bo) {

    }

    /**
     * Wraps a reportInternal call with the same three arguments in a lambda and hands it to
     * ThreadUtils2.cancelTask. The final parameters are what the lambda captures.
     */
    public static void reportAsync(final AdStatParams bo, final int code, final String msg) {
        ThreadUtils2.cancelTask(() -> reportInternal(bo, code, msg));
    }

    /**
     * Each field is written only when non-empty: a null or zero-size list, and an empty sequence
     * tag, are skipped.
     */
    private static void putListFields(JSONObject jsonObject, AdStatParams bo) throws JSONException {
        if (!TextUtils.isEmpty(bo.getSeqTag())) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getSeqTag());
        }
        if (bo.getPredictIdList() != null && bo.getPredictIdList().size() > 0) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getPredictIdList());
        }
        if (bo.getModuleId() != null && bo.getModuleId().size() > 0) {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getModuleId());
        }
    }

    /**
     * Same steps as reportSimple: core fields, extras, send.
     */
    public static void reportMinimal(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        putCoreFields(bo, jsonObject);
        appendExtra(jsonObject, bo);
        instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Same steps as reportSimple: core fields, extras, send.
     */
    public static void reportBasic(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        putCoreFields(bo, jsonObject);
        appendExtra(jsonObject, bo);
        instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Same steps as reportSimple: core fields, extras, send.
     */
    public static void reportPlain(AdStatParams bo) {
        if (bo == null) return;
        JSONObject jsonObject = new JSONObject();
        putCoreFields(bo, jsonObject);
        appendExtra(jsonObject, bo);
        instance().send(S.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Three identity strings from an AdSourceRecord, sent through sendLocal. bo must be non-null,
     * and a failed put still sends what was added.
     */
    public static void reportSimpleEvent(AdSourceRecord bo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getSdkName());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAppName());
            jsonObject.put(S.decode(new byte[]{},
            new byte[]{}), bo.getAdTypeName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        instance().sendLocal(S.decode(new byte[]{},
        new byte[]{}), jsonObject);
    }
}
