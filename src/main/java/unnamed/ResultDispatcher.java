/*
 * Each call to get builds a WxRequest that fans every callback out to a freshly taken snapshot of
 * the listeners. The lists are shared with whoever built the dispatcher, so listeners added later
 * reach later callbacks.
 */
package unnamed;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yao.guang.base.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;

/** WxPayAuthHandler 登录的监听器, 按登录来源分: 临时调用方 (1, 只通知一次) 或其他, 每次都加上注册的 delegate */
public class ResultDispatcher {
    private final List<WxRequest> defaultListeners;
    private final List<WxRequest> tempListeners;
    private final WxRequest delegate;

    public ResultDispatcher(List<WxRequest> defaultListeners, List<WxRequest> tempListeners, WxRequest delegate) {
        this.defaultListeners = defaultListeners;
        this.tempListeners = tempListeners;
        this.delegate = delegate;
    }

    public WxRequest get(int from) {
        return new WxRequest() {
            @Override
            public void onReq(AdRecord record) {
                for (WxRequest listener : listeners()) {
                    listener.onReq(record);
                }
            }

            @Override
            public void onResp(BaseResp resp) {
                for (WxRequest listener : listeners()) {
                    listener.onResp(resp);
                }
            }

            @Override
            public void onUserInfo(UserInfo userInfo) {
                for (WxRequest listener : listeners()) {
                    listener.onUserInfo(userInfo);
                }
            }

            private List<WxRequest> listeners() {
                // The list is copied before it is cleared, so the loop iterates a snapshot.
                // Example: with tempListeners A and B and from equal to 1, the first callback
                // reaches A, B and the delegate, and any later callback reaches only the delegate.
                List<WxRequest> listeners = new ArrayList<>(from == 1 ? tempListeners : defaultListeners);
                if (from == 1) {
                    tempListeners.clear();
                }
                // The delegate is appended last on every callback, whatever the source.
                listeners.add(delegate);
                return listeners;
            }
        };
    }
}
