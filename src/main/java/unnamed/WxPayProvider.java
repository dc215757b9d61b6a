package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * The SDK's WeChat module (WxPayAuthHandler), as ClassNameRegistry registers it and its callers reach it: sign-in and pay
 * through the WeChat SDK, and their answers.
 */
public interface WxPayProvider extends AppContextProvider {
    void login(Context context, int tempFrom, WxRequest listener);

    void deliverResult(int type, AdRecord result);

    void onWxResponse(int resultFrom, BaseResp resp);

    void pay(Context context, String orderData, AdStateListener listener);

    void registerListener(WxRequest listener);
}
