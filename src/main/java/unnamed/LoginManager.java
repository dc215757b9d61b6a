/*
 * Routes login requests from a Context to platform auth helpers and resolves the Activity each
 * helper needs. Each entry method turns the context into an Activity, falls back to the top entry
 * of ActivityStack, and returns silently if neither exists. loginPhone and loginQq then check a
 * permission and report a failed check through the callback before starting the auth flow.
 * loginWeixin wraps loginPhone and translates its cancel and error outcomes into the caller's
 * LoginCallback. A single shared instance is obtained through getInstance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.componentprovider.account.other.LoginCallback;

public class LoginManager implements LoginProvider, LoginListener, LoginFlow {
    public static LoginManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder class: the JVM builds the instance only when getInstance first touches this class,
     * and builds it once.
     */
    public static class SingletonHolder {
        private static final LoginManager instance = new LoginManager();

        private SingletonHolder() {
        }

        public static LoginManager getInstance() {
            return instance;
        }
    }

    @Override
    public void loginWeixin(String version, Context context, @Nullable LoginCallback loginCallback) {
        // When the check fails, nothing happens at all: neither onLoginStart nor onError reaches
        // the caller.
        if (AppHelper.hasCameraPermission(context)) {
            if (loginCallback != null) {
                loginCallback.onLoginStart(LoginCallback.LOGIN_STYLE.WEIXIN);
            }
            // Cancel and error both become onError on the caller's callback. Success only runs the
            // default handling, so this method sends no success notice to loginCallback.
            loginPhone(context, new DefaultAuthCallback() {
                @Override
                public void onSuccess(AuthResult result) {
                    super.onSuccess(result);
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }

                @Override
                public void onError(String message) {
                    super.onError(message);
                    if (loginCallback != null) {
                        loginCallback.onError();
                    }
                }
            });
        }
    }

    @Override
    public void prefetchLogin(Context context, AlipayAuthCallback callback) {
    }

    @Override
    public void loginQq(Context context, AlipayAuthCallback callback) {
        // A null context returns without calling the callback, so the caller gets no result.
        if (context == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            // Falls back to the top of ActivityStack when the context does not resolve to an
            // Activity, for example an application context.
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            activity = topActivity;
            if (topActivity == null) {
                return;
            }
        }
        // A failed check is reported through callback.onError before any auth activity starts.
        if (!AppHelper.hasLocationPermission()) {
            callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        AlipayAuthHelper.startAlipayAuth(activity, callback);
    }

    @Override
    public void loginPhone(Context context, AuthCallback callback) {
        if (context == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            activity = topActivity;
            if (topActivity == null) {
                return;
            }
        }
        if (!AppHelper.hasCameraPermission(activity)) {
            callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        WeChatAuth.login(activity, callback);
    }

    @Override
    public void loginOneKey(Context context, AuthCallback callback) {
        if (context == null) {
            return;
        }
        Activity activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            Activity topActivity = ActivityStack.getInstance().getTopActivity();
            activity = topActivity;
            if (topActivity == null) {
                return;
            }
        }
        // Unlike loginPhone and loginQq, this method makes no permission check before the call.
        WeChatAuth.oneKeyLogin(activity, callback);
    }

    private LoginManager() {
    }
}
