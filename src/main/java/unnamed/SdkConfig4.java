/*
 * Compile-time build constants for a non-debug release build, version name 1.0, version code 1,
 * with no flavor.
 */
package unnamed;

public final class SdkConfig4 {
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.0";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String LIBRARY_PACKAGE = "com.zui.opendeviceidlibrary";
    public static final int VERSION_CODE = 1;
}
