/*
 * Holds app-wide constants: three strings decoded once at class load, a debug switch and a product
 * id.
 */
package unnamed;

/**
 * 应用运行时配置常量
 */
public final class SdkConstants2 {

    // 运行时解码使用
    public static final String ENCODED_KEY_A = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ENCODED_KEY_B = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ENCODED_KEY_C = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * As a compile-time constant, this value is inlined into callers, so changing it means
     * recompiling them.
     */
    public static final boolean DEBUG_MODE = false;

    public static final int PRODUCT_ID = 30002;
}
