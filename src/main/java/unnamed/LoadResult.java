/*
 * Immutable result that pairs a LoadRequest with its error, data and extra values, each set once
 * in the constructor.
 */
package unnamed;

public final class LoadResult {

    public final LoadRequest request;

    public final Throwable error;

    public final Object data;

    public final Object extra;

    public LoadResult(LoadRequest request, Throwable error, Object data, Object extra) {
        this.request = request;
        this.error = error;
        this.data = data;
        this.extra = extra;
    }

}
