package unnamed;

/** Another name of {@link ApiCallbacks}. */
public interface ApiResponse extends ApiCallbacks {
}
