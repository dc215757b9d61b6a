/*
 * Uses the start steps collected by MainApplicationTest.steps() to check how consent gates SDK
 * startup. At app start, with no agreement stored, only the pre-init step has run. After agreement
 * is set, the log is cleared and onLaunch is called; both steps must then appear, with the full
 * init after the pre-init, along with the common provider init.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static com.syvetor.main.MainApplicationTest.steps;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppInitializer2Test {

    @Test
    public void onLaunchStartsTheSdksInFullOnlyWhenPrivacyWasAgreed() {
        // The app launched at its start (MainApplication) before any consent: pre-init in restricted mode only.
        assertFalse(AppPrefs.getInstance().hasAgreed());
        assertTrue(steps().contains("ad SDK pre-init"));
        assertFalse(steps().contains("ad SDK init"));

        AppPrefs.getInstance().setPrivacyAgreed(true);
        // Empties Robolectric's captured log before onLaunch, so steps logged at app start are not
        // counted again.
        ShadowLog.clear();
        AppInitializer2.getInstance().onLaunch(new LaunchConfig());
        List<String> steps = steps();
        assertTrue(steps.contains("ad SDK pre-init"));
        // indexOf gives -1 for a missing step, so this single check also requires the full init
        // step to be present.
        assertTrue(steps.indexOf("ad SDK init") > steps.indexOf("ad SDK pre-init"));
        assertTrue(steps.contains("Common provider init"));
    }
}
