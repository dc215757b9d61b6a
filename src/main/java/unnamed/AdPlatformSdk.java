package unnamed;

/**
 * 广告平台 (BaseModule 实现它); 加载器和各处按不同的名字取平台的 id
 */
public interface AdPlatformSdk {

    String getId();

    default String getName() {
        return getId();
    }

    /** The ad network's share of the revenue (1: no share is taken off). */
    default double getShareRatio() {
        return 1;
    }

    default String getPlatformName() {
        return getId();
    }

    default String getSourceId() {
        return getId();
    }

    default String getSourceKey() {
        return getId();
    }

    default String getSourceName() {
        return getId();
    }

    default String getSourceType() {
        return getId();
    }

    default String getRenderer() {
        return getId();
    }
}
