/*
 * The agree button only calls setPrivacyAgreed; moving on waits for an agreed PrivacyEvent from
 * the event bus. openMain runs the one-time initializer, then hands control to PrivacyManager. Its
 * listener closes the splash on status 2, or opens MainActivity when it finishes.
 */
package com.syvetor.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.idiom.R;
import com.syvetor.main.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppInitializer2;
import unnamed.AppPrefs;
import unnamed.EventBus;
import unnamed.PrivacyEvent;
import unnamed.PrivacyManager;
import unnamed.StatusListener;

/**
 * 开屏页: 未同意过隐私政策时请求同意; 同意后完成启动, 经 SDK 的隐私步骤 (PrivacyManager) 进入主页, 拒绝则退出
 */
public class SplashScreen extends AppCompatActivity {
    /** initOnce 会再次保存同意, 它的 PrivacyEvent 在启动过程中又会回到这里 */
    private boolean opening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppPrefs.getInstance().hasAgreed()) {
            openMain();
            return;
        }
        setContentView(R.layout.splash_privacy);
        findViewById(R.id.splash_agree).setOnClickListener(v -> AppPrefs.getInstance().setPrivacyAgreed(true));
        findViewById(R.id.splash_disagree).setOnClickListener(v -> finish());
        // Registration happens only on this path. Sticky delivery means an agreed PrivacyEvent
        // posted earlier opens the main screen at once.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPrivacyEvent(PrivacyEvent event) {
        // isFinishing skips events that arrive after the disagree button has closed the screen.
        if (event.agreed && !isFinishing()) {
            openMain();
        }
    }

    private void openMain() {
        if (opening) {
            return;
        }
        opening = true;
        AppInitializer2.getInstance().initOnce();
        PrivacyManager.getInstance().requestPrivacy(this, new StatusListener() {
            @Override
            public void onStatusChanged(int status) {
                // Status 2 ends the splash without opening the main screen.
                if (status == 2) {
                    finish();
                }
            }

            @Override
            public void onFinished() {
                startActivity(new Intent(SplashScreen.this, MainActivity.class));
                finish();
            }
        });
    }
}
