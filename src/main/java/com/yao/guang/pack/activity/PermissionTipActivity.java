/*
 * Shows text passed in the start intent and closes itself when a CancelEvent is posted. It listens
 * on the bus only between onCreate and onDestroy.
 */
package com.yao.guang.pack.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.yao.guang.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventBus;
import unnamed.StringDecoder;

/**
 * TipDisplayer 在权限请求上方显示的提示, 收到 {@link CancelEvent} 时关闭
 */
public class PermissionTipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_tip);
        TextView text = findViewById(R.id.permission_tip_text);
        // The extra's key comes from StringDecoder. A missing extra leaves the text empty.
        text.setText(getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{})));
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from holding and calling a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancel(CancelEvent event) {
        finish();
    }

    public static class CancelEvent {
    }
}
