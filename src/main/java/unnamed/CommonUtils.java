/*
 * Static helpers for closing without null checks, null-tolerant equality, empty-text checks, digit
 * counting, clamping, and formatting numbers with decoded format patterns. formatLimitedNumber
 * uses intDigitCount to decide whether a number fits its width. The other methods stand alone and
 * share no state.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

public class CommonUtils {

    /**
     * Closes the closeable if it is not null, printing the stack trace of any IOException.
     *
     * @param closeable
     *     the closeable.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null closeable is skipped, and an IOException from close is printed and swallowed, so
        // callers never see a failure.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int longDigitCount(long num) {
        // Zero and negative values count as zero digits. For 12345, log10 gives about 4.09, and
        // adding 1 then truncating gives 5.
        if (num <= 0) {
            return 0;
        }
        return (int) (Math.log10(num) + 1);
    }

    public static boolean equalsSafe(Object o, Object o2) {
        // Checking reference equality first makes two nulls equal. A null first argument with a
        // non-null second returns false without calling equals.
        return o == o2 || (o != null && o.equals(o2));
    }


    public static boolean isEmpty(@Nullable CharSequence str) {
        return str == null || str.length() == 0;
    }


    public static String formatDouble(double d) {
        return String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), d);
    }

    /**
     * @param num    数字
     * @param length 限制多少位数
     * @return 未超出位数限制时为数字本身, 否则为按限制位数拼接的替代文本
     */
    public static String formatLimitedNumber(int num, int length) {
        int numDigitCount = intDigitCount(num);
        // If the number has more digits than length, it is replaced by length decoded pieces plus
        // one trailing decoded piece. For example, 1234 with length 3 has four digits, which is
        // more than 3, so the result is three pieces and the trailing one. Zero and negatives
        // count as zero digits, so they print as themselves for any non-negative length.
        if (numDigitCount > length) {
            StringBuilder buffer = new StringBuilder();
            for (int i = 1; i <= length; i++) {
                buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return buffer.append(StringDecoder.decode(new byte[]{}, new byte[]{})).toString();
        } else {
            return String.valueOf(num);
        }
    }


    public static String formatFloat(float f) {
        return String.format(Locale.CHINESE, StringDecoder.decode(new byte[]{}, new byte[]{}), f);
    }

    public static int intDigitCount(int num) {// 表示int是几位数的，代表位数的逻辑
        if (num <= 0) {
            return 0;
        }
        return (int) (Math.log10(num) + 1);
    }

    /**
     * @param num    值
     * @param lowest 最小值
     * @return 如果小于最小值 精确到最小值, 如果大于最大值 精确到最大值
     */
    public static int clampInt(int num, int lowest, int highest) {
        // The lower bound is tested first. With lowest 10 and highest 5, the input 7 returns 10
        // and the input 12 returns 5.
        if (num < lowest) {
            num = lowest;
        } else if (num > highest) {
            num = highest;
        }
        return num;
    }

    /**
     * @param num 值
     * @return num 如果小于最小值 精确到最小值, 如果大于最大值 精确到最大值
     */
    public static float clampFloat(float num, float lowest, float highest) {
        if (num < lowest) {
            num = lowest;
        } else if (num > highest) {
            num = highest;
        }
        return num;
    }
}
