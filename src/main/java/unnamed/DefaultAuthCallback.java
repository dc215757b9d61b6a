/*
 * Sends a successful auth result to LoginApi. When the server answers, the user session instance
 * is cleared and then the user service is refreshed, in that order. A failed request and an
 * exception thrown while starting it both end in onError, which only logs.
 */
package unnamed;

import com.syvetor.basis.componentprovider.ComponentManager;

/** 微信登录的结束: 分享 SDK 的结果发给应用服务器, 应答后开始用户的新会话, 请求失败时 onError */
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
