/*
 * Byte-array front end to the string methods of CryptoUtils, converting between raw bytes, Base64
 * text and UTF-8.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/** SDK 的文本加解密 (CryptoUtils): 解密服务器发来的支付宝授权信息, 加密给网页的参数 */
public final class AuthInfoDecryptor {

    private AuthInfoDecryptor() {
    }

    /** DECRYPT_MODE 时解密, 否则加密; 解不开时返回空数组 */
    public static byte[] transform(byte[] data, int mode) {
        try {
            if (mode == Cipher.DECRYPT_MODE) {
                // To decrypt, the bytes become Base64 text, CryptoUtils decrypts that to a string,
                // and the string becomes UTF-8 bytes. Encryption runs these steps in reverse
                // order.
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

    /**
     * Same as transform: any mode other than DECRYPT_MODE encrypts.
     */
    public static byte[] encode(byte[] data, int mode) {
        return transform(data, mode);
    }
}
