/*
 * Lets the real WxRequest be swapped or cleared after registration: onReq and onResp reach
 * whichever listener was set last, and are dropped while none is set.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;

/**
 * Forwards callbacks to the currently set listener.
 */

public class DelegatingWxListener implements WxRequest {
    private WxRequest listener;

    public void setListener(WxRequest listener) {
        this.listener = listener;
    }

    @Override
    public void onReq(AdRecord info) {
        if (listener != null) {
            listener.onReq(info);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        if (listener != null) {
            listener.onResp(resp);
        }
    }

    /**
     * Not forwarded; user info is ignored here.
     */
    @Override
    public void onUserInfo(UserInfo info) {
    }
}
