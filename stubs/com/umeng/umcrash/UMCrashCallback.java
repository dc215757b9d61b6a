// Stand-in for Umeng's UMCrashCallback (com.umeng.umcrash): gives extra text for a crash report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
