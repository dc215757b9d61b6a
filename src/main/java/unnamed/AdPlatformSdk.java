/*
 * Describes an ad platform by one required id. Every name, author, source and renderer getter
 * defaults to that id, so an implementation needs only getId unless it wants distinct values.
 */
package unnamed;

public interface AdPlatformSdk {

    String getId();

    default String getName() {
        return getId();
    }

    default String getAuthor() {
        return getId();
    }

    /** 平台的收益分成比例 (1: 不扣分成) */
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
