/*
 * Holds a fixed flag and two strings that are decoded once.
 */
package unnamed;

/**
 * Feature flags
 */
public final class FeatureFlags2 {
    /**
     * This is a compile-time constant, so javac inlines it into callers, which must be recompiled
     * when it changes.
     */
    public static final boolean enabled = false;
    public static final String constantA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String constantB = StringDecoder.decode(new byte[]{},
            new byte[]{});
}
