package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import java.util.TimeZone;

/**
 * The device's Android ID, IMEI, time zone and kind.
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

    /**
     * Whether the device looks like an emulator (utilcode's check); notifications then take the coloured small icon,
     * and EventReporter5 reports it as the device's state (its EnvironmentChecker.checkEnvironment).
     */
    public static boolean isSuspiciousDevice() {
        return com.blankj.utilcode.util.DeviceUtils.isEmulator();
    }

    /**
     * The device's kind as Android reports it ({@code Configuration.UI_MODE_TYPE_*}: 1 normal, 4 television,
     * 5 appliance, 6 watch, ...).
     */
    public static int getDeviceType() {
        return AppHelper.getApplication().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }
}
