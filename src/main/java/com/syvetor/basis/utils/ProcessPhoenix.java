package com.syvetor.basis.utils;

import android.content.Context;

/**
 * 崩溃后重启应用: 在新进程里重新打开启动页并结束当前进程
 */
public final class ProcessPhoenix {

    private ProcessPhoenix() {
    }

    public static void iilIIlIlI(Context context) {
        com.jakewharton.processphoenix.ProcessPhoenix.triggerRebirth(context);
    }
}
