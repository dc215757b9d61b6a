/*
 * Static-only helper for a titled AlertDialog whose cancel and OK buttons run the two given
 * Runnables.
 */
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.yao.guang.R;

/**
 * 确认撤回隐私政策同意 (PrivacyManager.showRevokeDialog, 确认后退出应用)
 */
public class RevokePrivacyPolicyDialog {

    private RevokePrivacyPolicyDialog() {
    }

    public static void show(Activity activity, Runnable onCancel, Runnable onConfirm) {
        // This dialog stays cancelable, so the back key closes it without running either Runnable.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.revoke_privacy_policy_title)
                .setMessage(R.string.revoke_privacy_policy_text)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel.run())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .show();
    }
}
