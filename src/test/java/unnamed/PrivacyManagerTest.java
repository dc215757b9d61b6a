/*
 * Starts SdkCore with an event listener, opens the revoke-consent dialog on an activity and
 * confirms it. The test then checks that the listener ran once, that the page is finishing, and
 * that a later task is still queued on the main looper.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyManagerTest {

    @Test
    public void revokingTheConsentTellsTheAppClosesItsPagesAndExits() {
        Application app = RuntimeEnvironment.getApplication();
        // The utility library is initialized with the application before the SDK starts.
        Utils.init(app);
        List<String> told = new ArrayList<>();
        // the SDK started as the app's ad provider starts it, with the app's listener for its privacy step
        SdkCore.init(app, AdConfig.newBuilder().withEventListener(() -> told.add("privacy step finished")).build());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        PrivacyManager.getInstance().showRevokeDialog(page);
        // The dialog is read back from Robolectric's record of the latest AlertDialog, not from a
        // return value.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // the dialog says what confirming does
        assertEquals("Withdraw consent", shadowOf(dialog).getTitle().toString());
        // Only the positive button confirms the revocation.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs what the confirm click posted.
        ShadowLooper.idleMainLooper();

        // The listener ran exactly once, with no other event.
        assertEquals(List.of("privacy step finished"), told);
        assertTrue(page.isFinishing());
        // the process exits a moment later (System.exit, left queued here)
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
    }
}
