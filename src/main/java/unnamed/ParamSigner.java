/*
 * Contract for building a signature string from a map of request parameters, which implementers
 * supply.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Map;

public interface ParamSigner {
    /**
     * Fields of an interface are implicitly public static final, so each constant is decoded once,
     * when the interface is initialized.
     */
    interface StringConstants {
        String stringOne = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String stringTwo = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String stringThree = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String stringFour = StringDecoder.decode(new byte[]{},
                new byte[]{});
        String stringFive = StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    String buildSignature(@NonNull Map<String, String> parameters);
}
