/*
 * Static helpers for request bodies and signatures. encode turns text into compressed Base64 and
 * decode reverses it, while sign and signNew hash a JSONObject's string form.
 */
package com.yao.guang.convert;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

import unnamed.ByteCodec;
import unnamed.HashUtils2;

/**
 * SDK 的请求协议: 请求体压缩后 Base64 编码 (encode) 或解码 (decode); 公共参数按文本签名 (sign: MD5, signNew: SHA-256)
 */
public class Convert {

    public static String encode(String text) {
        // NO_WRAP keeps the output on one line with no line breaks.
        return Base64.encodeToString(ByteCodec.compress(text.getBytes(StandardCharsets.UTF_8), 9), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(ByteCodec.decompress(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String encodeString(String text) {
        return encode(text);
    }

    public static String sign(JSONObject params) {
        // The hash covers the exact toString text, so the same keys in another order sign
        // differently.
        return HashUtils2.md5(params.toString());
    }

    public static String signNew(JSONObject params) {
        try {
            return HashUtils2.bytesToHex(MessageDigest.getInstance("SHA-256").digest(params.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // SHA-256 is a required algorithm on Java platforms, so this wraps an unexpected
            // failure as unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Overload choice matters: a JSONObject argument gets the MD5 signature, not the Base64 body
     * that a String argument gets.
     */
    public static String encode(JSONObject params) {
        return sign(params);
    }

    public static String encodeSigned(JSONObject params) {
        return signNew(params);
    }
}
