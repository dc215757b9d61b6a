/*
 * Extends AppContextProvider, so an implementation can be fetched with ServiceLocator.getService.
 * onWxResponse accepts the WeChat SDK's BaseResp.
 */
package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/** SDK 的微信模块 (WxPayAuthHandler): 通过微信 SDK 登录和支付 */
public interface WxPayProvider extends AppContextProvider {
    void login(Context context, int tempFrom, WxRequest listener);

    void deliverResult(int type, AdRecord result);

    void onWxResponse(int resultFrom, BaseResp resp);

    void pay(Context context, String orderData, AdStateListener listener);

    void registerListener(WxRequest listener);
}
