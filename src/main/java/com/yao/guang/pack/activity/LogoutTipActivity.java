/*
 * Shows the pending-logout tip and tracks the latest instance, so logoutOperating can close it
 * from outside. Continue asks AccountLogoutManager to revoke the logout. On success, the account
 * state is reset and the waiting popup flow is released before the tip closes.
 */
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
 * 账号注销中的提示: 退出应用, 或继续使用 (请求服务端撤销注销, 成功后清除账号状态, 等待提示的步骤继续)
 */
public class LogoutTipActivity extends AppCompatActivity {
    /**
     * Weak, so the static field does not keep a destroyed activity alive. onCreate points it at
     * the newest instance.
     */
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
                    // State is cleared before onPopupFinished(true), so it is already reset when
                    // the waiting step resumes.
                    AccountStatusManager.getInstance().saveSettings(false, false, 0);
                    AccountStatusManager.getInstance().setNoticeShown(false);
                    AccountStatusManager.getInstance().onPopupFinished(true);
                    finish();
                }, error -> LogHelper.warn(null, String.valueOf(error))));
        findViewById(R.id.logout_tip_exit).setOnClickListener(v -> ActivityUtils.finishAllActivities());
    }
}
