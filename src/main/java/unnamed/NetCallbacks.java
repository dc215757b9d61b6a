/*
 * Marker subtype of ApiCallbacks that adds no members of its own.
 */
package unnamed;

public interface NetCallbacks extends ApiCallbacks {
}
