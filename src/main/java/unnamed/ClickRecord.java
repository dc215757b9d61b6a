/*
 * Stores one ad click: the ad app's package name and the click time, both mapped to JSON keys
 * through Gson @SerializedName, plus an ad title. isExpired measures the record's age against the
 * current millisecond clock.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClickRecord {

    /**
     * 广告包名
     */
    @SerializedName("adAppPackageName")
    private String appPackageName;

    /**
     * 点击时间
     */
    @SerializedName("clickTime")
    private long clickTime;

    private String adTitle;

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    /**
     * 检查过期，过期时间为3天
     */
    public boolean isExpired() {
        // Three days is 259,200,000 ms, so a click at 1,000,000 expires once the clock reaches
        // 260,200,000; a clickTime left at 0 counts as expired.
        return (System.currentTimeMillis() - this.clickTime) >= (3 * 24 * 60 * 60 * 1000L);
    }

    public long getClickTime() {
        return clickTime;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @Override
    public String toString() {
        return lIllllI.II1i(new byte[]{},
                new byte[]{}) + appPackageName + "'" + lIllllI.II1i(new byte[]{}, new byte[]{})
                + clickTime + "}";
    }
}
