package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Decrypts the Alipay auth info that the app's server sends (AlipayAuthHelper): the SDK's cipher (CryptoUtils). */
public final class AuthInfoDecryptor {

    private AuthInfoDecryptor() {
    }

    /** The plain auth info; none (an empty array) when the data is not so encrypted. */
    public static byte[] decrypt(byte[] data) {
        try {
            return CryptoUtils.decrypt(Base64.encodeToString(data, Base64.NO_WRAP)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
