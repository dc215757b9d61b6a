/*
 * Holds fixed build constants: a debug switch that is off, three profile strings decoded at class
 * load, and a numeric version code.
 */
package unnamed;

/**
 * SDK 构建配置常量。
 */
public final class SdkConfig5 {

    public static final boolean DEBUG = false;

    public static final String PROFILE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROFILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String PROFILE_VALUE = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static final int VERSION_CODE = 3010002;
}
