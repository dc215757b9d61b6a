package unnamed;

import com.yao.guang.base.beans.UserInfo;

/**
 * 用户信息回调接口。
 */
public interface UserInfoListener {
    /**
     * 获取成功。
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 获取失败。
     */
    void onError(String errorMessage);
}
