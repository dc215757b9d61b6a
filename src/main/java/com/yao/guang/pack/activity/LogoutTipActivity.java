package com.yao.guang.pack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.R;

import java.lang.ref.WeakReference;

/**
 * The notice that the user's account is being deleted (AccountStatusManager, AccountLogoutManager): it leaves the
 * app; logoutOperating closes it when the app exits on its own (PrivacyManager).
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
        setContentView(R.layout.app_unusable_notice);
        findViewById(R.id.app_unusable_exit).setOnClickListener(v -> ActivityUtils.finishAllActivities());
    }
}
