/*
 * Reads a field by name through reflection, opening it first so that private fields can be read
 * too.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    public static Object getFieldValue(Object target, Class<?> owner, String name) throws Exception {
        // Only fields declared on owner itself are found, not inherited ones; a name that is not
        // there throws NoSuchFieldException.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static Object getField(Object target, Class<?> owner, String name) throws Exception {
        return getFieldValue(target, owner, name);
    }
}
