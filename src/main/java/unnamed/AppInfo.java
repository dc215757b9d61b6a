package unnamed;

/**
 * An app that an ad offered and the user clicked (PendingAppManager waits for it to be installed): its package, when
 * it was clicked, and the ad's stat params, reported once the app is installed.
 */
public class AppInfo {
    private final String packageName;
    private final long clickTime;
    public final AdPositionInfo data;

    public AppInfo(String packageName, long clickTime, AdPositionInfo data) {
        this.packageName = packageName;
        this.clickTime = clickTime;
        this.data = data;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getClickTime() {
        return clickTime;
    }
}
