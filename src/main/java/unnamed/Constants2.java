/*
 * Holds twenty-two string constants, each produced by a StringDecoder.decode call with two byte
 * arrays. Interface fields are implicitly public static final. A method call is not a compile-time
 * constant, so the values are not inlined into callers. The first read of any one of them
 * initializes the interface, which runs all twenty-two decode calls in declaration order.
 */
package unnamed;

public interface Constants2 {

    /**
     * If any decode call throws, interface initialization fails. The first access then throws
     * ExceptionInInitializerError, and every later access throws NoClassDefFoundError.
     */
    String constant01 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant02 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant03 =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant04 =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant05 =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant06 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant07 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant08 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant09 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant10 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant11 = StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant12 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant13 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant14 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant15 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant16 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant17 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant18 =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant19 = StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant20 =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    String constant21 =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    String constant22 =
            StringDecoder.decode(new byte[]{}, new byte[]{});
}
