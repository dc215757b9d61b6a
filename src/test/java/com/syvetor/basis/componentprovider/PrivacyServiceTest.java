/*
 * Robolectric test of the consent gate. After the app context provider is initialised with the
 * test Application, the first checkPrivacy call holds its action and shows an AlertDialog with the
 * policy title and message. The action runs only after the positive button is clicked and the main
 * looper drains. Consent is then stored in AppPrefs, so a second checkPrivacy call runs its action
 * at once.
 */
package com.syvetor.basis.componentprovider;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.ConfigProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// a plain application: the app's start refreshes the user, whose device id is kept under the consent's hidden key
// (README, "Hidden strings"), so consent would read as given once that step has run
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyServiceTest {

    @Test
    public void actionWaitsForTheConsentGivenInThePolicyDialog() {
        ConfigProvider.getInstance().getAppContextProvider().initApplication(RuntimeEnvironment.getApplication());
        // setup() drives the Activity through create, start and resume, so it can host the dialog.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyService privacy = ComponentManager.Companion.getInstance().getPrivacyService();
        List<String> ran = new ArrayList<>();

        privacy.checkPrivacy(page, () -> ran.add("first"));
        // Nothing may run before consent; the action is held while the dialog is showing.
        assertTrue(ran.isEmpty());
        AlertDialog policy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Privacy policy", shadowOf(policy).getTitle().toString());
        assertEquals("Please read and agree to the privacy policy to go on.", shadowOf(policy).getMessage().toString());
        // performClick goes through the listener the service set on the positive button, as a
        // user's tap would.
        policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs everything queued on the main looper, including whatever the click posted, before
        // the action is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("first"), ran);
        assertTrue(AppPrefs.getInstance().hasAgreed());

        privacy.checkPrivacy(page, () -> ran.add("second"));
        // Checked without idling the looper, so the stored consent must let the second action run
        // synchronously, with no dialog.
        assertEquals(List.of("first", "second"), ran);
    }
}
