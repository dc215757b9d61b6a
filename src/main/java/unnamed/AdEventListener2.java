package unnamed;

/** 接入方对 SDK 隐私步骤的监听 (AdConfig.withEventListener), 完成时回调 */
public interface AdEventListener2 {
    void onFinish();
}
