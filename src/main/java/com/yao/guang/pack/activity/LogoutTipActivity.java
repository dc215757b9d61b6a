package com.yao.guang.pack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.R;

import java.lang.ref.WeakReference;

import unnamed.AccountStatusManager;

/**
 * The notice that the user's account is being deleted (AccountStatusManager, AccountLogoutManager): the user goes on
 * (AccountStatusManager then lets the steps that waited for the notice go on) or leaves the app; logoutOperating
 * closes it when the app exits on its own (PrivacyManager).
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
        findViewById(R.id.logout_tip_continue).setOnClickListener(v -> {
            AccountStatusManager.getInstance().setNoticeShown(false);
            AccountStatusManager.getInstance().onPopupFinished(true);
            finish();
        });
        findViewById(R.id.logout_tip_exit).setOnClickListener(v -> ActivityUtils.finishAllActivities());
    }
}
