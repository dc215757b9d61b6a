/*
 * A rule that is enabled and ready only when the last handle call found the device off Wi-Fi.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiConditionRule extends EventHandler {

    private boolean connectedOnWifi;

    /**
     * A null active network counts as not on Wi-Fi, and so does a connected network of any other
     * type.
     */
    private boolean isOnWifi() {
        Context context = ActivityTracker2.getInstance().getContext();
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public boolean isEnabled() {
        // Before the first handle call, the flag is false, so the rule starts out enabled.
        return !this.connectedOnWifi;
    }

    @Override
    public boolean handle(UpdateInfo updateInfo) {
        // The result is cached, so isEnabled and isReady reflect this call until the next one.
        connectedOnWifi = isOnWifi();
        return !connectedOnWifi;
    }

    @Override
    public boolean isReady() {
        return !connectedOnWifi;
    }
}
