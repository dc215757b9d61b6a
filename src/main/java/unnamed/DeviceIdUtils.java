/*
 * Adds two static lookups: the IMEI through DeviceInfoUtils3, and the OAID from the registered
 * DeviceInfoProvider without using the context.
 */
package unnamed;

import android.content.Context;

public class DeviceIdUtils extends DeviceUtils {
    public static String getImei(Context context) {
        return DeviceInfoUtils3.getImei(context);
    }

    public static String getOaid(Context context) {
        return ModuleRegistry.getInstance(DeviceInfoProvider.class).getOaid();
    }
}
