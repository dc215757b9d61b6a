/*
 * Activity whose only content is an alert dialog. OK asks CrashHandler to delete the crash files,
 * and any dismissal finishes the activity.
 */
package com.syvetor.basis.crashreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.syvetor.basis.R;

import unnamed.CrashHandler;

/**
 * 崩溃后下次启动时由崩溃通知打开: 告诉用户已保存崩溃报告, 点确定删除保存的报告
 */
public class CrashReportDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both OK and back end in the dismiss listener, so the activity never stays open behind a
        // closed dialog.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.crash_dialog_title)
                .setMessage(R.string.crash_dialog_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> CrashHandler.getInstance().deleteCrashFiles())
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
