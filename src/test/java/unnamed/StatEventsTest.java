/*
 * Checks that stat events logged through StatsReporter are neither stored nor uploaded before the
 * consent and the end of restricted mode, and are uploaded once both are given. It also checks
 * that an event whose insert is blocked by a second database connection's open transaction still
 * reaches the server once that transaction ends. Every database access made by the test runs on
 * the single thread dbThread. waitFor and reported are static so that other tests can reuse them
 * against their own server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.yao.guang.server.SdkServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class StatEventsTest {
    private SdkServer server;
    /**
     * One thread for all of the test's database work, because an SQLiteDatabase transaction
     * belongs to the thread that began it, so the second connection's begin and end must run on
     * the same thread.
     */
    private final ExecutorService dbThread = Executors.newSingleThreadExecutor();

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        dbThread.shutdown();
    }

    private int storedEvents() throws Exception {
        // get() blocks the test until the count of rows not yet uploaded has been read on
        // dbThread.
        return dbThread.submit(() -> StatDatabaseHolder.statDao2().countUnuploaded()).get();
    }

    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of a 10 ms sleep plus the main looper's pending work, which is about 5
        // s; it returns true at the first round where the condition holds.
        for (int i = 0; i < 500; i++) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return false;
    }

    private boolean uploaded(String event) {
        return reported(server, event);
    }

    static boolean reported(SdkServer server, String text) {
        for (JSONObject report : server.getReports()) {
            // Matches the text anywhere in each report's whole JSON, so an event name, or a
            // package name as in RemoteConfigTest, counts wherever it appears.
            if (report.toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventsWaitForTheConsentThenAreStoredAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's start pre-inits the SDK in restricted mode; here the SDK starts before the user agreed
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).build());
        StatsReporter.getInstance(app).logMap("ad_show", Collections.singletonMap("position", "1001"));
        StatsReporter.getInstance(app).logMap("ad_click", Collections.singletonMap("position", "1001"));
        // Gives any asynchronous store time to write before the count, so that the 0 below shows
        // the events were not stored rather than not yet stored.
        Thread.sleep(200);
        assertEquals(0, storedEvents());

        assertFalse(uploaded("ad_show"));

        AppPrefs.getInstance().setPrivacyAgreed(true);
        // Both steps are needed: the consent flag alone leaves the SDK in restricted mode.
        ComponentManager.Companion.getInstance().getAdProvider().setRestrictedMode(app, false);
        // stored, then flushed (as when no page of the app is started) to the server in a batch
        assertTrue(waitFor(() -> {
            // Flushed on every round because the upload happens on a flush here, not on logging.
            AnalyticsTracker.getInstance(app).flush();
            return uploaded("ad_show") && uploaded("ad_click");
        }));
    }

    @Test
    public void anEventLoggedWhileAnotherConnectionHoldsTheDatabaseIsUploadedOnceItLetsGo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.getInstance().setPrivacyAgreed(true);
        SdkCore.init(app, AdConfig.newBuilder().withApiHost(server.getHost()).build());
        ComponentManager.Companion.getInstance().getAdProvider().setRestrictedMode(app, false);
        String path = dbThread.submit(() -> StatDatabaseHolder.getDatabase().getOpenHelper().getWritableDatabase().getPath()).get();
        // another connection writes to the database meanwhile, so the event's insert finds it locked, and again on its retry
        SQLiteDatabase other = dbThread.submit(() -> {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
            // The open transaction on the second connection holds the database's write lock, so
            // the event's insert finds the database locked.
            db.beginTransaction();
            return db;
        }).get();
        StatsReporter.getInstance(app).logMap("ad_close", Collections.singletonMap("position", "1001"));
        // the store retries a locked write after 3 s, then every 5 s
        for (int i = 0; i < 40; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            Thread.sleep(250);
        }
        dbThread.submit(() -> {
            other.endTransaction();
            other.close();
        }).get();
        assertTrue(waitFor(() -> {
            // The clock keeps moving so that a retry still pending after the lock is released
            // comes due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            AnalyticsTracker.getInstance(app).flush();
            return uploaded("ad_close");
        }));
    }
}
