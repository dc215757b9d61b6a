/*
 * Groups integer constant sets and JSON key names for events, plus three static methods that each
 * build a small JSON object and pass it with an event name to EventReporter3.sendRaw. If a put
 * fails, the error is printed and the partly filled object is still sent. Interface fields are
 * implicitly public, static and final, so the nested interfaces act as plain constant groups.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter4 {

    /**
     * Action codes run from 1 to 6, each value distinct within this group.
     */
    public interface ActionType {
        public static final int actionStart = 1;
        public static final int actionPause = 2;
        public static final int actionResume = 3;
        public static final int actionStop = 4;
        public static final int actionExit = 5;
        public static final int actionFinish = 6;
    }

    public interface StatusLevel {
        public static final int lowLevel = 1;
        public static final int highLevel = 2;
    }

    public interface ErrorCodes {
        public static final int codeNetwork = 1;
        public static final int codeTimeout = 2;
        public static final int codeParse = 3;
        public static final int codeUnknown = 4;
    }

    public interface EventKeys {
        /**
         * These keys are computed when EventKeys is first initialized, so they are not
         * compile-time constants and cannot serve as switch case labels.
         */
        String nameKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String sourceKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String detailKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String valueKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public interface ExtraKeys {
        String typeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        String codeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    /**
     * Writes b before a under two keys and sends them together as one event.
     */
    public static void reportIntPair(int a, int b) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), b);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), a);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter3.sendRaw(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }
    public static void reportStatus(int status) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), status);
            // Extra params from the SdkCore config are added only when non-empty, so otherwise
            // that key is absent.
            if (!TextUtils.isEmpty(SdkCore.getConfig().getExtraParams())) {
                data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkCore.getConfig().getExtraParams());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter3.sendRaw(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }

    /**
     * Writes level first, then code, under two keys and sends both as one event.
     */
    public static void reportIntPairSwapped(int code, int level) {
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), level);
            data.put(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventReporter3.sendRaw(StringDecoder.decode(new byte[]{}, new byte[]{}), data);
    }

}
