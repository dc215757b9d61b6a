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
}
