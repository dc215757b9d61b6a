package com.syvetor.basis.crashreport;

/**
 * How CrashHandler tells the user of a crash: not at all, by a toast, or by a notification on the next start that
 * opens {@link CrashReportDialog}.
 */
public enum ReportingInteractionMode {
    SILENT,
    TOAST,
    NOTIFICATION
}
