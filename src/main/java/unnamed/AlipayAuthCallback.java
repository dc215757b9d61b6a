/*
 * Receives the outcome of an Alipay authorization: the auth bean, a cancellation, or an error
 * message.
 */
package unnamed;

import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

public interface AlipayAuthCallback {
    void onSuccess(AlipayAuthBean authBean);

    void onCancel();

    void onError(String message);
}
