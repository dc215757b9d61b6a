package unnamed;

/** Another name of {@link ResultCallback}: waits for the strategy manager's first load. */
public interface ResultListener<T> extends ResultCallback<T> {
}
