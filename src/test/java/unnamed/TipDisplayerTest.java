/*
 * Runs TipDisplayer on Robolectric's paused main looper, checking that a tip cancelled before its
 * delay starts no activity, that an uncancelled one starts PermissionTipActivity with its text
 * once the delay passes, and that cancelling then finishes that activity.
 */
package unnamed;

import android.app.Application;
import android.widget.TextView;

import com.yao.guang.R;
import com.yao.guang.pack.activity.PermissionTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TipDisplayerTest {

    @Test
    public void tipShowsAfterItsDelayUnlessCancelledAndClosesOnCancel() {
        Application app = RuntimeEnvironment.getApplication();
        TipDisplayer tips = new TipDisplayer();
        tips.showTip("first");
        tips.cancelTip();
        // A full second passes and no activity starts, so the cancel also dropped the pending
        // show.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        tips.showTip("second");
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Nothing at 400 ms but an activity at 500 ms puts the delay above 400 ms and at most 500
        // ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        PermissionTipActivity tip = Robolectric.buildActivity(PermissionTipActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("second", ((TextView) tip.findViewById(R.id.permission_tip_text)).getText().toString());

        tips.cancelTip();
        ShadowLooper.idleMainLooper();
        // Cancelling after the tip is shown closes the open activity, not only a pending one.
        assertTrue(tip.isFinishing());
    }
}
