/*
 * Describes a target class, its subscriber methods, an optional parent spec and an enabled flag.
 */
package unnamed;

public interface AdSourceSpec {
    Class<?> getTargetClass();
    SubscriberMethod[] getSlots();
    AdSourceSpec getParent();
    boolean isEnabled();
}
