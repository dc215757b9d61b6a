package com.yao.guang.pack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.R;

import java.lang.ref.WeakReference;

import unnamed.AccountLogoutManager;
import unnamed.AccountStatusManager;
import unnamed.LogHelper;

/**
 * The notice that the user's account is being deleted (AccountStatusManager, AccountLogoutManager): the user leaves
 * the app, or goes on, which asks the server to withdraw the deletion (AccountLogoutManager.requestInfo, its one
 * POST); once it has, the account's status is cleared and AccountStatusManager lets the steps that waited for the
 * notice go on. logoutOperating closes it when the app exits on its own (PrivacyManager).
 */
public class LogoutTipActivity extends AppCompatActivity {
    private static WeakReference<LogoutTipActivity> shown = new WeakReference<>(null);

    public static void start(Context context) {
        context.startActivity(new Intent(context, LogoutTipActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void logoutOperating(Context context) {
        LogoutTipActivity activity = shown.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shown = new WeakReference<>(this);
        setContentView(R.layout.logout_tip);
        findViewById(R.id.logout_tip_continue).setOnClickListener(v ->
                AccountLogoutManager.getInstance(this).requestInfo(answer -> {
                    AccountStatusManager.getInstance().saveSettings(false, false, 0);
                    AccountStatusManager.getInstance().setNoticeShown(false);
                    AccountStatusManager.getInstance().onPopupFinished(true);
                    finish();
                }, error -> LogHelper.warn(null, String.valueOf(error))));
        findViewById(R.id.logout_tip_exit).setOnClickListener(v -> ActivityUtils.finishAllActivities());
    }
}
