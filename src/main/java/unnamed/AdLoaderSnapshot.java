/*
 * Captures a point-in-time copy of an ad's eCPM, source name, placement id and priority, plus one
 * of four state codes. The AdLoader constructor derives the state from the loader's flags, and the
 * AdInfo4 constructor takes state and priority from the caller. The is* helpers and
 * getStateDescription all read the state field. That field stays mutable after construction, while
 * the other fields are final.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderSnapshot {

    /**
     * There are four state codes; any other value passed to the second constructor matches no
     * helper and reaches the last branch of getStateDescription.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_READY = 3;

    public final double ecpm;
    public final String sourceName;
    public final String placementId;
    public int state;
    public final int priority;

    public AdLoaderSnapshot(AdLoader loader) {
        this.ecpm = loader.getEcpm();
        this.sourceName = loader.getSourceName();
        this.placementId = loader.getPlacementId();
        // 计算 state
        if (loader.isLoading()) {
            this.state = STATE_LOADING;
        } else if (loader.isFailed()) {
            this.state = STATE_FAILED;
        } else if (loader.isReady()) {
            this.state = STATE_READY;
        } else {
            this.state = STATE_IDLE;
        }

        // 优先级
        this.priority = loader.getPriority();
    }

    public boolean isReady() {
        return state == STATE_READY;
    }

    public boolean isLoading() {
        return state == STATE_LOADING;
    }

    public boolean isFailed() {
        return state == STATE_FAILED;
    }

    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    /**
     * Returns one label per state code; only a value outside the four codes reaches the final
     * else.
     */
    public String getStateDescription() {
        if (isLoading()) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});

        } else if (isFailed()) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});

        } else if (isReady()) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});

        } else if (isIdle()) {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});

        } else {
            return StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
    }

    /**
     * The state is stored as given, without a range check, and the priority comes from the caller
     * rather than from the ad.
     */
    public AdLoaderSnapshot(AdInfo4 ad, int state, int priority) {
        this.ecpm = ad.getEcpm();
        this.sourceName = ad.getSourceName();
        this.placementId = ad.getPlacementId();
        this.state = state;
        this.priority = priority;
    }
}
