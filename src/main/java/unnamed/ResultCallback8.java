/*
 * Single-method consumer of one value of type T.
 */
package unnamed;

public interface ResultCallback8<T> {
    void accept(T value);
}
