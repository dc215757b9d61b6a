/*
 * Small static helpers for URLs, header maps and connectivity. toOrigin cuts a URL down to scheme,
 * host and optional port; joinHeaders collapses multi-valued header lists into one string per key;
 * isNetworkConnected checks the active network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtils3 {

    public static String toOrigin(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            URL uri = new URL(url);
            int port = uri.getPort();
            return uri.getProtocol() + "://" + uri.getHost() + (port == -1 ? "" : ":" + port);
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * 遍历多值映射,以分号拼接得到新的key-value
     */
    public static Map<String, String> joinHeaders(Map<String, List<String>> src) {
        // One builder is reused and cleared for each entry; src must be non-null.
        StringBuilder sb = new StringBuilder();

        Map<String, String> headerMap = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : src.entrySet()) {
            List<String> valueList = entry.getValue();
            sb.delete(0, sb.length());

            // A null or empty list still adds the key, with an empty value.
            if (valueList != null && valueList.size() > 0) {
                for (String value : valueList) {
                    sb.append(value);
                    sb.append(";");
                }
            }

            // For example, ["x","y"] builds "x;y;", and the trailing separator is dropped to give
            // "x;y".
            if (sb.length() > 0) {
                // 仅有值的情况下才需要移除分号
                sb.deleteCharAt(sb.length() - 1);
            }
            headerMap.put(entry.getKey(), sb.toString());
        }
        return headerMap;
    }

    public static boolean isNetworkConnected(Context context) {
        // The application context is used so the lookup does not depend on the caller's context;
        // no active network gives false.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
