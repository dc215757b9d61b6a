/*
 * The default methods form two forwarding chains: onSuccess to onConfigLoaded to
 * onPositionConfigReady, and onError to onConfigFailed. Overriding one link stops the forwarding
 * below it unless the override forwards on itself.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** 广告位配置的回调; 实现其中需要的名字, 其他名字默认转给它 */
public interface PositionConfigCallback {

    default void onSuccess(PositionConfigBean config) {
        onConfigLoaded(config);
    }

    default void onConfigLoaded(PositionConfigBean config) {
        onPositionConfigReady(config);
    }

    default void onPositionConfigReady(PositionConfigBean config) {
    }

    default void onError(int code, String msg) {
        onConfigFailed(code, msg);
    }

    default void onConfigFailed(int code, String msg) {
    }
}
