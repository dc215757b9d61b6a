package com.syvetor.basis.componentprovider;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.pack.dialog.PrivacyPolicyDialog;

import unnamed.AppPrefs;

/**
 * The user's consent to the privacy policy, as the web pages' bridge asks for it: an action runs once the consent is
 * given, at once where it was given before; else an activity shows the SDK's policy dialog, whose agreement is stored
 * in AppPrefs (which posts it as a PrivacyEvent) before the action runs.
 */
public class PrivacyService {

    public void checkPrivacy(Context context, Runnable action) {
        if (AppPrefs.getInstance().hasAgreed()) {
            action.run();
        } else if (context instanceof Activity) {
            new PrivacyPolicyDialog((Activity) context).show(() -> {
                AppPrefs.getInstance().setPrivacyAgreed(true);
                action.run();
            }, () -> {
            });
        }
    }
}
