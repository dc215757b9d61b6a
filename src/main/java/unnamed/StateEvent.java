package unnamed;

/**
 * Posted by PlaybackController with the state that it saved (MainActivity subscribes).
 */
public class StateEvent {
    public final boolean allowed;

    public StateEvent(boolean allowed) {
        this.allowed = allowed;
    }
}
