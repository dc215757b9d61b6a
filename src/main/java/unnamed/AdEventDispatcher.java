package unnamed;

/**
 * {@link TaskDispatcher} under the name that JsBridgeApi calls.
 */
public final class AdEventDispatcher {

    private AdEventDispatcher() {
    }

    public static TaskDispatcher getInstance() {
        return TaskDispatcher.getInstance();
    }
}
