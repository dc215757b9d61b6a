// Stand-in for Umeng's MobclickAgent (com.umeng.analytics; served in com.umeng.umsdk:common, whose SDK reports to its maker's hosts): keeps the page collection mode.
package com.umeng.analytics;

public class MobclickAgent {
    private static PageMode pageCollectionMode;

    public static void setPageCollectionMode(PageMode mode) {
        pageCollectionMode = mode;
    }

    public enum PageMode {
        AUTO
    }
}
