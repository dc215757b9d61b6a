package unnamed;

/**
 * Makes the main business service's {@link MainServiceInfo}.
 */
public final class MainServiceProvider {

    private MainServiceProvider() {
    }

    public static MainServiceInfo create() {
        return new MainServiceInfo();
    }
}
