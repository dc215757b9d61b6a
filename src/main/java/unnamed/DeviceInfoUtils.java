/*
 * Static device readers for screen size, active network type and channel, plus a holder for the
 * WebView user agent.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public final class DeviceInfoUtils {
    private static String webUserAgent;

    private DeviceInfoUtils() {
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixel size written as width x height, such as 1080x2340. The order follows the current
        // orientation.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Empty when there is no ConnectivityManager or no active network. Otherwise it is a type
        // name such as WIFI or MOBILE.
        return info == null ? "" : info.getTypeName();
    }

    public static String getChannel(Context context) {
        return ApkChannelReader.getChannel(context);
    }

    /** 保存 WebViewHelper 设置的 WebView 的 user agent */
    public static void setChannel(String userAgent) {
        webUserAgent = userAgent;
    }
}
