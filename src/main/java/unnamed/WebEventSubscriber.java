package unnamed;

/**
 * The event that IdiomWebInterface subscribes to (EventBusIndex2).
 */
public class WebEventSubscriber {
}
