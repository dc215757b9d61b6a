/*
 * Two static network checks: whether the active network is available, and whether any network
 * interface has one of two names from StringDecoder. Both return false instead of throwing when
 * something is missing or fails.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 *  网络相关工具类
 */
public class NetworkUtils2 {

    /**
     * 網絡是否可用
     */
    public static boolean isNetworkAvailable(Context ctx) {
        if (ctx == null) {
            return false;
        }
        // The service name comes from StringDecoder and the result is cast to ConnectivityManager;
        // a null context, service or active network each gives false.
        ConnectivityManager connectivity = (ConnectivityManager) ctx.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }
        boolean available = info.isAvailable();
        return available;
    }

    /**
     * 是否存在名称与两个给定名称之一相同的网络接口
     */
    public static boolean hasMatchingNetworkInterface() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (    nif.getName().equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                        nif.getName().equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // Any Throwable is printed and the method returns false; this includes
            // Collections.list failing when getNetworkInterfaces returns null.
            e.printStackTrace();
        }
        return false;
    }
}
