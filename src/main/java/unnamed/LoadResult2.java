/*
 * Immutable triple of source type, score and remaining time, each set once in the constructor.
 */
package unnamed;

public class LoadResult2 {
    public final int sourceType;
    public final double score;
    public final long remainingTime;

    public LoadResult2(int sourceType, double score, long remainingTime) {
        this.sourceType = sourceType;
        this.score = score;
        this.remainingTime = remainingTime;
    }
}
