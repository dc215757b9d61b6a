/*
 * A single doFinal call means the ciphertext must fit in one RSA block, for example 256 bytes for
 * a 2048-bit key.
 */
package com.yao.guang.convert;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

/** 加密配置值的 RSA 解密: 用 Base64 的 PKCS#8 私钥解密 Base64 文本, 失败时为 null */
public class ConvertR {

    public static String decryptByPrivate(String text, String privateKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.NO_WRAP))));
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
