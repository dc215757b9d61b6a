/*
 * Static factory that returns a new, empty MainServiceInfo on each call.
 */
package unnamed;

public final class MainServiceProvider {

    private MainServiceProvider() {
    }

    public static MainServiceInfo create() {
        return new MainServiceInfo();
    }
}
