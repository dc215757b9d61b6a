/*
 * checkPrivacy runs the action at once after earlier consent. Without consent, only an Activity
 * context gets the dialog; any other context leaves the action unrun, and declining does nothing.
 */
package com.syvetor.basis.componentprovider;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.pack.dialog.PrivacyPolicyDialog;

import unnamed.AppPrefs;

/**
 * 隐私政策同意: 已同意时直接执行, 否则弹出 SDK 的隐私政策弹窗, 同意后保存再执行
 */
public class PrivacyService {

    public void checkPrivacy(Context context, Runnable action) {
        if (AppPrefs.getInstance().hasAgreed()) {
            action.run();
        } else if (context instanceof Activity) {
            new PrivacyPolicyDialog((Activity) context).show(() -> {
                // Saved first, so the action already sees consent as given.
                AppPrefs.getInstance().setPrivacyAgreed(true);
                action.run();
            }, () -> {
            });
        }
    }
}
