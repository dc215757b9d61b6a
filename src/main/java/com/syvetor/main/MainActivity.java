/*
 * Main screen showing whether ads are allowed, kept current by event-bus events. onCreate runs the
 * one-time initializer only after privacy agreement, then registers, which delivers any sticky
 * events at once. onDestroy unregisters and stops the update check. Most events reread the status
 * from AppPrefs, while a StateEvent sets it from the event's own flag.
 */
package com.syvetor.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.idiom.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppInitializer2;
import unnamed.AdRequestBuilder;
import unnamed.AppPrefs;
import unnamed.DebugConfig;
import unnamed.DebugMenuHelper;
import unnamed.EventBus;
import unnamed.MainEvent;
import unnamed.MainNoticeEvent;
import unnamed.MainStatusEvent;
import unnamed.MainStickyEvent;
import unnamed.MainUpdateEvent;
import unnamed.StateEvent;

public class MainActivity extends AppCompatActivity {
    static final long UPDATE_CHECK_SECONDS = 3600;
    private TextView statusView;
    private TextView resultView;
    /**
     * Created on the first MainUpdateEvent and stopped in onDestroy; null until then.
     */
    private AdRequestBuilder updateCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusView = findViewById(R.id.main_status);
        resultView = findViewById(R.id.main_result);
        if (AppPrefs.getInstance().hasAgreed()) {
            AppInitializer2.getInstance().initOnce();
        }
        EventBus.getDefault().register(this);
        // Runs after register, so a status set by a sticky StateEvent during registration is
        // replaced by the AppPrefs value.
        showStatus();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (updateCheck != null) {
            updateCheck.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The debug entry is added only in debug builds.
        if (DebugConfig.isDebug()) {
            menu.add(R.string.main_debug);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item opens the debug menu, since the debug entry is the only item this
        // activity adds.
        DebugMenuHelper.showDebugMenu(this);
        return true;
    }

    private void showStatus() {
        statusView.setText(getString(AppPrefs.getInstance().isAdsAllowed() ? R.string.main_ads_allowed : R.string.main_ads_off));
    }

    public void onResult(String result) {
        resultView.setText(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMainStickyEvent(MainStickyEvent event) {
        showStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MainEvent event) {
        showStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMainUpdateEvent(MainUpdateEvent event) {
        // The event is sticky, so it is delivered again on each registration. The null check keeps
        // a single running check per activity.
        if (updateCheck == null) {
            updateCheck = AdRequestBuilder.newBuilder();
            updateCheck.start(UPDATE_CHECK_SECONDS);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainNoticeEvent(MainNoticeEvent event) {
        showStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStateEvent(StateEvent event) {
        // Uses the event's flag, not AppPrefs.
        statusView.setText(getString(event.allowed ? R.string.main_ads_allowed : R.string.main_ads_off));
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMainStatusEvent(MainStatusEvent event) {
        showStatus();
    }
}
