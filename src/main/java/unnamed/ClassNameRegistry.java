/*
 * Registers five interface-to-implementation pairs with ModuleRegistry, each keyed by the first
 * class's canonical name and mapped to the second class object.
 */
package unnamed;

public class ClassNameRegistry {

        public static void registerAll() {
                register(AdSdkProvider.class, AlipayPlugin.class);
                register(InnerBuyConfig.class, InnerBuyService.class);
                register(AdCallback3.class, AppDelegate.class);
                register(LoaderListener.class, LoaderListenerProvider.class);
                register(WxPayProvider.class, WxPayAuthHandler.class);
        }

        private static void register(Class<?> clazz, Class<?> impClazz) {
                String sClazz = clazz.getCanonicalName();
                impClazz.getCanonicalName();
                ModuleRegistry.register(sClazz, impClazz);
        }
}
