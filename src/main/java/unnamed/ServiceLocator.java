package unnamed;

/**
 * ModuleRegistry under the names that IdGenerator ({@code getInstance}) and WxPayAuthHandler ({@code getService})
 * call.
 */
public class ServiceLocator extends ModuleRegistry {
    public static <T extends AppContextProvider> T getService(Class<T> clazz) {
        return getInstance(clazz);
    }
}
