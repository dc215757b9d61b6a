/*
 * Encrypts and decrypts text with a cipher, key algorithm, key string and IV string that the
 * caller supplies, and passes ciphertext around as Base64 text. Each method builds a SecretKeySpec
 * from the key string's bytes and an IvParameterSpec from the vector string's bytes, then runs one
 * doFinal pass. The class keeps no state apart from its lazily created single instance.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class AesCrypto {

    private static AesCrypto aesCrypto;

    private AesCrypto() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AesCrypto getInstance() {
        if (aesCrypto == null) {
            aesCrypto = new AesCrypto();
        }
        return aesCrypto;
    }

    /**
     * 解密
     */
    public String decrypt(final String content, final String secretKey, final String vector, final String algorithm, final String cryptType) throws Exception {

        // Null or empty input returns "" before any cipher work, so "" means there was no input,
        // while null (below) means decryption failed.
        if(TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // getBytes(String) treats the decoded value as a charset name, and cryptType names the
            // key algorithm for the spec.
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey.getBytes(StringDecoder.decode(new byte[] {  }, new byte[] {  })), cryptType);
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(vector.getBytes()));
            // The content must be Base64 text, as produced by encrypt.
            byte[] encodeByte = Base64.decode(content, Base64.DEFAULT);
            byte[] decodeByte = cipher.doFinal(encodeByte);
            return new String(decodeByte, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            DeviceInfoProvider deviceInfoProvider = ModuleRegistry.getInstance(DeviceInfoProvider.class);
            if (deviceInfoProvider != null) {
                try {
                    JSONObject value = new JSONObject();
                    String message = e.getMessage();
                    value.put(StringDecoder.decode(new byte[] {  }, new byte[] {  }), message);
                    value.put(StringDecoder.decode(new byte[] {  }, new byte[] {  }), content);
                    deviceInfoProvider.setExtraInfo(value);
                } catch (JSONException exception) {
                }
            }
            return null;
        }
    }

    /**
     * 加密
     */
    public String encrypt(final String content, final String secretKey, final String vector, final String algorithm, final String cryptType) throws Exception {
        // Like decrypt, this returns "" for null or empty content, but cipher errors propagate to
        // the caller.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secretKey.getBytes(), cryptType), new IvParameterSpec(vector.getBytes()));
        byte[] encryptByte = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8.name()));
        // NO_WRAP keeps the Base64 on one line, and trim removes any surrounding whitespace.
        return new String(Base64.encode(encryptByte, Base64.NO_WRAP), StandardCharsets.UTF_8.name()).trim();
    }
}
