/*
 * Compile-time build constants for a release, non-debug build; as static final primitives and
 * strings, they are inlined wherever they are read.
 */
package unnamed;

/**
 * 应用构建信息类
 */
public final class AppBuildInfo {
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.0";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String APPLICATION_ID = "org.lzh.framework.updatepluginlib";
    public static final int VERSION_CODE = 1;
}
