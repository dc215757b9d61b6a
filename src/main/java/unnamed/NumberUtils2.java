/*
 * Static numeric helpers: an array maximum, a digits-only string check, half-up rounding to one
 * decimal, format-string formatting, and a formatter that scales a size by powers of 1024.
 */
package unnamed;

import java.math.BigDecimal;

public class NumberUtils2 {
    /**
     * 找到数组的最大值
     */
    public static int findMax(int[] data) {
        // Starting from data[0] means an empty array throws ArrayIndexOutOfBoundsException and
        // null throws NullPointerException. For example, {3, 9, 2} gives 9.
        int result = data[0];
        for (int value : data) {
            if (value > result) {
                result = value;
            }
        }
        return result;
    }

    /**
     * 判断一个字符串是否是数字
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit also accepts non-ASCII Unicode digits and rejects signs and
            // points, so "-1" and "1.5" both return false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 保留一位小数，四舍五入
     */
    public static double roundToOneDecimal(double number) {
        // Converting through Double.toString rounds the double's shortest decimal text, not its
        // exact binary value. So 0.15 gives 0.2, whereas new BigDecimal(0.15), being 0.1499…,
        // would give 0.1. NaN and infinities make the constructor throw NumberFormatException.
        BigDecimal bigNumber = new BigDecimal(Double.toString(number));
        BigDecimal result = bigNumber.setScale(1, BigDecimal.ROUND_HALF_UP);
        return result.doubleValue();
    }

    /**
     * 数字格式化.
     */
    public static String formatNumber(double number) {
        // String.format uses the default locale, so decimal separators in these results can vary
        // by device.
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), number);
    }

    /**
     * 数字格式化.
     */
    public static String formatDouble(double number) {
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), number);
    }

    /**
     * 按1024进位格式化大小
     *
     * @param size         大小值
     * @param decimalCount 小数位数
     */
    public static String formatFileSize(double size, int decimalCount) {
        String result = "";
        double sizeBtye = 1024.0D;

        // Each stage divides by 1024 once more to pick a level. The printed value is size divided
        // by 1024 to that level's power, for example 1536 → 1536/1024 = 1.5, which gives "1.5"
        // with decimalCount 1, followed by that level's decoded suffix.
        double number = size / sizeBtye;
        if (number < 1) {
            // Below 1024 the raw double is concatenated unrounded, so 500 gives "500.0" before the
            // suffix and decimalCount is ignored.
            result = size + StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }

        number = number / sizeBtye;
        if (number < 1) {
            BigDecimal decimal = new BigDecimal(Double.toString(size / sizeBtye));
            // toPlainString keeps the text free of exponent notation even for very small or large
            // scaled values.
            result = decimal.setScale(decimalCount, BigDecimal.ROUND_HALF_UP).toPlainString();
            result += StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }

        number = number / sizeBtye;
        if (number < 1) {
            BigDecimal decimal = new BigDecimal(Double.toString(size / (sizeBtye * sizeBtye)));
            result = decimal.setScale(decimalCount, BigDecimal.ROUND_HALF_UP).toPlainString();
            result += StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }

        number = number / sizeBtye;
        if (number < 1) {
            BigDecimal decimal = new BigDecimal(Double.toString(size / (sizeBtye * sizeBtye * sizeBtye)));
            result = decimal.setScale(decimalCount, BigDecimal.ROUND_HALF_UP).toPlainString();
            result += StringDecoder.decode(new byte[]{}, new byte[]{});
            return result;
        }
        // Any size of 1024⁴ or more ends up at this last level, since there is no larger unit.
        double TB = size / (sizeBtye * sizeBtye * sizeBtye * sizeBtye);
        BigDecimal decimal = new BigDecimal(Double.toString(TB));
        result = decimal.setScale(decimalCount, BigDecimal.ROUND_HALF_UP).toPlainString();
        result += StringDecoder.decode(new byte[]{}, new byte[]{});
        return result;
    }

    /**
     * 数字格式化.
     */
    public static String formatValue(double number) {
        return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), number);
    }

}
