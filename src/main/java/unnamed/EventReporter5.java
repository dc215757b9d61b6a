/*
 * Sends single-field profile updates: each method puts one value under a decoded key into a fresh
 * JSONObject and passes it to AnalyticsHelper.uploadProfile with false. Errors from building or
 * sending are swallowed, though reportFlag and reportNotice catch only JSONException, so other
 * runtime exceptions reach their caller.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter5 {
    public static void reportMessage(String errorMessage) {
        // Null or empty messages send nothing; the other reporters have no such guard.
        if (TextUtils.isEmpty(errorMessage)) {
            return;
        }
        try {
            JSONObject appEvent = new JSONObject();
            appEvent.put(StringDecoder.decode(new byte[]{}, new byte[]{}), errorMessage);
            AnalyticsHelper.uploadProfile(appEvent, false);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void reportFlag(boolean typeBoolean) {
        try {
            JSONObject appEvent = new JSONObject();
            appEvent.put(StringDecoder.decode(new byte[]{}, new byte[]{}), typeBoolean);
            AnalyticsHelper.uploadProfile(appEvent, false);
        } catch (JSONException e) {
            //ignore
        }
    }

    public static void reportNotice(String missingInfo) {
        try {
            JSONObject appEvent = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so a null
            // missingInfo uploads an empty object.
            appEvent.put(StringDecoder.decode(new byte[]{}, new byte[]{}), missingInfo);
            AnalyticsHelper.uploadProfile(appEvent, false);
        } catch (JSONException e) {
            //ignore
        }
    }

    public static void reportStatus(String tagName) {
        try {
            JSONObject appEvent = new JSONObject();
            appEvent.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tagName);
            AnalyticsHelper.uploadProfile(appEvent, false);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void reportDeviceState() {
        try {
            // Picks one of three decoded values: the suspicious-device check is tested first, then
            // whether AppPrefs allows ads, and the third value is used otherwise.
            String deviceState = DeviceUtils.isSuspiciousDevice()
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : AppPrefs.getInstance().isAdsAllowed()
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{});
            JSONObject appEvent = new JSONObject();
            appEvent.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceState);
            AnalyticsHelper.uploadProfile(appEvent, false);
        } catch (Exception e) {
            //ignore
        }
    }
}
