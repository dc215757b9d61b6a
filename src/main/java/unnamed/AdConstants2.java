/*
 * Holds compile-time build constants for the library; as static final primitives and strings, they
 * are inlined into any code that reads them.
 */
package unnamed;

public final class AdConstants2 {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_JAR_NAME = "1.0.0.12.jar";
    public static final String BUILD_TYPE = "release";
    public static final String EMPTY_SUFFIX = "";
    public static final String VIVO_IDENTIFIER_PACKAGE = "com.vivo.identifier";
    public static final int BUILD_CODE = 13;
}
