/*
 * Collects per-position statistics by adding timing, flag and result fields to the inherited
 * AdStatParams. Lombok's @Data generates accessors for the fields, and fromConfigBean copies
 * strategy, position, module and crowd identity from a PositionConfigBean into a new instance.
 * Many hand-written methods are aliases that read or write inherited fields under other names, so
 * both names share one value. Some overloads differ only by argument type and write different
 * fields, so the type of the argument decides which field changes.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Collections;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 广告位的统计数据, 由加载器和配置管理器填写 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AdPositionInfo extends AdStatParams {
    private long startTime;
    private long endTime;
    private int status;
    // 激励和广点通加载器记录的展示信息: 触摸点击, 活动关键词检查, 人群
    private boolean touchClick;
    private boolean keywordHit;
    private boolean keywordRemoved;
    private boolean repeat;
    private boolean duplicate;
    private String crowdName;
    private String useLocalStgReason;

    /**
     * getPositionId and getAdPositionType both return the inherited adPositionId.
     */
    public String getPositionId() {
        return getAdPositionId();
    }

    /**
     * Returns the position id string, not the int positionType that setAdPositionType(int) writes.
     */
    public String getAdPositionType() {
        return getAdPositionId();
    }

    public void setAutoStrategyType(String type) {
        setAutoStrategyTypeName(type);
    }

    // AdController 和各链记录的请求及其广告源信息
    private String configState;
    private int positionType;
    private String requestType;
    private String optimizeType;
    private boolean fromCache;
    private String flags;
    private String tag;
    private String label;
    private String alternateId;
    private double offset;
    private double rangeStart;
    private int priority;
    private int requestHash;
    private int ownerHash;
    private int instanceHash;
    private int hostHash;
    private int resultCode;
    private int statusCode;
    private int errorCode;
    private String errorMessage;
    private String localStrategyReason;
    private double winningEcpm;
    private String moduleName;
    private String adPositionTypeName;
    private String vadPosName;
    private String loadCode;
    private String eventName;
    private String stgName;
    private int ecpmLimit;
    private String positionKey;
    private String slotKey;
    private String extra;
    private int fillTargetNum;
    private int finalBidType;
    private double finalEcpm;
    private double finalSortPrice;
    private double finalShareRatio;
    private boolean flagged;
    private int limit;
    private int count;
    private int summaryLimit;
    private int summaryLevel;
    private String name;
    private String strategyName;
    private String strategyId;
    private double shareRatio;
    private double sortPrice;
    private double losePrice;
    private String positionTag;
    private int countLimit;
    private String algId;
    private String requestId;
    private String sessionId;
    private long costTime;
    private int requestCount;
    private int successCount;
    private long loadEndTime;
    private long bidEndTime;
    private String cacheDescription;
    private int order;
    private boolean available;
    private boolean removed;
    private String channelId;
    private String preType;
    private double highEcpmValue;
    private int failCount;
    private int timeoutCount;
    private long showStartTime;

    public static AdPositionInfo fromConfigBean(PositionConfigBean config) {
        AdPositionInfo info = new AdPositionInfo();
        info.setStgId(config.getStgId());
        info.setStgName(config.getStgName());
        info.setAdPosName(config.getAdPosName());
        info.setVadPosName(config.getVadPosName());
        info.setModuleId(config.getModuleId());
        info.setModuleName(config.getModuleName());
        // The getter's return type decides which setAdPositionType overload runs: an int writes
        // positionType and a String writes adPositionId.
        info.setAdPositionType(config.getAdPositionType());
        info.setAdPositionTypeName(config.getAdPositionTypeName());
        info.setCrowdId(config.getCrowdId());
        info.setCpAdPosId(config.getCpAdPosId());
        return info;
    }

    public void setModuleId(String moduleId) {
        // Wraps a single id in a one-element list for the list-typed setter, and passes null
        // through as null rather than as a list holding null.
        setModuleId(moduleId == null ? null : Collections.singletonList(moduleId));
    }

    public void setPositionId(String positionId) {
        setAdPositionId(positionId);
    }

    public String getSourceId() {
        return getAdSourceId();
    }

    public void setSourceId(String sourceId) {
        setAdSourceId(sourceId);
    }

    public String getUnitId() {
        return getAdUnitId();
    }

    /**
     * The eCPM lives in the inherited ecpmValue field, and getEcpm and setEcpm are its aliases.
     */
    public double getEcpm() {
        return getEcpmValue();
    }

    public void setEcpm(double ecpm) {
        setEcpmValue(ecpm);
    }

    public void setPayload(org.json.JSONObject payload) {
        setAdPayload(payload);
    }

    public void setPlacement(String placement) {
        setPlacementId(placement);
    }

    /**
     * Request and load times are kept in inherited millisecond fields under these shorter names.
     */
    public void setRequestTime(long time) {
        setRequestTimeMillis(time);
    }

    public long getLoadTime() {
        return getLoadTimeMillis();
    }

    public long getElapsedTime() {
        // Derived from the two timestamps, not stored: a start of 1000 and an end of 1450 give
        // 450, and with endTime left at 0 the result is negative.
        return endTime - startTime;
    }

    /**
     * The int overload writes positionType while the String overload below writes adPositionId, so
     * passing 3 and "3" change different fields.
     */
    public void setAdPositionType(int type) {
        setPositionType(type);
    }

    public void setAdPositionType(String positionId) {
        setAdPositionId(positionId);
    }

    public void setSummary(int limit, int level) {
        // Sets both summary fields in one call.
        summaryLimit = limit;
        summaryLevel = level;
    }

    /**
     * setFlag writes the boolean flagged, which is separate from the flags string.
     */
    public void setFlag(boolean flag) {
        flagged = flag;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public void setFlags(int flags) {
        // Stores the number as decimal text in the same flags field, so setFlags(5) and
        // setFlags("5") leave the same value.
        this.flags = String.valueOf(flags);
    }
}
