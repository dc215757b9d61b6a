package unnamed;

import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

/** Hears how an Alipay sign-in (LoginManager.loginQq, AlipayAuthHelper) ends. */
public interface AlipayAuthCallback {
    void onSuccess(AlipayAuthBean authBean);

    void onCancel();

    void onError(String message);
}
