/*
 * Holds one slot's load record across sources as a Lombok @Data bean, whose generated accessors
 * are the only way to reach most fields. The price list starts empty rather than null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONObject;

/** 一个广告位在各广告源上的加载记录 */
@Data
public class AdSourceRecord {
    private String adPlacement;
    private String adPosIdRaw;
    private String adSource;
    private String adTypeName;
    private String appName;
    private String channel;
    private String configVersion;
    private long createTime;
    private String detailMsg;
    private String deviceId;
    private int displayType;
    private int ecpmLevel;
    private long elapsedMillis;
    private long endTime;
    private String errorDesc;
    private JSONObject extraObject;
    private String extraMsg;
    private int extraStatus;
    private long launchTime;
    private String levelTag;
    private long loadCost;
    private String pageUrl;
    private String platformCode;
    private int positionIndex;
    private List<Double> prices = new ArrayList<>();
    private int rank;
    private double rawEcpm;
    private String reqSession;
    private String requestUrl;
    private int resultCode;
    private int resultType;
    private String sdkName;
    private String slotId;
    private long timeoutMillis;

    public double getPriceAt(int index) {
        // Out-of-range indexes read as 0 instead of throwing: with prices [1.5, 2.0], index 1
        // gives 2.0 and index 2 or -1 gives 0.
        return index >= 0 && index < prices.size() ? prices.get(index) : 0;
    }
}
