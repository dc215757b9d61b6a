package unnamed;

import android.content.Context;

/**
 * DeviceUtils under the name that LogWriter calls ({@code getAndroidId}), with the IMEI of DeviceInfoUtils3 and the
 * OAID that the SDK's DeviceInfoProvider holds, which UrlBuilder2 calls.
 */
public class DeviceIdUtils extends DeviceUtils {
    public static String getImei(Context context) {
        return DeviceInfoUtils3.getImei(context);
    }

    public static String getOaid(Context context) {
        return ModuleRegistry.getInstance(DeviceInfoProvider.class).getOaid();
    }
}
