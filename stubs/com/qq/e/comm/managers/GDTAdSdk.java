// Stand-in for Tencent's GDT ad SDK (com.qq.e): its init; it keeps the app id that the bidding token is made from.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    static String appId;

    private static final GDTAdManager MANAGER = new GDTAdManager();

    public static void init(Context context, String id) {
        appId = id;
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }
}
