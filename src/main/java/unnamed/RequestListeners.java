package unnamed;

/** Another name of {@link ApiCallbacks}. */
public interface RequestListeners extends ApiCallbacks {
}
