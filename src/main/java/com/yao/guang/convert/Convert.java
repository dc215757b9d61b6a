package com.yao.guang.convert;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

import unnamed.ByteCodec;
import unnamed.HashUtils2;

/**
 * The SDK's request protocol: bodies are compressed and Base64-encoded (encode) and back (decode); the common
 * params are signed with a digest of their text (sign: MD5, signNew: SHA-256).
 */
public class Convert {

    public static String encode(String text) {
        return Base64.encodeToString(ByteCodec.compress(text.getBytes(StandardCharsets.UTF_8), 9), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(ByteCodec.decompress(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    public static String encodeString(String text) {
        return encode(text);
    }

    public static String sign(JSONObject params) {
        return HashUtils2.md5(params.toString());
    }

    public static String signNew(JSONObject params) {
        try {
            return HashUtils2.bytesToHex(MessageDigest.getInstance("SHA-256").digest(params.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(JSONObject params) {
        return sign(params);
    }

    public static String encodeSigned(JSONObject params) {
        return signNew(params);
    }
}
