package unnamed;

import android.content.Context;

import lombok.Data;

/**
 * The parameters of one chain of a position's load request (one priority level): AdLoaderFactory6 and AdController
 * fill it, AdChain reads it.
 */
@Data
public class ViewState {
    /** The request's controller. */
    private AdController theme;
    /** The position id (read as the chain's ad type, {@link #getCaption()}). */
    private String tag2;
    /** The group (position) id the request came in under. */
    private String tag;
    private AdCallback4 listener;
    private Context context;
    private ContainerState state;
    /** The strategy id. */
    private String label;
    /** The position type. */
    private int depth;
    /** The chain's priority level. */
    private int height;
    /** The request key. */
    private String key;
    /** The number of ads the request wants filled. */
    private int offset;
    /** What the chains of one request share. */
    private Usage usage;
    /** Auto strategy. */
    private boolean visible;
    /** The auto-strategy type. */
    private int width;
    /** The auto-strategy id. */
    private String text;
    /** Bid strategy. */
    private boolean enabled;

    public String getCaption() {
        return tag2;
    }

    /** What the chains of one request share: the ads loaded so far and the level that got its ad. */
    public static class BidConfig {
        private TextHolder owner;
        private long timestamp;
        /** The ads loaded so far. */
        private int count;
        /** The priority level that selected its ad (0: none yet). */
        private int delay;

        public TextHolder getBidListener() {
            return owner;
        }

        public long getRequestTime() {
            return timestamp;
        }

        public int getCount() {
            return count;
        }

        public int getPriority() {
            return count;
        }

        /** Records the level that selected its ad (the chains pass their priority). */
        public void setCount(int level) {
            this.delay = level;
        }

        public void increment() {
            count++;
        }

        public int getDelay() {
            return delay;
        }

        public void setOwner(TextHolder owner) {
            this.owner = owner;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public static class Usage extends BidConfig {
    }
}
