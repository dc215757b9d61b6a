package unnamed;

/** 接入方接收 SDK 启动时设备 id 查询结果的回调 (AdConfig.withInfoProvider) */
public interface AdInfoProvider {
    void onResult(boolean success, String deviceId);
}
