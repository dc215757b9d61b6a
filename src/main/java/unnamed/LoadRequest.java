package unnamed;

/** The request that a LoadResult answers. */
public final class LoadRequest {
}
