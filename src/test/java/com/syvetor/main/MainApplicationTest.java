package com.syvetor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.main.view.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private static List<String> steps() {
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ComponentManager.TAG)) {
            steps.add(item.msg);
        }
        return steps;
    }

    @Test
    public void launcherLeadsThroughConsentToMainActivityAfterTheLaunch() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        assertTrue(steps().contains("launched"));
        assertTrue(steps().contains("main business service: IdiomMainBusinessService"));

        Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        splash.findViewById(com.syvetor.idiom.R.id.splash_agree).performClick();
        // the SDK's privacy step: its server's switch (no server here: its default, on) asks for the SDK's policy
        // dialog, after the account's status (none, as the request failed)
        AlertDialog policy = null;
        for (int i = 0; i < 100 && policy == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            policy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        }
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(com.syvetor.idiom.R.id.main_status).isShown());
        assertTrue(splash.isFinishing());
        assertTrue(steps().contains("ad SDK init"));
    }
}
