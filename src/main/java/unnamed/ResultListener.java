/*
 * ResultCallback subtype that adds no members; implementers still supply onResult.
 */
package unnamed;

public interface ResultListener<T> extends ResultCallback<T> {
}
