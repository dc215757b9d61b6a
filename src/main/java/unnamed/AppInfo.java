/*
 * All three fields are final; data is read directly as a public field rather than through a
 * getter.
 */
package unnamed;

/** 用户点击的广告所推广的应用: 包名, 点击时间和广告统计参数, 安装后上报 */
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
