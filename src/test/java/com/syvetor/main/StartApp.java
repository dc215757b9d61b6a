package com.syvetor.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.yao.guang.server.SdkServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ConfigProvider;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host (README, "Starting the program"): Robolectric creates the Application from the
 * manifest; this starts the manifest's launcher activity, lets the main looper run, and prints each screen's visible
 * views with their texts, then the start-up steps that ran. On the consent screen it taps "Agree", as a first-time
 * user would, and on the SDK's policy dialog that follows, and follows to the page that opens, and prints the update
 * dialog that it shows. The app's server setting points at the SDK server's stand-in.
 * Run it with {@code mvn -B -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** The SDK's server: its stand-in on loopback, where the app's server setting points before the app starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        ConfigProvider.getInstance().setServerHost(SdkServer.start().getHost());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        View agree = activity.findViewById(com.syvetor.idiom.R.id.splash_agree);
        if (agree != null) {
            System.out.println("tap: " + ((TextView) agree).getText());
            agree.performClick();
            // the SDK's privacy step: the account's status, then its own policy dialog where its switch asks for it
            Intent next = null;
            for (int i = 0; i < 100 && next == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
                next = shadowOf(app).getNextStartedActivity();
                AlertDialog policy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
                if (next == null && policy != null && policy.isShowing()) {
                    Button positive = policy.getButton(DialogInterface.BUTTON_POSITIVE);
                    System.out.println("dialog: \"" + shadowOf(policy).getTitle() + "\" \"" + shadowOf(policy).getMessage()
                            + "\" " + policy.getButton(DialogInterface.BUTTON_NEGATIVE).getText()
                            + " / " + positive.getText() + "; tap: " + positive.getText());
                    positive.performClick();
                }
            }
            activity = open(next);
        }
        // the main page checks for an app update (on its own thread) and offers a newer version in a dialog
        for (int i = 0; i < 100 && (ShadowDialog.getLatestDialog() == null
                || !ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog) {
            ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
            System.out.println("dialog: \"" + dialog.getTitle() + "\" \"" + dialog.getMessage().toString().replace("\n", " ") + "\"");
        }
        System.out.println("start-up steps:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ComponentManager.TAG)) {
            System.out.println("  " + item.msg);
        }
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("screen: " + type.getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(activity.findViewById(android.R.id.content), "  ");
        return activity;
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
