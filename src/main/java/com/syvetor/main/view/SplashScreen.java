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

/**
 * The app's first page: asks for the user's consent to the privacy policy unless it was given before; with the
 * consent (AppPrefs posts it as a PrivacyEvent) it finishes the start and opens the main page. Declining leaves.
 */
public class SplashScreen extends AppCompatActivity {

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
        AppInitializer2.getInstance().initOnce();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
