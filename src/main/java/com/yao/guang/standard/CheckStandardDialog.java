/*
 * Shows the given text in an AlertDialog with only an OK button, which just dismisses it. Each
 * showContent call builds a new dialog on the activity held by this object.
 */
package com.yao.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/** 调试包里显示尚未完成的接入检查项 (StandardChecker.describeItems) */
public class CheckStandardDialog {
    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void showContent(String content) {
        new AlertDialog.Builder(activity).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }
}
