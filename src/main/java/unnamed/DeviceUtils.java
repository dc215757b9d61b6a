/*
 * Static readers of device identity and settings: Android ID, IMEI, default time zone, emulator
 * check and UI mode type.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import java.util.TimeZone;

public class DeviceUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null; callers get an empty string instead.
        return id == null ? "" : id;
    }

    public static String getDeviceId(Context context) {
        return DeviceInfoUtils3.getImei(context);
    }

    public static String getTimeZoneName() {
        // Short standard-time name, such as CST. getTimeZoneId gives an ID such as Asia/Shanghai
        // instead.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /** 是否像模拟器 (utilcode 的检查) */
    public static boolean isSuspiciousDevice() {
        return com.blankj.utilcode.util.DeviceUtils.isEmulator();
    }

    /** 设备类型 (Configuration.UI_MODE_TYPE_*: 1 普通, 4 电视, 5 家电, 6 手表 ...) */
    public static int getDeviceType() {
        // The mask keeps the low four bits and drops the night-mode bits. For example, uiMode 0x21
        // (night on, normal type) gives 1.
        return AppHelper.getApplication().getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }
}
