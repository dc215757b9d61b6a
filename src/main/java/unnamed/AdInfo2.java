/*
 * Describes one ad returned to the app from an AdComponent. Several setters are aliases:
 * setPlacement writes positionId, setSource writes loaderExtra and setPrice writes loaderKey, so
 * price and loaderKey are one number. The timestamp is fixed when the object is constructed, not
 * when its fields are filled.
 */
package unnamed;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;

/** 应用从 AdComponent 得到的广告信息: 广告位, 平台, eCPM, 广告单元, 类型和获取时间 */
public class AdInfo2 {
    private String positionId;
    private String platformId;
    private double loaderKey;
    private String loaderState;
    private String loaderExtra;
    private AInfoAdSourceType sourceType;
    private String type;
    private String currency;
    /**
     * Final and captured at construction, so it records when this object was created.
     */
    private final long timestamp = System.currentTimeMillis();

    /**
     * Returns the position id, not the ad id, which getAdId gives.
     */
    public String getId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setLoaderKey(double loaderKey) {
        this.loaderKey = loaderKey;
    }

    public double getLoaderKey() {
        return loaderKey;
    }

    public void setLoaderState(String loaderState) {
        this.loaderState = loaderState;
    }

    public void setLoaderExtra(String loaderExtra) {
        this.loaderExtra = loaderExtra;
    }

    public AInfoAdSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(AInfoAdSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setPlacement(String placement) {
        setPositionId(placement);
    }

    public void setSource(String source) {
        setLoaderExtra(source);
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Price and loader key are one field, so a price of 12.5 makes getLoaderKey return 12.5 too.
     */
    public void setPrice(double price) {
        setLoaderKey(price);
    }

    public double getPrice() {
        return getLoaderKey();
    }

    /**
     * The ad id is read from loaderState, which setLoaderState fills.
     */
    public String getAdId() {
        return loaderState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getCurrency() {
        return currency;
    }
}
