/*
 * Adds a typed lookup that forwards to the inherited ModuleRegistry.getInstance for the requested
 * provider class.
 */
package unnamed;

public class ServiceLocator extends ModuleRegistry {
    public static <T extends AppContextProvider> T getService(Class<T> clazz) {
        return getInstance(clazz);
    }
}
