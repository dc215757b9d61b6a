package unnamed;

/** ModuleRegistry under the name that some of the SDK's classes call (getInstance, getService). */
public class ServiceLocator extends ModuleRegistry {

    public static <T extends AppContextProvider> T getService(Class<T> clazz) {
        return getInstance(clazz);
    }
}
