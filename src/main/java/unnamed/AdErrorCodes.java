/*
 * Holds the integer error codes and message strings that other classes read as shared static
 * constants. The int fields are compile-time constants, so the compiler copies them into the
 * classes that read them, and reading one does not initialize this class. Reading any message
 * string does initialize it, which runs all eighteen StringDecoder.decode calls once, in
 * declaration order.
 */
package unnamed;

public class AdErrorCodes {
    /**
     * The only negative code here, so it cannot collide with the positive codes below.
     */
    public static final int errorCodeInvalidParam = -500;
    
    public static final int errorCodeUnknownMedia = 701;
    
    /**
     * The buffer-start, buffer-end and seek codes are distinct values, so a handler can tell the
     * three cases apart by number alone.
     */
    public static final int errorCodeBufferStart = 507;
    public static final int errorCodeBufferEnd = 503;
    public static final int errorCodeSeekFailed = 506;
    
    public static final int errorCodeRenderFailed = 515;

    /**
     * Each message is computed once at class initialization rather than stored as a literal, so an
     * exception inside decode fails initialization for every message field.
     */
    public static final String errorMessageNetwork = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageTimeout = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageUnknown = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageInvalidUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageServer = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageDecode = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageAuth = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessagePermission = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageDisk = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageMemory = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageCodec = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageStream = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageSource = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageRetry = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageCancel = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageConfig = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageState = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String errorMessageGeneric = StringDecoder.decode(new byte[]{}, new byte[]{});
}
