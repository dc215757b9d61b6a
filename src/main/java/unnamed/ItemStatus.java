/*
 * Marker interface that adds no members to PositionConfigCallback.
 */
package unnamed;

public interface ItemStatus extends PositionConfigCallback {
}
