/*
 * Finds the ZIP central directory through its end record, checks the signing block footer just
 * before it, then walks the block's length-prefixed ID-value pairs until it reaches the channel
 * ID. That pair's JSON object is turned into a string map, and readChannelInfo keeps only its
 * channel entry. A missing or malformed structure, an I/O error or a JSON error returns null.
 */
package unnamed;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** 读取打包时写进 APK 签名块 (v2) 的渠道值: 一个 ID-值对, 值为 JSON 对象, 渠道在 "channel" 下 */
public final class ApkZipReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String CHANNEL_KEY = "channel";
    private static final long SIGNING_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long SIGNING_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    private ApkZipReader() {
    }

    public static ApkChannelInfo readChannelInfo(File apk) {
        Map<String, String> map = readChannelMap(apk);
        if (map == null) {
            return null;
        }
        return new ApkChannelInfo(map.get(CHANNEL_KEY));
    }

    public static Map<String, String> readChannelMap(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirOffset = findCentralDirOffset(file);
            // Below 32 there is no room for the 24-byte footer plus the block's leading 8-byte
            // size field. The -1 returned when no end record is found also stops here.
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong();
            // The stored size excludes the block's own leading 8-byte size field, which is why the
            // upper bound is centralDirOffset - 8.
            if (footer.getLong() != SIGNING_BLOCK_MAGIC_LO || footer.getLong() != SIGNING_BLOCK_MAGIC_HI
                    || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // The pairs run from just after the leading size field up to the footer. For example,
            // centralDirOffset 1000 and blockSize 200 put the pairs at 800..975 (176 bytes) and
            // the footer at 976..999.
            ByteBuffer pairs = read(file, centralDirOffset - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                int length = (int) pairs.getLong();
                int id = pairs.getInt();
                // A pair's length counts its 4-byte ID plus its value. A length that is too short,
                // or that runs past the remaining bytes, ends the read with null.
                if (length < 4 || length - 4 > pairs.remaining()) {
                    return null;
                }
                byte[] value = new byte[length - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
                    Map<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, json.getString(key));
                    }
                    return map;
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    // 中央目录结束记录在文件最后 64 KiB 内 (22 字节加注释)
    private static long findCentralDirOffset(RandomAccessFile file) throws Exception {
        long length = file.length();
        int tail = (int) Math.min(length, 22 + 0xffff);
        ByteBuffer buffer = read(file, length - tail, tail);
        // The scan runs backwards from the last position where a 22-byte record can start, so the
        // match nearest the end of the file wins.
        for (int at = tail - 22; at >= 0; at--) {
            if (buffer.getInt(at) == EOCD_SIGNATURE) {
                return buffer.getInt(at + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
