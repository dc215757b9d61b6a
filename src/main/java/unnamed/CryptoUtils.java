/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, under a fixed key and IV.
 * Ciphertext travels as Base64 without line breaks, and decrypt reverses encrypt exactly.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final byte[] KEY = "yg.sdk.value.key".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "yg.sdk.value.ivs".getBytes(StandardCharsets.UTF_8);

    private static Cipher cipher(int mode) throws Exception {
        // A new Cipher is built on every call, because Cipher objects hold state and cannot be
        // shared between threads.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }

    public static String encrypt(String text) throws Exception {
        // Padding rounds up to whole 16-byte blocks. For example, 5 UTF-8 bytes give 16 bytes of
        // ciphertext, which is 24 Base64 characters, and 16 bytes give 32 bytes, which is 44
        // characters.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
