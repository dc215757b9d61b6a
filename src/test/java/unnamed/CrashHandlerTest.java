/*
 * Drives the default uncaught exception handler, which the application set at start, and checks
 * the restart it launches. The restart is a ProcessPhoenix activity whose list of restart intents
 * begins with SplashScreen. The test then opens CrashReportDialog directly and checks that its
 * alert shows the crash text resource. Clicking the positive button and idling the main looper
 * must leave the activity finishing.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.syvetor.basis.crashreport.CrashReportDialog;
import com.syvetor.main.view.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionRestartsTheAppAndTheReportPageTellsOfIt() {
        Application app = RuntimeEnvironment.getApplication();
        // MainApplication installed the handler at the start.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashHandler);

        // The handler is called directly instead of by throwing, so the test thread keeps running,
        // and the main looper's thread stands as the crashed one.
        handler.uncaughtException(Looper.getMainLooper().getThread(), new IllegalStateException("boom"));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
        // ProcessPhoenix carries the intents to open after the restart in this extra; the first
        // one is the page shown first.
        Intent next = restart.<Intent>getParcelableArrayListExtra("phoenix_restart_intents").get(0);
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());

        // The page that the crash notification opens (the notification's service name is a hidden string, empty here,
        // so CrashHandler.showNotification finds no NotificationManager in this copy).
        Intent open = new Intent(app, CrashReportDialog.class);
        Activity dialog = Robolectric.buildActivity(CrashReportDialog.class, open).setup().get();
        // This is the latest alert dialog shown by any code, which here is the one
        // CrashReportDialog opened during setup.
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.syvetor.basis.R.string.crash_dialog_text), shadowOf(report).getMessage().toString());
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's effect on the activity runs from the main looper, so it must idle before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
    }
}
