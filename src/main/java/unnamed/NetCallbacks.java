package unnamed;

/** Another name of {@link ApiCallbacks}. */
public interface NetCallbacks extends ApiCallbacks {
}
