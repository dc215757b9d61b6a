/*
 * Marker subtype of ApiCallbacks that adds no members of its own.
 */
package unnamed;

public interface RequestCallbacks extends ApiCallbacks {
}
