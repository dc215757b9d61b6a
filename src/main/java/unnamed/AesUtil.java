/*
 * Encrypts and decrypts strings with a symmetric cipher, turning ciphertext into Base64 text and
 * back. Both public methods first force the key and IV strings to 16 characters through
 * adjustKey16, then build a SecretKeySpec and IvParameterSpec from their default-charset bytes. A
 * value from encryptAes therefore decrypts with decryptAes only when given the same key and IV
 * strings.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
    /**
     * 补全16字节
     */
    private static String adjustKey16(String key){
        // Shorter strings get 16 minus length copies of a filler string prepended, so a
        // 10-character key gets six copies before it. Longer ones keep their first 16 characters,
        // and a null key throws NullPointerException at length().
        StringBuilder sb = new StringBuilder("");
        int len = key.length();
        int i = len - 16;
        if (i < 0) {  //如果密钥字符的个数不足16个，则补全为16个
            for (int j = 0; j < -i; j++) {
                sb.append(StringDecoder.decode(new byte[]{},new byte[]{}));
            }
            sb.append(key);
            key = sb.toString();
        } else if (i > 0) {  //如果密钥字符的个数大于16个，则截取为16个
            key = key.substring(0,16);
        }
        return key;
    }

    /**
     * 加密aes
     */
    public static String encryptAes(String sSrc,String sKey,String iv)throws Exception{
        iv = adjustKey16(iv);
        sKey = adjustKey16(sKey);

        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw,StringDecoder.decode(new byte[]{},new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},new byte[]{}));
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE,skeySpec,ivParameterSpec);
        // Plaintext is encoded as UTF-8, and decryptAes decodes its result as UTF-8 too.
        byte[] encrypted = cipher.doFinal(sSrc.getBytes(StandardCharsets.UTF_8));
        //将加密后的字节数组转换为base64字符串输出
        byte[] mByte = Base64.encode(encrypted,Base64.NO_WRAP);
        String strAes = new String(mByte,StandardCharsets.UTF_8);
        return strAes.trim();
    }

    /**
     * 解密aes
     */
    public static String decryptAes(String sSrc,String sKey,String iv)throws Exception{
        iv = adjustKey16(iv);
        sKey = adjustKey16(sKey);

        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw,StringDecoder.decode(new byte[]{},new byte[]{}));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{},new byte[]{}));
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE,skeySpec,ivParameterSpec);
        //先用base64解密
        byte[] base64Byte = Base64.decode(sSrc,Base64.DEFAULT);
        byte[] original = cipher.doFinal(base64Byte);

        return new String(original,StandardCharsets.UTF_8);
    }
}
