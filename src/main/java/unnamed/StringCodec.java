/*
 * Turns strings into Base64 text and back, passing the bytes through ByteCodec.compress with
 * argument 1 on the way out and ByteCodec.decompress on the way in. The charset name comes from
 * StringDecoder.decode in both directions.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class StringCodec {

    // 将字符串按解码出的字符集转为字节，经 ByteCodec 处理后编码为 Base64 字符串
    public static String encode(String input) {
        try {
            byte[] compressed = ByteCodec.compress(input.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})), 1);
            // Base64.DEFAULT breaks long output into lines and ends with a newline; decode with
            // the same flag accepts this.
            return Base64.encodeToString(compressed, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 解码 Base64 字符串，经 ByteCodec 还原后按解码出的字符集转回字符串
    public static String decode(String input) {
        try {
            // A malformed Base64 input throws IllegalArgumentException, which this catch does not
            // handle.
            byte[] dest = Base64.decode(input, Base64.DEFAULT);
            return new String(ByteCodec.decompress(dest), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] decompress(byte[] data) {
        return ByteCodec.decompress(data);
    }

    public static byte[] compress(byte[] data) {
        return ByteCodec.compress(data, 1);
    }

    /**
     * Decodes one fixed string and prints the result.
     */
    public static void main(String[] args) {
        String binaryString = StringDecoder.decode(new byte[]{}, new byte[]{});

        System.out.println(decode(binaryString));

    }
}
