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
 * The app's first page: asks for the user's consent to the privacy policy unless it was given before; with the
 * consent (AppPrefs posts it as a PrivacyEvent) it finishes the start, and the SDK's privacy step (PrivacyManager:
 * the account's status notices, and the SDK's own policy dialog where its config or its server asks for it) leads to
 * the main page. Declining either leaves.
 */
public class SplashScreen extends AppCompatActivity {
    /** initOnce stores the consent again, whose PrivacyEvent comes back here while the start goes on. */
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
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPrivacyEvent(PrivacyEvent event) {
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
