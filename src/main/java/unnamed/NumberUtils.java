/*
 * Small numeric helpers: the maximum of an int array, an all-digits test, half-up rounding to one
 * decimal, fixed-pattern formatting through decoded format strings, and a byte-size formatter that
 * steps through units of 1024.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 封装和数字有关的方法
 */
public class NumberUtils {

    /**
     * 返回数组中的最大值
     */
    public static int maxValue(int[] nums) {
        // Starting from nums[0] means an empty array throws ArrayIndexOutOfBoundsException and a
        // null array throws NullPointerException.
        int max = nums[0];
        for (int n : nums) {
            if (n > max)
                max = n;
        }
        return max;
    }

    /**
     * 判断字符串是否是一个数字(正整数)
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }

        // Character.isDigit accepts any Unicode digit, not only ASCII 0-9. A sign or decimal point
        // makes the result false, so "-5" and "1.0" are rejected.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static double roundToOneDecimal(double value) {
        // Going through Double.toString rounds the shortest decimal form, so 0.15 gives 0.2,
        // whereas new BigDecimal(0.15) would round its binary value to 0.1.
        BigDecimal bigDecimal = new BigDecimal(Double.toString(value));
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatFixed(double f) {
        String format = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // String.format uses the default locale, so the decimal separator can differ by device.
        return String.format(format, f);
    }

    public static String formatFixedCompact(double f) {
        String format = StringDecoder.decode(new byte[]{},
                new byte[]{});
        return String.format(format, f);
    }

    /**
     * size 为 byte 大小
     * scale 小数点后保留位数
     */
    public static String formatFileSize(double size, int scale) {
        // Each tier divides by 1024 and stops at the first quotient below 1. For example, size
        // 1536 gives kb 1.5 and mb below 1, so with scale 2 the text is "1.50" plus that tier's
        // suffix. Sizes under 1024 return the raw double's text, so 512 gives "512.0" with no
        // scale applied.
        double kb = size / 1024.0;
        if (kb < 1) {
            return size + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double mb = kb / 1024.0;
        if (mb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(kb));
            String string = bd.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
            return string + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double gb = mb / 1024.0;
        if (gb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(mb));
            String string = bd.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
            return string + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        double tb = gb / 1024.0;
        if (tb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(gb));
            String string = bd.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
            return string + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // Any size whose fourth quotient is 1 or more lands here, since no larger unit follows.
        BigDecimal bd = new BigDecimal(Double.toString(tb));
        return bd.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String formatPlain(double f) {
        String format = StringDecoder.decode(new byte[]{},
                new byte[]{});
        return String.format(format, f);
    }

}
