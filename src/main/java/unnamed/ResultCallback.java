package unnamed;

/** Receives the result of an asynchronous step (the strategy cache's resolved sections, a loaded list). */
public interface ResultCallback<T> {
    void onResult(T result);

    default void accept(T result) {
        onResult(result);
    }
}
