/*
 * A static registry that maps names to module classes. initAll creates each registered class with
 * its no-arg constructor, calls initApplication, and stores the instance under the same name.
 * getInstance looks instances up by canonical class name, so a module is found only if it was
 * registered under its class's canonical name.
 */
package unnamed;

import android.app.Application;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {

    private static final Map<String, Class<?>> moduleClasses;
    private static final Map<String, AppContextProvider> moduleInstances;

    static {
        moduleClasses = new HashMap<>();
        moduleInstances = new HashMap<>();
    }

    public static <T extends AppContextProvider> @Nullable T getInstance(Class<T> clazz) {
        AppContextProvider appContextProvider = moduleInstances.get(clazz.getCanonicalName());
        // Returns null when no instance was stored under that name, including before initAll runs.
        return appContextProvider != null ? (T) appContextProvider : null;
    }

    public static void register(String moduleClassName, Class<?> module) {
        moduleClasses.put(moduleClassName, module);
    }

    /**
     * 实例化所有注册的模块
     */
    public static void initAll(Application application) {
        // Any stored instance makes later calls return early, so classes registered after the
        // first initAll are never created.
        if (!moduleInstances.isEmpty()) {
            return;
        }
        Class<?> clazz;
        for (Map.Entry<String, Class<?>> stringClassEntry : moduleClasses.entrySet()) {
            String beanName = stringClassEntry.getKey();
            clazz = stringClassEntry.getValue();
            AppContextProvider instance = null;
            try {
                // A failed construction or cast is caught, logged and skipped, and the loop goes
                // on with the other entries.
                instance = (AppContextProvider) clazz.newInstance();
            } catch (Exception e) {
                LogHelper.warn(null, StringDecoder.decode(new byte[]{}, new byte[]{}) + clazz + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (instance != null) {
                instance.initApplication(application);
                moduleInstances.put(beanName, instance);
            }
        }

    }
}
