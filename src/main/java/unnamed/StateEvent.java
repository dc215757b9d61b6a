/*
 * Immutable event that carries one flag, allowed, fixed at construction.
 */
package unnamed;

public class StateEvent {
    public final boolean allowed;

    public StateEvent(boolean allowed) {
        this.allowed = allowed;
    }
}
