/*
 * Takes a snapshot of a loader's position id, source name, source type and eCPM. Each value is
 * read once in the constructor and is final, so later changes to the loader are not reflected.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

public class AdInfo4 {
    private final String placementId;
    private final String sourceName;
    private final AdSourceType sourceType;
    private final double ecpm;

    public AdInfo4(AdLoader loader) {
        placementId = loader.getPositionId();
        sourceName = loader.getSourceName();
        sourceType = loader.getAdSourceType();
        ecpm = loader.getEcpm();
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public AdSourceType getSourceType() {
        return sourceType;
    }

    public double getEcpm() {
        return ecpm;
    }
}
