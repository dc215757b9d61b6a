package unnamed;

/** Another name of {@link ApiCallbacks}. */
public interface RequestCallbacks extends ApiCallbacks {
}
