/*
 * Checks the debug panel reached from MainActivity's options menu. A release build's menu stays
 * empty, and marking the application debuggable adds the "Debug tools" item. That item opens a
 * dialog listing the tool pages, and the Switches page's first entry toggles LogHelper logging.
 * list() reads the first child of a dialog's content view as its ListView, and titles() turns each
 * adapter item into a string. Both helpers are used again to show that reopening the panel gives
 * the same list.
 */
package com.syvetor.main.debug;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.view.Menu;
import android.widget.ListView;

import com.syvetor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    @Test
    public void aDebugBuildsMenuOpensThePanelWithItsPagesOnceEachTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu release = new RoboMenu(activity);
        activity.onCreateOptionsMenu(release);
        assertEquals(0, release.size());

        // The flag is set in place on the application's shared ApplicationInfo, so the same
        // activity sees a debug build on its next menu creation.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Menu debug = new RoboMenu(activity);
        activity.onCreateOptionsMenu(debug);
        assertEquals("Debug tools", debug.getItem(0).getTitle().toString());
        activity.onOptionsItemSelected(debug.getItem(0));
        ShadowLooper.idleMainLooper();

        ListView pages = list(ShadowDialog.getLatestDialog());
        List<String> titles = titles(pages);
        assertTrue(titles.containsAll(List.of("App information", "Open a route", "Open an app page",
                "Open an ad SDK page", "Edit values", "Switches")));

        pages.performItemClick(null, titles.indexOf("Switches"), 0);
        ListView switches = list(ShadowDialog.getLatestDialog());
        boolean logWasOn = LogHelper.isEnabled();
        // Position 0 of the Switches list is the logging switch, so one click flips LogHelper's
        // state.
        switches.performItemClick(null, 0, 0);
        assertEquals(!logWasOn, LogHelper.isEnabled());
        // Logging is switched off whatever its state was before, so the toggle leaves no logging
        // on afterwards.
        LogHelper.setEnabled(false);

        // opened again, it lists the same pages, each once
        activity.onOptionsItemSelected(debug.getItem(0));
        ShadowLooper.idleMainLooper();
        // List equality checks order and count, so a page added twice on reopening would fail
        // here.
        assertEquals(titles, titles(list(ShadowDialog.getLatestDialog())));
    }

    private static ListView list(Dialog dialog) {
        return (ListView) ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return titles;
    }
}
