package unnamed;

/**
 * An event that MainActivity subscribes to (EventBusIndex).
 */
public class MainStatusEvent {
}
