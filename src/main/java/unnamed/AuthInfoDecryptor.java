package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * The SDK's cipher (CryptoUtils) over bytes of text: decrypts the Alipay auth info that the app's server sends
 * (AlipayAuthHelper) and encrypts the params that the web pages get (JsBridgeApi.encodeParams).
 */
public final class AuthInfoDecryptor {

    private AuthInfoDecryptor() {
    }

    /** Decrypts with {@link Cipher#DECRYPT_MODE}, else encrypts; none (an empty array) when the data does not decrypt. */
    public static byte[] transform(byte[] data, int mode) {
        try {
            if (mode == Cipher.DECRYPT_MODE) {
                return CryptoUtils.decrypt(Base64.encodeToString(data, Base64.NO_WRAP)).getBytes(StandardCharsets.UTF_8);
            }
            return Base64.decode(CryptoUtils.encrypt(new String(data, StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static byte[] decrypt(byte[] data) {
        return transform(data, Cipher.DECRYPT_MODE);
    }

    /** As the app server's client (ApiClient2) encrypts the device's IMEI. */
    public static byte[] encode(byte[] data, int mode) {
        return transform(data, mode);
    }
}
