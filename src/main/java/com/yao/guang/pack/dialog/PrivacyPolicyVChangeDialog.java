/*
 * Static-only helper that shows the given change text in an AlertDialog with one OK button; the
 * null listener means OK just dismisses it.
 */
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

public class PrivacyPolicyVChangeDialog {

    private PrivacyPolicyVChangeDialog() {
    }

    public static void show(Activity activity, String changes) {
        new AlertDialog.Builder(activity)
                .setMessage(changes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
