/*
 * Checks the two logging paths against Robolectric's captured log. ErrorReporter writes to the app
 * log only when the application is flagged debuggable. LogHelper writes only when enabled, and
 * then only for sources that LogFilter lets through. The flag and filter are static, so they are
 * reset after each test.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.yao.guang.base.log.LogConfigE;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    /**
     * Collects the message text of every captured log entry, so tests can check for a line
     * regardless of tag or level.
     */
    private static List<String> logged() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * LogHelper and LogFilter keep static state, so without this reset one test's switched-on log
     * would leak into the next.
     */
    @After
    public void resetSdkLog() {
        LogHelper.setEnabled(false);
        LogFilter.getInstance().excludeConfigs(null);
    }

    @Test
    public void theAppLogFollowsTheDebugBuildFlag() {
        // The adapter that AppInitializer2 added at the start logs only in a debug build.
        ErrorReporter.info("release line");
        // The application starts without the debuggable flag, so the info line is dropped.
        assertFalse(logged().contains("release line"));

        // The flag is changed on the live ApplicationInfo. The assertion below expects it to be
        // read at each log call, not cached.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ErrorReporter.warning("debug line");
        // The last captured entry must be this warning, at WARN level.
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals("debug line", item.msg);
        assertEquals(Log.WARN, item.type);
    }

    @Test
    public void theSdkLogIsWrittenOnlyWhenOnAndForTheSourcesSwitchedOn() {
        // LogHelper is off after the reset, so even a source the filter would allow writes
        // nothing.
        LogHelper.info("AD_LOAD loader", "off");
        assertFalse(logged().contains("off"));

        LogHelper.setEnabled(true);
        // The SDK's config switched on the ad load log only: other sources stay filtered out.
        LogFilter.getInstance().excludeConfigs(new LogConfigE[]{LogConfigE.AD_LOAD});
        LogHelper.info("AD_LOAD loader", "load line");
        LogHelper.info("AD_SOURCE source", "source line");
        // A tag without a known source prefix is written once logging is on, unlike the filtered
        // source.
        LogHelper.warn("plain", "plain line");
        assertTrue(logged().contains("load line"));
        assertFalse(logged().contains("source line"));
        assertTrue(logged().contains("plain line"));
    }
}
