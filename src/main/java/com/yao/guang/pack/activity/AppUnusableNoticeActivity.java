/*
 * A full-screen notice that can be started from any context. Its only button ends the app by
 * finishing every activity that ActivityUtils tracks.
 */
package com.yao.guang.pack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.R;

/**
 * 账号被封禁、应用不可用的提示 (AccountStatusManager), 点击退出应用
 */
public class AppUnusableNoticeActivity extends AppCompatActivity {

    public static void start(Context context) {
        // NEW_TASK lets a non-activity context, such as the application, start it.
        context.startActivity(new Intent(context, AppUnusableNoticeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_unusable_notice);
        findViewById(R.id.app_unusable_exit).setOnClickListener(v -> ActivityUtils.finishAllActivities());
    }
}
