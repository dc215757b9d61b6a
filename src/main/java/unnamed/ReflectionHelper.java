package unnamed;

import java.lang.reflect.Field;

/** Reads a field that an ad network's SDK object keeps to itself (the raw ad data that the loaders report). */
public final class ReflectionHelper {

    private ReflectionHelper() {
    }

    /** The value of the field declared by {@code owner} (the object's class or one of its superclasses). */
    public static Object getFieldValue(Object target, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static Object getField(Object target, Class<?> owner, String name) throws Exception {
        return getFieldValue(target, owner, name);
    }
}
