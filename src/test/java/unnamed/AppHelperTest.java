/*
 * Shares a link through AppHelper after handing the Application to the app context provider. It
 * then reads the next activity that Robolectric recorded as started from that Application. The
 * share must arrive as a chooser intent that carries the actual send intent as EXTRA_INTENT.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    @Test
    public void shareTextOpensTheChooserFromTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // AppHelper starts the chooser from this Application, so the provider must hold it before
        // shareText runs.
        ConfigProvider.getInstance().getAppContextProvider().initApplication(app);

        AppHelper.shareText("https://example.com/idiom", "Idiom");

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertNotNull(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }
}
