/*
 * Produces random nine-digit numeric IDs and MD5-hashed request IDs.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Random;
import java.util.UUID;

public final class IdGenerator {

    /**
     * 生成一个随机的九位数 ID（100000000 ~ 999999998）
     *
     * @return 九位随机ID
     */
    public static int randomId() {
        Random random = new Random(System.nanoTime());
        // nextInt(899_999_999) yields 0 to 899_999_998, so the result runs from 100_000_000 to
        // 999_999_998.
        return 100_000_000 + random.nextInt(899_999_999);
    }

    /**
     * 生成唯一的请求 ID
     *
     * @return 请求ID
     */
    public static String buildRequestId() {
        String androidId;
        try {
            androidId = DeviceInfoUtils3.getAndroidId(SdkCore.getApplication());
        } catch (Exception e) {
            androidId = "";
        }
        return HashUtils2.md5(androidId + UUID.randomUUID().toString() + System.currentTimeMillis() + SystemClock.elapsedRealtimeNanos());
    }
}
