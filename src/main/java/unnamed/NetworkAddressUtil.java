/*
 * Finds the device's local IPv4 address as text. On Wi-Fi it converts the integer reported by
 * WifiManager, and on mobile data it scans the network interfaces. With no connection, or on any
 * other network type, it returns null.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkAddressUtil {
    public static String getLocalIpAddress() {
        ConnectivityManager connMgr = (ConnectivityManager) AppHelper.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Only the mobile and Wi-Fi types yield an address; every other type falls through to
        // null.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getMobileIpAddress();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            int ipAddress = ((WifiManager) AppHelper.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getConnectionInfo().getIpAddress();
            return intToIp(ipAddress);
        }
        return null;
    }

    /**
     * Emits the lowest byte first, matching the byte order WifiManager uses. For i = 0x0100A8C0
     * the parts are 192, 168, 0 and 1, joined by the decoded separator. Each shift is masked
     * because >> sign-extends negative values.
     */
    public static String intToIp(int i) {
        return (i & 0xFF)
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + ((i >> 8) & 0xFF)
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + ((i >> 16) & 0xFF)
                + StringDecoder.decode(new byte[]{}, new byte[]{})
                + (i >> 24 & 0xFF);
    }

    public static String getMobileIpAddress() {
        ConnectivityManager connMgr = (ConnectivityManager) AppHelper.getApplication().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        // Repeats the connectivity check, so a direct call also returns null when not on mobile
        // data.
        if (info == null || !info.isConnected() || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface nif = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    // Returns the first non-loopback IPv4 address across all interfaces in
                    // enumeration order, which need not belong to the cellular interface.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}
