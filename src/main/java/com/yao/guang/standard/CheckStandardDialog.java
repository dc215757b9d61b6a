package com.yao.guang.standard;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows a debug build the integration checks that are not done yet (StandardChecker.describeItems). */
public class CheckStandardDialog {
    private final Activity activity;

    public CheckStandardDialog(Activity activity) {
        this.activity = activity;
    }

    public void showContent(String content) {
        new AlertDialog.Builder(activity).setMessage(content).setPositiveButton(android.R.string.ok, null).show();
    }
}
