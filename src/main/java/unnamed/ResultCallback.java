/*
 * Single-method result callback; accept is a default alias that forwards to onResult.
 */
package unnamed;

public interface ResultCallback<T> {
    void onResult(T result);

    default void accept(T result) {
        onResult(result);
    }
}
