package unnamed;

/**
 * Compile-time constants for the SDK: three string values, a version code and a debug flag.
 */
public final class SdkConfig2 {
  public static final String SDK_CONFIG_KEY =
      StringDecoder.decode(new byte[] {}, new byte[] {});

  public static final String SDK_CONFIG_NAME =
      StringDecoder.decode(new byte[] {}, new byte[] {});

  public static final String SDK_CONFIG_TAG =
      StringDecoder.decode(new byte[] {}, new byte[] {});

  /**
   * The underscores only group digits; the value is 3020000.
   */
  public static final int VERSION_CODE =
      3_02_0000;

  public static final boolean DEBUG = false;
}
