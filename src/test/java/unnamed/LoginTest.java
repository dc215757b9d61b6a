/*
 * Drives the app's sign-in entry points and the device login, and records each callback as a
 * string in events so the order can be asserted. Most paths end in their failure callback. A
 * release build stops the app sign-ins early; a debug build lets them go through. Both the release
 * and debug builds use the application's debuggable flag, which is cleared after each test. The
 * session singleton is reset before each test, and the looper is pumped until the expected number
 * of events arrive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.basis.componentprovider.account.other.LoginCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's sign-ins (LoginManager) and the device login (UserSessionManager). The app server's answers cannot be
 * read in this copy (README, "Hidden strings"), so each request ends in its failure callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity activity;
    /**
     * Callbacks from every path append here in arrival order, so one list shows both which
     * callbacks ran and their sequence.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // UserSessionManager is a singleton, so clearing it keeps a previous test's login state or
        // waiting callbacks out of this one.
        UserSessionManager.clearInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void releaseBuild() {
        // Clears the debuggable flag so that the next test starts again as a release build.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * Idles the main looper in rounds of 10 ms, up to 500 rounds (about 5 s), until at least count
     * events are recorded.
     */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Records the sign-in style when a login starts, and records any error.
     */
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginStart(LOGIN_STYLE style) {
            events.add("start " + style);
        }

        @Override
        public void onError() {
            events.add("error");
        }
    };

    /**
     * Records whether a successful sign-in carried a result, and records cancellations and errors.
     */
    private final AuthCallback authCallback = new AuthCallback() {
        @Override
        public void onSuccess(AuthResult authResult) {
            events.add(authResult != null ? "signed in" : "no result");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onError(String errorMessage) {
            events.add("error");
        }
    };

    @Test
    public void weChatAndAlipaySignInsStopWhereTheAppIsNotInstalled() throws Exception {
        // a release build: WeChat's and Alipay's package names are hidden strings, so neither counts as installed
        LoginManager.getInstance().loginWeixin("1", activity, loginCallback);
        // In a release build, the phone sign-in adds no event at all: the expected list below has
        // only the other two failures.
        LoginManager.getInstance().loginPhone(activity, authCallback);
        LoginManager.getInstance().loginQq(activity, new AlipayAuthCallback() {
            @Override
            public void onSuccess(AlipayAuthBean authBean) {
                events.add("alipay signed in");
            }

            @Override
            public void onCancel() {
                events.add("alipay cancel");
            }

            @Override
            public void onError(String message) {
                events.add("alipay error");
            }
        });
        // A single idle is enough here, because these paths fail without any network round trip.
        shadowOf(Looper.getMainLooper()).idle();

        // The weixin sign-in reports an error through loginCallback, and the loginQq call fails
        // through its AlipayAuthCallback; the phone sign-in is silent.
        assertEquals(Arrays.asList("error", "alipay error"), events);
    }

    @Test
    public void weChatSignInGoesThroughTheShareSdkToTheLoginApiWhoseFailureReachesTheCallback() throws Exception {
        // a debug build answers that WeChat is installed
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;

        // In a debug build, the phone sign-in succeeds with a non-null result.
        LoginManager.getInstance().loginPhone(activity, authCallback);
        awaitEvents(1);
        assertEquals(Collections.singletonList("signed in"), events);

        events.clear();
        LoginManager.getInstance().loginWeixin("1", activity, loginCallback);
        awaitEvents(2);
        // The weixin sign-in first reports its start with style WEIXIN, then the login request
        // fails.
        assertEquals(Arrays.asList("start WEIXIN", "error"), events);
    }

    @Test
    public void deviceLoginRunsOnceForItsWaitingCallersAndKeepsNothingWhenItFails() throws Exception {
        LoginCallback2 caller = new LoginCallback2() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                events.add("logged in");
            }

            @Override
            public void onError(String message) {
                events.add("login failed");
            }
        };
        // The same callback registered twice is notified twice, once for each registration, both
        // from the same failed login.
        UserSessionManager.getInstance().addLoginCallback(caller);
        UserSessionManager.getInstance().addLoginCallback(caller);
        awaitEvents(2);
        assertEquals(Arrays.asList("login failed", "login failed"), events);
        // A failed login stores neither the login info nor an access token with the account
        // provider.
        assertNull(UserSessionManager.getInstance().getLoginInfo());
        assertNull(ComponentManager.Companion.getInstance().getAccountProvider().getAccessToken());

        UserSessionManager.getInstance().fetchProfile(new ProfileCallback() {
            @Override
            public void onSuccess(UserProfile profile) {
                events.add("profile");
            }

            @Override
            public void onError(String message) {
                events.add("profile failed");
            }
        });
        awaitEvents(3);
        // The profile result is the third event, after the two login failures.
        assertEquals("profile failed", events.get(2));
        // A failed profile fetch leaves no profile cached.
        assertNull(UserSessionManager.getInstance().getProfile());
    }

    @Test
    public void theSdksAccountSignInReportsItsFailureToTheCaller() throws Exception {
        // the SDK's start (as after the consent) registers its account service (AdDelegate over TokenManager)
        ComponentManager.Companion.getInstance().getAdProvider().init(activity.getApplication(), new LaunchConfig());
        // ConfigApi is resolved from ModuleRegistry, so it is only available after the init above
        // has registered it.
        ConfigApi account = ModuleRegistry.getInstance(ConfigApi.class);

        // The callback gets a success flag plus code, message and data. Only the flag is recorded
        // here.
        account.requestConfig("user", "secret", (success, code, message, data) -> events.add(success ? "signed in" : "sign-in failed"));
        awaitEvents(1);
        assertEquals(Collections.singletonList("sign-in failed"), events);
    }

    @Test
    public void theSdksUserRequestReportsItsFailureWhenTheCallerTakesOnlyFailures() throws Exception {
        ComponentManager.Companion.getInstance().getAdProvider().init(activity.getApplication(), new LaunchConfig());
        // A null success callback is accepted, and the failure still reaches the error callback.
        new UserAccountManager(activity.getApplication()).fetchUserInfo(null, error -> events.add("user request failed"));
        awaitEvents(1);
        assertEquals(Collections.singletonList("user request failed"), events);
    }

    @Test
    public void theSdksWeChatSignInTellsItsListenerWhereWeChatIsNotInstalled() throws Exception {
        ComponentManager.Companion.getInstance().getAdProvider().init(activity.getApplication(), new LaunchConfig());
        // WxPayProvider is another service registered by the init above.
        WxPayProvider weChat = ModuleRegistry.getInstance(WxPayProvider.class);
        weChat.login(activity, 0, new WxRequest() {
            @Override
            public void onReq(AdRecord record) {
                events.add("record " + record.getAdType());
            }

            @Override
            public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                events.add("response");
            }

            @Override
            public void onUserInfo(com.yao.guang.base.beans.UserInfo userInfo) {
                events.add("user");
            }
        });
        // The listener is called at once, before any looper idle, with a record whose ad type is
        // -1. No response or user info follows.
        assertEquals(Collections.singletonList("record -1"), events);
    }
}
