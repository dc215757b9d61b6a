/*
 * Listener with three required callbacks. The default dispatch only calls onReq, so implementers
 * override onReq.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;

/** 监听 SDK 的微信登录 (WxPayAuthHandler.login): 结果记录, 微信的应答和用户信息 */
public interface WxRequest {
    void onReq(AdRecord record);

    void onResp(BaseResp resp);

    void onUserInfo(UserInfo userInfo);

    default void dispatch(AdRecord record) {
        onReq(record);
    }
}
