package com.syvetor.basis.crashreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.syvetor.basis.R;

import unnamed.CrashHandler;

/**
 * Opened by the crash notification (CrashHandler.showNotification) on the start after a crash: tells the user that a
 * report of the crash was saved; closing it removes the saved reports, so that the next start does not tell again.
 */
public class CrashReportDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.crash_dialog_title)
                .setMessage(R.string.crash_dialog_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> CrashHandler.getInstance().deleteCrashFiles())
                .setOnDismissListener(dialog -> finish())
                .show();
    }
}
