package unnamed;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** An ad position's statistics as its loaders and the config manager fill them (reported by EventReporter3). */
@Data
@EqualsAndHashCode(callSuper = true)
public class AdPositionInfo extends AdStatParams {
    private long startTime;
    private long endTime;
    private int status;
    /** The loader's preload kind, as the debug log shows it (AdDebugLog.logLoader). */
    private String preType;
    // what the reward and GDT loaders record of the show: a click by touch, the activity-keyword checks, the crowd
    private boolean touchClick;
    private boolean keywordHit;
    private boolean keywordRemoved;
    private boolean repeat;
    private boolean duplicate;
    private String crowdName;
    private String useLocalStgReason;

    /** The ad position, which the reward loaders' repeat check is keyed by. */
    public String getPositionId() {
        return getAdPositionId();
    }

    public String getAdPositionType() {
        return getAdPositionId();
    }

    public void setAutoStrategyType(String type) {
        setAutoStrategyTypeName(type);
    }
}
