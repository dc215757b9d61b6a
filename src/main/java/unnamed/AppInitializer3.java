/*
 * Provides the AppInfoProvider2 answers on top of BaseAdApplication. The channel name comes from
 * the user's current city, the agreement check reports an error, and both integer queries return
 * -1.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.yao.guang.base.beans.UserInfo;

/**
 *  应用初始化
 */
public class AppInitializer3 extends BaseAdApplication implements AppInfoProvider2 {

    @Override
    public void initApplication(Application app) {
        super.initApplication(app);
    }

    /**
     * 获取用户当前城市
     */
    @Override
    public String getChannelName() {
        UserService userService = ModuleRegistry.getInstance(UserService.class);
        // Returns null when there is no user info.
        UserInfo userInfo = userService.getUserInfo();
        return userInfo == null ? null : userInfo.getCurrentCity();
    }

    /**
     * 直接回调错误
     */
    @Override
    public void checkAgreement(Context activity, LoadCallback<Boolean> callback) {
        if (callback != null) {
            // The callback gets onError without any check being made; a null callback is skipped.
            callback.onError(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }


    @Override
    public int getVersionCode(Context context) {
        return -1;
    }

    @Override
    public int getAppStatus(Context context) {
        return -1;
    }
}
