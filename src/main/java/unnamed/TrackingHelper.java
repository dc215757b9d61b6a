/*
 * Builds small JSON events and hands them to SdkCore.uploadBusinessEvent under a decoded event
 * name. Each payload pairs a decoded key field with a typed value field.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingHelper {
    /**
     * Returns one decoded label when pickWhich is 1, and another for every other value, including
     * 0 and negative numbers.
     */
    public static String selectLabel(int pickWhich) {
        return pickWhich == 1 ? StringUtils.decode(new byte[]{}, new byte[]{}) : StringUtils.decode(new byte[]{}, new byte[]{});
    }

    /**
     * If put throws JSONException, the stack trace is printed and the event is still uploaded,
     * possibly with fewer fields.
     */
    public static void trackBoolEvent(String key, boolean value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringUtils.decode(new byte[]{}, new byte[]{}), key);
            jsonObject.put(StringUtils.decode(new byte[]{}, new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCore.uploadBusinessEvent(StringUtils.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * All three arguments are logged, but only okay reaches the tracked event.
     */
    public static void logAndTrackState(boolean okay, int pos, long id) {
        LogHelper.info(StringUtils.decode(new byte[]{}, new byte[]{}), StringUtils.decode(new byte[]{}, new byte[]{}) + okay + StringUtils.decode(new byte[]{}, new byte[]{}) + pos + StringUtils.decode(new byte[]{}, new byte[]{}) + id);
        trackBoolEvent(StringUtils.decode(new byte[]{}, new byte[]{}), okay);
    }

    /**
     * Follows the same path as trackBoolEvent, but stores a long value.
     */
    public static void trackLongEvent(String key, long value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringUtils.decode(new byte[]{}, new byte[]{}), key);
            jsonObject.put(StringUtils.decode(new byte[]{}, new byte[]{}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SdkCore.uploadBusinessEvent(StringUtils.decode(new byte[]{}, new byte[]{}), jsonObject);
    }

    /**
     * Only id is uploaded, through trackLongEvent under a fixed decoded key.
     */
    public static void trackDefaultLong(boolean success, long id, int pos) {
        trackLongEvent(StringUtils.decode(new byte[]{}, new byte[]{}), id);
    }
}
