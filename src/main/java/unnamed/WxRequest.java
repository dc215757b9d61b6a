package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;

/**
 * Hears a WeChat sign-in of the SDK (WxPayAuthHandler.login): its result as a record (a bound user's WeChat data,
 * or ad type -1 and the reason in the landing URL), WeChat's own response, and the user.
 */
public interface WxRequest {
    void onReq(AdRecord record);

    void onResp(BaseResp resp);

    void onUserInfo(UserInfo userInfo);

    /** Hands the sign-in's result over. */
    default void dispatch(AdRecord record) {
        onReq(record);
    }
}
