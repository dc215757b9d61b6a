/*
 * Marker interface that inherits the callback adapters of ApiCallbacks and adds nothing.
 */
package unnamed;

public interface ApiResponse extends ApiCallbacks {
}
