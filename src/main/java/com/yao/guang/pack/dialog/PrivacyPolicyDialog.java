/*
 * Wraps a system AlertDialog that shows the privacy title and text. Each show call builds and
 * shows a new dialog, so calling it twice stacks two dialogs.
 */
package com.yao.guang.pack.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.yao.guang.R;

/**
 * SDK 的隐私政策弹窗 (PrivacyManager): 同意执行第一个动作, 拒绝执行第二个, 不能取消
 */
public class PrivacyPolicyDialog {
    private final Activity activity;

    public PrivacyPolicyDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(Runnable onAgree, Runnable onDecline) {
        // The dialog is not cancelable, so the back key cannot close it and each Runnable runs
        // only from its own button.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_text)
                .setCancelable(false)
                .setPositiveButton(R.string.splash_agree, (dialog, which) -> onAgree.run())
                .setNegativeButton(R.string.splash_disagree, (dialog, which) -> onDecline.run())
                .show();
    }
}
