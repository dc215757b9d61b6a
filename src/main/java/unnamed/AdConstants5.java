/*
 * Holds build-wide constants: a debug switch fixed to false, a numeric version code, and three
 * strings that lIllllI.II1i produces when the class initializes.
 */
package unnamed;

public final class AdConstants5 {

    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 30006;

    public static final String BUILD_NAME = lIllllI.II1i(new byte[]{}, new byte[]{});
    public static final String BUILD_LABEL = lIllllI.II1i(new byte[]{},
            new byte[]{});

    public static final String BUILD_TEXT = lIllllI.II1i(new byte[]{},
            new byte[]{});
}
