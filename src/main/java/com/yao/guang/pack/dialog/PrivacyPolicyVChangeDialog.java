package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Tells the user what changed in the privacy policy (PrivacyManager.fetchConfig, from the server's answer).
 */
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
