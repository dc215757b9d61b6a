/*
 * Registers four fixed implementation classes with ModuleRegistry, each keyed by the canonical
 * name of the API class paired with it, so lookups by that name resolve to the implementation.
 */
package unnamed;

public class AdClassRegistry {

    public static void registerAll() {
        registerPair(DeviceInfoProvider.class, SdkBridge.class);
        registerPair(AppInfoProvider2.class, AppInitializer3.class);
        registerPair(ConfigApi.class, AdDelegate.class);
        registerPair(UserService.class, UserService2.class);
    }

    private static void registerPair(Class<?> apiClass, Class<?> implClass) {
        String key = apiClass.getCanonicalName();
        implClass.getCanonicalName();
        ModuleRegistry.register(key, implClass);
    }
}
