package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.yao.guang.R;

/**
 * The SDK's privacy policy consent (PrivacyManager): agreeing runs the first action, declining the second; it
 * cannot be dismissed otherwise.
 */
public class PrivacyPolicyDialog {
    private final Activity activity;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(Runnable onAgree, Runnable onDecline) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_text)
                .setCancelable(false)
                .setPositiveButton(R.string.splash_agree, (dialog, which) -> onAgree.run())
                .setNegativeButton(R.string.splash_disagree, (dialog, which) -> onDecline.run())
                .show();
    }
}
