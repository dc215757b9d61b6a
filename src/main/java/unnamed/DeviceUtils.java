package unnamed;

import android.content.Context;
import android.provider.Settings;

import java.util.TimeZone;

/**
 * The device's Android ID, IMEI and time zone.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The IMEI (what the telephony API calls the device id), as DeviceInfoUtils3 reads it. */
    public static String getDeviceId(Context context) {
        return DeviceInfoUtils3.getImei(context);
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }
}
