package com.syvetor.basis.crashreport;

/**
 * CrashHandler 告知用户崩溃的方式: 不提示, toast, 或下次启动时的通知
 */
public enum ReportingInteractionMode {
    SILENT,
    TOAST,
    NOTIFICATION
}
