/*
 * Marker interface that adds nothing to ItemStatus; all its members come from there.
 */
package unnamed;

public interface AdCallback2 extends ItemStatus {
}
