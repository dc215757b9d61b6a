/*
 * Tests how AccountStatusManager turns a server answer into a blocking notice. answer() builds the
 * answer, handleServerResult stores it, and checkPopup starts the matching activity and reports to
 * a ResultCallback3 that logs its calls. The manager is a shared instance from getInstance, so
 * @After puts back a clear answer and resets the notice flag before the next test.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

import com.yao.guang.pack.activity.AppUnusableNoticeActivity;
import com.yao.guang.pack.activity.LogoutTipActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's status from the server's answer (ConfigManager hands it on), checked before the privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountStatusManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();
    /**
     * Logs onResult and onFinish in order. This shows both whether a notice appeared and whether
     * the caller was let go.
     */
    private final ResultCallback3 caller = new ResultCallback3() {
        @Override
        public void onResult(boolean shown) {
            calls.add("notice shown: " + shown);
        }

        @Override
        public void onFinish() {
            calls.add("notice closed");
        }
    };

    /**
     * Marks the answer CODE_SUCCESS and puts the three flags into autoPlay, visible and clickable,
     * in that order.
     */
    private static AppConfigBean answer(boolean banned, boolean deletionPending, boolean holdCaller) {
        AppConfigBean answer = new AppConfigBean();
        answer.statusCode = AdResponseBean.ResultCode.CODE_SUCCESS;
        answer.autoPlay = banned;
        answer.visible = deletionPending;
        answer.clickable = holdCaller;
        return answer;
    }

    @After
    public void clearTheStatus() {
        // Without this reset, a blocked status from one test would still hold in the next, because
        // the instance outlives the test.
        AccountStatusManager.getInstance().handleServerResult(answer(false, false, false));
        AccountStatusManager.getInstance().setNoticeShown(false);
    }

    @Test
    public void bannedAccountGetsTheUnusableNotice() {
        AccountStatusManager status = AccountStatusManager.getInstance();
        // Banned and pending deletion are both set, yet AppUnusableNoticeActivity is expected, not
        // LogoutTipActivity: the ban takes precedence.
        status.handleServerResult(answer(true, true, false));
        status.checkPopup(caller);

        assertEquals(AppUnusableNoticeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only onResult is logged, with no onFinish, so the caller is not released while the
        // account is blocked.
        assertEquals(List.of("notice shown: true"), calls);
        assertTrue(status.isBlocked());
    }

    @Test
    public void pendingDeletionShowsItsTipAndHoldsTheCallerUntilTheUserGoesOn() {
        AccountStatusManager status = AccountStatusManager.getInstance();
        // Not banned, deletion pending, caller held. LogoutTipActivity is expected, and onFinish
        // waits for onPopupFinished.
        status.handleServerResult(answer(false, true, true));
        status.checkPopup(caller);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutTipActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of("notice shown: true"), calls);
        assertTrue(status.isBlocked());
        // the user goes on once the server has withdrawn the deletion (its answer cannot be read in this copy)
        status.saveSettings(false, false, 0);
        // Once settings with no pending deletion are saved, finishing the popup logs "notice
        // closed" and clears isBlocked.
        status.onPopupFinished(true);
        assertEquals(List.of("notice shown: true", "notice closed"), calls);
        assertFalse(status.isBlocked());
    }
}
