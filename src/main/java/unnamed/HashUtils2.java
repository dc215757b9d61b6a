/*
 * Hashes strings and files with MessageDigest and returns the digest as lowercase hex. hashString
 * and fileDigest use an algorithm named by a decoded string and log failures instead of throwing.
 * md5 uses MD5 with UTF-8 and wraps any failure in IllegalStateException. bytesToHex writes two
 * digits per byte, while fileDigest uses BigInteger.toString(16), which drops leading zeros.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils2 {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String hashString(String str) {
        String result = null;
        try {
            // If the digest step fails, result still holds this copy, so the unhashed input is
            // returned. A null input fails here and returns null. The bytes use the platform
            // default charset, unlike md5.
            result = new String(str);
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result = bytesToHex(messageDigest.digest(result.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static String md5(String text) {
        try {
            return bytesToHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String byteToHex(byte value) {
        // Bytes are signed, so negative values are shifted into the range 0 to 255. For example,
        // -1 becomes 255, giving digits 15 and 15, "ff". The value 10 gives "0a".
        int convertValue = value;
        if (convertValue < 0) {
            convertValue += 256;
        }
        int upper = convertValue / 16;
        int lower = convertValue % 16;
        return HEX_DIGITS[upper] + HEX_DIGITS[lower];
    }

    public static String fileDigest(File file) {
        String hash = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // Maps the whole file read-only, from offset 0 to its length. The finally block always
            // closes the stream, and any failure leaves hash null.
            MappedByteBuffer mappedByteBuffer = inputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            messageDigest.update(mappedByteBuffer);
            // Signum 1 keeps the value positive. A digest that begins with byte 0x0f prints
            // without its leading zero, so it is one character shorter than bytesToHex would give.
            BigInteger bigInteger = new BigInteger(1, messageDigest.digest());
            hash = bigInteger.toString(16);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
        }
        return hash;
    }

    public static String bytesToHex(byte[] bytes) {
        // An empty array gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            byte currentByte = bytes[i];
            buffer.append(byteToHex(currentByte));
        }
        return buffer.toString();
    }
}
