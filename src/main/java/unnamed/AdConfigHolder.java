/*
 * Carries one ad slot's load record by adding slot, strategy, price and timing fields to the
 * inherited source record. Lombok's @Data generates accessors for the new fields, and equality
 * includes the parent's fields through callSuper. The hand-written methods at the end are aliases
 * that store into inherited fields under other names, so both names read and write one value.
 */
package unnamed;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 一个广告位的加载记录 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AdConfigHolder extends AdSourceRecord {
    private String adUnitId;
    private String adConfigId;
    private int status;
    private double price;
    private double floor;
    private double ecpm;
    private String predictId;
    private int loadState;
    private String channelId;
    private boolean success;
    private String statusText;
    private int statusCode;
    private boolean loaderUsed;
    private int loadResult;
    private int autoStrategyType;
    private String vadPosName;
    private String vAdPosId;
    private String stgName;
    private String stgId;
    /**
     * Boxed, so it can hold null when no start time was recorded, unlike the primitive
     * requestTime.
     */
    private Long startedAt;
    private long requestTime;
    private String requestKey;
    private String requestId;
    private int priority;
    private int httpStatus;
    private String extraData;
    private int errorFlag;
    private int errorCode;
    private String crowdId;
    private String adPositionTypeName;
    private int adPositionType;
    private String adPosName;
    private long waitTime;
    private String resultTag;
    private String loadKey;
    private int bidType;

    /**
     * getPlacementId and setPlacementId share the parent's adPlacement value, not a field of this
     * class.
     */
    public String getPlacementId() {
        return getAdPlacement();
    }

    public void setPlacementId(String placementId) {
        setAdPlacement(placementId);
    }

    public String getErrorMessage() {
        return getErrorDesc();
    }

    public void setErrorMessage(String message) {
        setErrorDesc(message);
    }

    /**
     * The position id goes into the parent's adPosIdRaw, not the vAdPosId field declared here.
     */
    public void setAdPosId(String adPosId) {
        setAdPosIdRaw(adPosId);
    }

    /**
     * Load time and finish time are stored in the parent's loadCost and endTime.
     */
    public void setLoadTime(long loadTime) {
        setLoadCost(loadTime);
    }

    public void setFinishTime(long finishTime) {
        setEndTime(finishTime);
    }
}
