// Stand-in for Umeng's UMCrash (com.umeng.umcrash; served as com.umeng.umsdk:apm, whose crash capture is native code reporting to its maker's hosts): logs an uncaught crash with the app version and the callbacks' text.
package com.umeng.umcrash;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UMCrash {
    private static String appVersion;
    private static String appSubVersion;
    private static String appBuildId;
    private static final List<UMCrashCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void setAppVersion(String version, String subVersion, String buildId) {
        appVersion = version;
        appSubVersion = subVersion;
        appBuildId = buildId;
    }

    public static synchronized void registerUMCrashCallback(UMCrashCallback callback) {
        if (callbacks.isEmpty()) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                StringBuilder report = new StringBuilder();
                report.append(appVersion).append('/').append(appSubVersion).append('/').append(appBuildId);
                for (UMCrashCallback each : callbacks) {
                    report.append('\n').append(each.onCallback());
                }
                Log.e("UMCrash", report.toString(), error);
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            });
        }
        callbacks.add(callback);
    }
}
