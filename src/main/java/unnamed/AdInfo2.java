package unnamed;

import com.syvetor.basis.componentprovider.syh.bean.AInfoAdSourceType;

/**
 * What the app learns about an ad of its AdComponent (AdSlot2.buildAdInfo): position, network, eCPM, unit, type, and
 * when it was taken. PlaybackController reports it (placement, price, the unit as the ad's id, source) under its names.
 */
public class AdInfo2 {
    private String positionId;
    private String platformId;
    private double loaderKey;
    private String loaderState;
    private String loaderExtra;
    private AInfoAdSourceType sourceType;
    private String type;
    private String currency;
    private final long timestamp = System.currentTimeMillis();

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

    /** The loaded ad's eCPM. */
    public void setLoaderKey(double loaderKey) {
        this.loaderKey = loaderKey;
    }

    public double getLoaderKey() {
        return loaderKey;
    }

    /** The network's ad unit id. */
    public void setLoaderState(String loaderState) {
        this.loaderState = loaderState;
    }

    /** The ad source's id. */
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

    public void setPrice(double price) {
        setLoaderKey(price);
    }

    public double getPrice() {
        return getLoaderKey();
    }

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
