/*
 * Runs the app update end to end against a local SDK server. The main page triggers the check, and
 * the test answers the offer dialog or, on Wi-Fi, lets the download start unasked. It then follows
 * the download, its MD5 verification and the install intent. One server is started for the whole
 * class, and every test points the UpdateManager singleton at it with a shared Events recorder as
 * checker and listener. The singleton is cleared after each test. Worker threads report back
 * through the main looper, so each wait goes through await, which sleeps and idles that looper in
 * turn.
 */
package com.syvetor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvetor.basis.net.download.update.NotificationInstallCreator;
import com.yao.guang.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.AdEventListener;
import unnamed.AdRequestBuilder;
import unnamed.DownloadCallback;
import unnamed.DownloadNotifier;
import unnamed.EventBus;
import unnamed.IgnoredVersionStore;
import unnamed.MainUpdateEvent;
import unnamed.TaskDispatcher;
import unnamed.UpdateInfo;
import unnamed.UpdateManager;

/**
 * The app update as the program runs it: the main page's check at the SDK server's stand-in (which answers version
 * 1.1, code 2, with its package), the download, its verification and the install step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Static so that one server serves every test in the class; it is started once before them.
     */
    private static SdkServer server;
    private final Events events = new Events();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SdkServer.start();
    }

    @Before
    public void pointAtServer() {
        app = RuntimeEnvironment.getApplication();
        // UpdateManager is a process-wide singleton, so its URL, checker and listener must be set
        // before the main page starts a check.
        UpdateManager.getInstance().setUrl(server.getHost()).setUpdateChecker(events).setListener(events);
    }

    @After
    public void reset() {
        // Clears the checker, listener and provider so that one test's recorder or notification
        // provider does not reach the next test through the singleton.
        UpdateManager.getInstance().setUpdateChecker(null).setListener(null).setProvider(null);
    }

    @Test
    public void mainPageOffersTheNewerVersionAndThePeriodicCheckNoLongerOnceIgnored() {
        openMainPage();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(offer).getMessage().toString().startsWith("1.1"));

        // The neutral button ignores the offered version, which is stored by its version code, 2,
        // not by its name, 1.1.
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("2"), IgnoredVersionStore.getIgnoredVersions());

        events.seen.clear();
        // Advancing the main looper by one check interval fires the page's periodic check. Events
        // maps onStart2 to "no update" and onShown to "update 2", so the ignored version must not
        // be offered again.
        ShadowLooper.idleMainLooper(MainActivity.UPDATE_CHECK_SECONDS, TimeUnit.SECONDS);
        await(() -> events.seen.contains("no update"));
        assertFalse(events.seen.contains("update 2"));
    }

    @Test
    public void acceptedUpdateIsDownloadedVerifiedAndInstalledAndAWrongMd5IsRefused() throws Exception {
        openMainPage();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the saved file and the install intent must be present, because the download
        // callback and the start of the install activity can arrive in separate looper turns.
        await(() -> events.saved != null && shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(events.saved.getAbsolutePath(), install.getData().getPath());
        // Parsing the saved archive proves the bytes are the server's package with version code 2,
        // not just a file at the right path.
        assertEquals(2, app.getPackageManager().getPackageArchiveInfo(events.saved.getPath(), 0).versionCode);

        UpdateInfo tampered = new UpdateInfo();
        tampered.setVersionCode(2);
        tampered.setVersionName("1.1");
        tampered.setUpdateUrl(server.getHost() + "/update.apk");
        tampered.setMd5("0123456789ABCDEF0123456789ABCDEF");
        // Cleared first so that the null check below proves the tampered run saved nothing,
        // instead of seeing the earlier file.
        events.saved = null;
        TaskDispatcher.getInstance().runTask(tampered, AdRequestBuilder.newBuilder());
        await(() -> events.error != null);
        assertTrue(events.error.getMessage().contains("md5"));
        assertNull(events.saved);
        // A failed MD5 check must also delete the downloaded file at the path the first install
        // used, and must start no install.
        assertFalse(new File(install.getData().getPath()).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onWifiTheUpdateDownloadsUnaskedAndItsInstallPromptIsANotification() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With this provider, the ready-to-install prompt is posted as a notification instead of a
        // dialog.
        UpdateManager.getInstance().setProvider(new NotificationInstallCreator());
        openMainPage();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());

        // No dialog means the Wi-Fi download needed no consent.
        assertNull(ShadowDialog.getLatestDialog());
        Notification ready = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(DownloadNotifier.channelId, ready.getChannelId());
        assertNotNull(notifications.getNotificationChannel(DownloadNotifier.channelId));
        assertEquals("1.1", shadowOf(ready).getContentText());
        assertEquals(events.saved.getAbsolutePath(), shadowOf(app).getNextStartedActivity().getData().getPath());
    }

    /** The main page, told to check for an update as the app's start tells it (MainProvider.refresh). */
    private void openMainPage() {
        // Posted before the activity is built so the page can pick the event up while it is being
        // set up.
        EventBus.getDefault().postSticky(new MainUpdateEvent());
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Lets the check's and the download's threads answer, and the main looper run what they post. */
    private static void await(BooleanSupplier done) {
        // Polls at most 400 times at 25 ms, about 10 seconds. The final assertion fails the test
        // if the condition is still false then.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt turns into a test failure instead of silently cutting the wait
                // short.
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** What the update tells its listeners. */
    private static class Events implements AdEventListener, DownloadCallback {
        /**
         * Check outcomes are kept as strings so tests can assert on them with contains; saved and
         * error hold the download's last result.
         */
        final List<String> seen = new ArrayList<>();
        File saved;
        Throwable error;

        @Override public void onStart2() { seen.add("no update"); }
        @Override public void onError2(Throwable e) { seen.add("check failed: " + e); }
        @Override public void onFinish() { seen.add("check"); }
        @Override public void onDismiss() { seen.add("cancelled"); }
        @Override public void onLoaded(UpdateInfo info) { seen.add("ignored " + info.getVersionCode()); }
        @Override public void onShown(UpdateInfo info) { seen.add("update " + info.getVersionCode()); }
        @Override public void onStart() { }
        @Override public void onProgress(long current, long total) { }
        @Override public void onFileSaved(File file) { saved = file; }
        @Override public void onError(Throwable e) { error = e; }
    }
}
