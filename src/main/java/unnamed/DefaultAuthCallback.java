package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

/**
 * The WeChat sign-in's own ending (LoginManager.loginWeixin): the share SDK's result goes to the app's server
 * (LoginApi.requestWithBean); its answer starts a new session of the user (their login is fetched again), a failed
 * request ends in onError.
 */
public class DefaultAuthCallback implements AuthCallback {

    @Override
    public void onSuccess(AuthResult authResult) {
        try {
            LoginApi.getInstance().requestWithBean(authResult, response -> {
                UserSessionManager.clearInstance();
                ComponentManager.Companion.getInstance().getUserService().refresh();
            }, error -> onError(error.getMessage()));
        } catch (Exception e) {
            onError(e.getMessage());
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(String errorMessage) {
        LogHelper.warn(TAG, errorMessage);
    }
}
